/*
 * Coupon picker rows; setSelectedCouponsId sets which id shows checked on the rows bound after it.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.waimai.model.CouponsBean

class CouponsAdapter(context: Context, selectMode: Boolean) : DiscountPickerAdapter<CouponsBean>(context, selectMode) {
    fun setSelectedCouponsId(id: String?) {
        selectedId = id
    }
}
