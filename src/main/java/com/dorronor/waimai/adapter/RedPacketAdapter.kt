/*
 * Lists red packets for single choice and adds one extra row at the end that means "use none".
 * currentIndex holds the chosen position. A click on a packet or on the extra row sets it, tells
 * the listener, and rebinds every row, so only the chosen packet's check stays selected.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.TextView
import com.caishenghuoquan.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.model.RedPackageInfo

class RedPacketAdapter(context: Context) : BaseRvAdapter<RedPackageInfo>(context) {

    companion object {
        const val VIEW_TYPE_NORMAL = 18
        const val VIEW_TYPE_EMPTY = 19
    }

    /**
     * -1 means no packet is chosen, which is also the starting state.
     */
    private var currentIndex = -1

    /**
     * One more than the number of packets. With 3 packets the count is 4, and position 3 is the
     * extra row.
     */
    override fun getItemCount() = super.getItemCount() + 1

    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1) VIEW_TYPE_EMPTY else VIEW_TYPE_NORMAL

    override fun getLayoutResourceId(viewType: Int) = when (viewType) {
        VIEW_TYPE_EMPTY -> com.dorronor.waimai.R.layout.list_item_no_use_layout
        else -> com.dorronor.waimai.R.layout.item_red_packet_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_EMPTY -> {
                holder.itemView.setOnClickListener {
                    currentIndex = -1
                    // Passing a null item tells the listener that no packet is chosen.
                    listener?.onItemClick(position, null)
                    // Every row is rebound so the check on the previously chosen packet is
                    // cleared.
                    notifyDataSetChanged()
                }
            }

            else -> {
                val item = data[position]
                holder.itemView.setOnClickListener {
                    currentIndex = position
                    listener?.onItemClick(position, item)
                    notifyDataSetChanged()
                }

                val tv_price = holder.getView<TextView>(R.id.tv_price)
                val moneyFormat = item.amount.moneyFormat()
                // Shrinks only the first character of the formatted amount to 12 dip. The string
                // must have at least one character, since the span covers index 0 to 1.
                SpannableString(moneyFormat).apply {
                    setSpan(
                        AbsoluteSizeSpan(12, true),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }.also {
                    tv_price.text = it
                }

                holder.getView<TextView>(com.dorronor.waimai.R.id.tv_price_limit).text = context.getString(
                    com.dorronor.waimai.R.string.price_limit,
                    item.min_amount.moneyFormat()
                )
                holder.getView<TextView>(com.dorronor.waimai.R.id.tv_title).text = item.title
                holder.getView<TextView>(com.dorronor.waimai.R.id.tv_time_limit).text =
                    "有效期至：" + Utils.convertDate(item.ltime, "yyyy-MM-dd")
                holder.getView<TextView>(com.dorronor.waimai.R.id.tv_shop_limit).text = item.limit_time_label
                // Only the row whose position equals currentIndex shows its check as selected.
                holder.getView<ImageView>(com.dorronor.waimai.R.id.iv_check).isSelected = position == currentIndex
            }
        }
    }
}
