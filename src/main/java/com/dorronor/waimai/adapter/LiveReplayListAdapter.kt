/*
 * Binds each live-stream entry to a row: its start day and time, title, cover image, a status tag,
 * and a three-column grid of its products. The status string chooses the tag state and its text.
 * The product count decides whether the goods header and the expand toggle appear. Each bind
 * creates a new goods adapter for the row, and the toggle drives that adapter.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.waimai.R
import com.dorronor.waimai.model.LiveListDataBean
import com.dorronor.waimai.widget.MyLiveListTagView
import java.text.SimpleDateFormat

class LiveReplayListAdapter(context: Context) :
    MyBaseRvAdapter<LiveListDataBean.DataBean.LiveItemBean>(context) {

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.live_replay_itemview
    }

    /**
     * Both formatters use the device's default locale and time zone. The date and time they print
     * come from startTime, read as epoch milliseconds.
     */
    private val simpleDate = SimpleDateFormat("MM/dd")
    private val simpleTime = SimpleDateFormat("HH:mm")
    override fun bindData(
        holder: BaseViewHolder,
        itemData: LiveListDataBean.DataBean.LiveItemBean,
        position: Int
    ) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvLiveTitle = holder.getView<TextView>(R.id.tv_liveTitle)
        val mTvShowGoods = holder.getView<TextView>(R.id.tv_showGoods)
        val ivLiveMainImage = holder.getView<ImageView>(R.id.iv_liveMainImage)
        val mLiveTagView = holder.getView<MyLiveListTagView>(R.id.mLiveTagView)
        val rlGoodsTitle = holder.getView<RelativeLayout>(R.id.rl_goodsTitle)
        val mRvGoods = holder.getView<RecyclerView>(com.caishenghuoquan.waimai.R.id.rv_goods)
        // startTime must contain only digits, since toLong throws on anything else.
        tvDay.text = simpleDate.format(itemData.startTime.toLong())
        tvTime.text = simpleTime.format(itemData.startTime.toLong())
        tvLiveTitle.text = itemData.name
        Glide.with(mContext).load(itemData.photo).into(ivLiveMainImage)
        ivLiveMainImage.setOnClickListener { }
        // Status "0" gives the living tag and "1" gives the not-started tag. Any other value,
        // including null, gives the replay tag.
        if ("0" == itemData.status) {
            mLiveTagView.setCurrentStatus(MyLiveListTagView.TagStatus.LIVING)
            mLiveTagView.setDescTextVisibility(View.GONE)
            val format = String.format(mContext.getString(R.string.n人围观), itemData.endTime)
            mLiveTagView.setDescText(format)
        } else if ("1" == itemData.status) {
            mLiveTagView.setCurrentStatus(MyLiveListTagView.TagStatus.NOSTART)
            // The not-started text shows the start time as MM.dd HH:mm. A new formatter is built
            // on each bind that takes this branch.
            val format = String.format(mContext.getString(R.string.n开始), SimpleDateFormat("MM.dd HH:mm").format(itemData.startTime.toLong()))
            mLiveTagView.setDescText(format)
        } else {
            mLiveTagView.setCurrentStatus(MyLiveListTagView.TagStatus.REPLAY)
            mLiveTagView.setDescTextVisibility(View.GONE)
            val format = String.format(mContext.getString(R.string.n观看), itemData.endTime)
            mLiveTagView.setDescText(format)
        }


        val products = itemData.products
        // The layout manager and goods adapter are replaced on every bind, so a recycled row does
        // not keep the previous item's goods.
        mRvGoods.layoutManager = GridLayoutManager(mContext,3)
        val replayGoodsAdapter = MyLiveReplayGoodsAdapter(mContext,mRvGoods)
        mRvGoods.adapter =replayGoodsAdapter
        if(products!=null) replayGoodsAdapter.setData(products)

        // With more than three products, both the header and the toggle are shown. With one to
        // three, only the header is shown. Null or empty hides both. For example, 5 products shows
        // both and 2 shows the header only.
        if(products!=null&&products.size>3){
            rlGoodsTitle.visibility = View.VISIBLE
            mTvShowGoods.visibility = View.VISIBLE
        }else if(products!=null&&products.size>0){
            rlGoodsTitle.visibility = View.VISIBLE
            mTvShowGoods.visibility = View.GONE
        }
        else{
            rlGoodsTitle.visibility = View.GONE
            mTvShowGoods.visibility = View.GONE
        }

        // The toggle flips this row's isShowAll. The label follows that flag, and the row's goods
        // adapter is told to change what it shows.
        var isShowAll=false
        mTvShowGoods.setOnClickListener {
            isShowAll = !isShowAll
            if(isShowAll){
                mTvShowGoods.text = mContext.getString(R.string.收起)
            }else{
                mTvShowGoods.text = mContext.getString(R.string.展开)
            }
            replayGoodsAdapter.showAll()
        }
        // The label is reset to the expand text on every bind, because a recycled view may still
        // show the collapse text from an earlier row.
        mTvShowGoods.text = mContext.getString(R.string.展开)
    }

}
