/*
 * Binds red envelope and coupon rows from one layout: amount, minimum spend, title and expiry
 * date, plus a check that shows only in select mode.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R
import com.dorronor.waimai.model.DiscountBean

/** Red envelopes or coupons; in select mode each row shows a check, marked on [selectedId]. */
abstract class DiscountPickerAdapter<T : DiscountBean>(context: Context, private val selectMode: Boolean) :
    BaseRvAdapter<T>(context) {
    /**
     * Set by the subclasses; nothing here refreshes the list, so a change shows only on rows bound
     * afterwards.
     */
    protected var selectedId: String? = null

    override fun getLayoutResourceId(viewType: Int) = R.layout.item_envelop_or_coupon_layout

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.getView<TextView>(R.id.tv_price).text = item.amount.moneyFormat()
        holder.getView<TextView>(R.id.tv_price_limit).text =
            context.getString(R.string.price_limit, item.min_amount.moneyFormat())
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_time_limit).text = "有效期至：" + Utils.convertDate(item.ltime, "yyyy-MM-dd")
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        ivCheck.visibility = if (selectMode) View.VISIBLE else View.GONE
        // A null selection also checks any row whose id is null, since Kotlin's == treats two
        // nulls as equal.
        ivCheck.isSelected = item.id == selectedId
        // The click hands the position and item from this bind to the listener, if one is set.
        holder.itemView.setOnClickListener { listener?.onItemClick(position, item) }
    }
}
