/*
 * Shows a live's products by name, price and Glide-loaded photo, collapsed to at most three until
 * showAll is called.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R
import com.dorronor.waimai.model.LiveListDataBean

/** A live's goods in the grid [recyclerView]: the first row of three, or all after [showAll]. */
@Suppress("UNUSED_PARAMETER")
class MyLiveReplayGoodsAdapter(context: Context, recyclerView: RecyclerView) :
    MyBaseRvAdapter<LiveListDataBean.DataBean.ProductBean>(context) {
    private var isShowAll = false

    /**
     * Collapsed, four products count as three and two count as two; expanded, the full count is
     * used.
     */
    override fun getItemCount() = if (isShowAll) super.getItemCount() else minOf(super.getItemCount(), 3)

    override fun getLayoutResourceId(viewType: Int) = R.layout.live_replay_goods_item

    override fun bindData(holder: BaseViewHolder, itemData: LiveListDataBean.DataBean.ProductBean, position: Int) {
        holder.getView<TextView>(R.id.tv_goodsName).text = itemData.name
        holder.getView<TextView>(R.id.tv_goodsPrice).text = itemData.price.moneyFormat()
        Glide.with(mContext).load(itemData.photo).into(holder.getView<ImageView>(R.id.iv_goods))
    }

    /**
     * Toggles rather than only expanding: a second call collapses the list to three again, and
     * notifyDataSetChanged makes it rebind with the new count.
     */
    fun showAll() {
        isShowAll = !isShowAll
        notifyDataSetChanged()
    }
}
