package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.waimai.model.HongbaoBean

class RedEnvelopAdapter(context: Context, selectMode: Boolean) : DiscountPickerAdapter<HongbaoBean>(context, selectMode) {
    fun setSlelcetdRedEnvelopId(id: String?) {
        selectedId = id
    }
}
