/*
 * Binds coupon rows: the discount and its minimum order both formatted as money, and a tap
 * anywhere on the row calling one shared callback that gets no item.
 */
package com.dorronor.mall.adapter

import android.widget.TextView
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.waimai.R

class YpCouponsAdapter : YpBaseAdapter<YpCouponBean.Item>(R.layout.mall_ypm_coupon_item) {
    private var onCouponsClick: (() -> Unit)? = null

    fun setOnCouponsClick(onCouponsClick: (() -> Unit)?) {
        this.onCouponsClick = onCouponsClick
    }

    override fun bind(holder: BaseViewHolder, item: YpCouponBean.Item) {
        holder.getView<TextView>(R.id.tvPrice).text = item.amount.moneyFormat()
        // With min_amount "50", price_limit is filled with "¥50.00"; null or non-numeric text
        // gives "¥0.00".
        holder.getView<TextView>(R.id.tvPriceLimit).text =
            holder.itemView.context.getString(R.string.price_limit, item.min_amount.moneyFormat())
        holder.itemView.setOnClickListener { onCouponsClick?.invoke() }
    }
}
