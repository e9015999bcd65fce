/*
 * Adapter base whose setData empties the backing list before adding the new items, so a second
 * call replaces the rows rather than appending to them. Each bind hands the row's item to
 * bindData.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder

/** A BaseRvAdapter whose rows are bound by [bindData], refilled by [setData]. */
abstract class MyBaseRvAdapter<T>(protected val mContext: Context) : BaseRvAdapter<T>(mContext) {
    fun setData(list: List<T>) {
        data.clear()
        addData(list)
    }

    abstract fun bindData(holder: BaseViewHolder, itemData: T, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindData(holder, data[position], position)
    }
}
