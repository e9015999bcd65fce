/*
 * Specialises DiscountPickerAdapter to HongbaoBean; setSelectedRedEnvelopId just writes the given
 * id, possibly null, into inherited selectedId.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.waimai.model.HongbaoBean

class RedEnvelopAdapter(context: Context, selectMode: Boolean) : DiscountPickerAdapter<HongbaoBean>(context, selectMode) {
    fun setSelectedRedEnvelopId(id: String?) {
        selectedId = id
    }
}
