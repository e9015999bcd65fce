/*
 * Shows a list of VipRedPacketBean.RedPacketBean red packets as RecyclerView rows, with a single
 * placeholder row when the list is empty. getItemCount, getItemViewType and getLayoutResourceId
 * handle that placeholder case the same way. onBindViewHolder returns early for the placeholder,
 * so data is only indexed when it has items.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorronor.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toIntValue
import com.dorronor.waimai.model.VipRedPacketBean

class VipRedPacketAdapter(context: Context) : BaseRvAdapter<VipRedPacketBean.RedPacketBean>(context) {

    companion object {
        /**
         * These ids only need to differ from each other, because each override compares against
         * them.
         */
        const val VIEW_TYPE_NORMAL = 18
        const val VIEW_TYPE_EMPTY = 19
    }

    // An empty list still shows one placeholder row
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        return if (itemCount == 0) 1 else itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // This checks the base count rather than getItemCount, which never returns 0.
        return if (position == 0 && super.getItemCount() == 0) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) return
        val item = data[position]
        val tvPrice = holder.getView<TextView>(com.caishenghuoquan.waimai.R.id.tv_price)
        val spannableString = SpannableString(item.amount.moneyFormat())
        // Shrink the leading currency symbol
        spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrice.text = spannableString
        val tvPriceLimit = holder.getView<TextView>(R.id.tv_price_limit)
        tvPriceLimit.text = context.getString(R.string.price_limit, item.min_amount.moneyFormat())
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title
        val tvTimeLimit = holder.getView<TextView>(R.id.tv_time_limit)
        tvTimeLimit.text = item.limit_time_label
        // A row counts as claimed when shop_id converts to a number above zero. This one flag
        // drives the label, the tint and the click handling below.
        val haveGot = item.shop_id.toIntValue() > 0
        val tvGet = holder.getView<TextView>(R.id.tv_get)
        tvGet.setText(if (haveGot) R.string.已领 else R.string.领取)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the background.
        val drawable = tvGet.background.mutate()
        drawable.setTint(ContextCompat.getColor(tvGet.context, if (haveGot) R.color.color_CCCCCC else R.color.color_E9B570))
        tvGet.background = drawable
        // Recycled holders may still carry a click handler from an unclaimed row, so it is cleared
        // here.
        if (haveGot) {
            tvGet.setOnClickListener(null)
        } else {
            tvGet.setOnClickListener {
                listener.onItemClick(position, item)
            }
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        // The placeholder type gets its own empty layout, and every other type gets the normal row
        // layout.
        return if (viewType == VIEW_TYPE_EMPTY) {
            R.layout.item_vip_red_packet_empty_layout
        } else {
            R.layout.item_vip_red_packet_layout
        }
    }
}
