/*
 * Fills each message row with its title, content, an unread dot, and a send time as yyyy-MM-dd
 * HH:mm. A row click passes the position and the message to the listener.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.caishenghuoquan.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.MessageBean
import java.util.Date

class MessageAdapter(context: Context) : BaseRvAdapter<MessageBean>(context) {

    override fun getLayoutResourceId(viewType: Int): Int {
        return com.dorronor.waimai.R.layout.list_item_message_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = data[position]
        holder.getView<TextView>(R.id.tvTitle).text = data.title
        holder.getView<TextView>(R.id.tvMessage).text = data.content
        val vPoint = holder.getView<View>(com.dorronor.waimai.R.id.vPoint)
        // Only is_read "1" hides the dot. Any other value, including null, shows it.
        vPoint.visibility = if ("1" == data.is_read) View.GONE else View.VISIBLE
        // The position is captured when the row is bound, so a click reports the index the row had
        // at its last bind.
        holder.itemView.setOnClickListener { listener?.onItemClick(position, data) }

        // dateline holds seconds, so it is multiplied by 1000 for Date (e.g. 5 → 5000 ms). A value
        // that is empty or has non-digits leaves tvTime as it was.
        val timestamp = data.dateline.takeIf { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }
        if (timestamp != null) {
            val time = Utils.formatTime(Date(timestamp.toLong() * 1000), "yyyy-MM-dd HH:mm")
            holder.getView<TextView>(R.id.tvTime).text = time
        }
    }
}
