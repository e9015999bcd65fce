package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder

/** A BaseRvAdapter whose rows are bound by [bandData], refilled by [setData]. */
abstract class MyBaseRvAdapter<T>(protected val mContext: Context) : BaseRvAdapter<T>(mContext) {
    fun setData(list: List<T>) {
        data.clear()
        addData(list)
    }

    abstract fun bandData(holder: BaseViewHolder, itemData: T, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bandData(holder, data[position], position)
    }
}
