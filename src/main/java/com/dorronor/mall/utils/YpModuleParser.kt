/*
 * Builds the views for a product page's sections, one per kind of data bean. Each method inflates
 * its own layout without attaching it to `parent`, fills in the title, and sets up a RecyclerView
 * with a layout manager and a new adapter loaded from the bean's items. The caller must add the
 * returned view to the hierarchy itself. The object keeps no state, so calls are independent and
 * each call builds a fresh adapter.
 */
package com.dorronor.mall.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.dorronor.mall.adapter.YpBargainAdapter
import com.dorronor.mall.adapter.YpCommentAdapter
import com.dorronor.mall.adapter.YpCouponsAdapter
import com.dorronor.mall.adapter.YpGroupBuyAdapter
import com.dorronor.mall.adapter.YpRecommendAdapter
import com.dorronor.mall.adapter.YpRushBuyAdapter
import com.dorronor.mall.model.YpBargainBean
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.model.YpRushBuyBean
import com.dorronor.waimai.R

object YpModuleParser {

    //评论
    fun parseComment(activity: Activity, parent: ViewGroup, data: YpCommentBean):View{
        // Passing `parent` with attachToRoot false lets the layout's params resolve against the
        // parent. Adding the view is still left to the caller.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_comment, parent, false)
        // A null or empty item list hides the section but still binds it. A view is always
        // returned, so the caller can add it without checking.
        if (data.items.isNullOrEmpty()) view.visibility = View.GONE
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }

        // Image preview needs an Activity, not just a Context, which is why this method alone
        // takes `activity`.
        val imageWatcherHelper = ImageWatcherHelper.with(activity, GlideSimpleLoader())

        val commentRV = view.findViewById<RecyclerView>(R.id.rvComment)
        commentRV.layoutManager = LinearLayoutManager(parent.context)
        val commentAdapter = YpCommentAdapter()
        // Null items leave the adapter empty rather than throwing.
        data.items?.let { commentAdapter.data.addAll(it) }
        // A tapped thumbnail is forwarded to the helper together with its group and URL list, so
        // the preview can page through that comment's images.
        commentAdapter.setPreviewClickListener { imageView, imageGroup, urls ->
            imageWatcherHelper.show(imageView, imageGroup, urls)
        }
        commentRV.adapter = commentAdapter
        return view
    }

    //优惠券
    fun parseCoupon(parent: ViewGroup, data: YpCouponBean,
                    couponsClick: (() -> Unit)? = null):View{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_coupon, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }
        val couponsRV = view.findViewById<RecyclerView>(R.id.rvCoupons)
        couponsRV.layoutManager = LinearLayoutManager(parent.context)
        val couponsAdapter = YpCouponsAdapter()
        // The callback may be null, which is the default.
        couponsAdapter.setOnCouponsClick(couponsClick)
        // Items are added before the adapter is attached, so the first layout pass shows them
        // without a separate notify call.
        couponsAdapter.data.addAll(data.items)
        couponsRV.adapter = couponsAdapter
        return view
    }

    //抢购
    fun parseRushBuy(parent: ViewGroup, data: YpRushBuyBean):View{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_rush_to_buy, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }
        val rushBuyRV = view.findViewById<RecyclerView>(R.id.rvRushBuy)
        // Rush-buy items are laid out in a two-column grid. The other lists are single vertical
        // columns.
        rushBuyRV.layoutManager = GridLayoutManager(parent.context, 2)
        val rushBuyAdapter = YpRushBuyAdapter()
        rushBuyAdapter.data.addAll(data.items)
        rushBuyRV.adapter = rushBuyAdapter
        return view
    }

    //讨价还价
    fun parseBargain(parent: ViewGroup, data: YpBargainBean):View{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_bargain, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }
        val bargainRV = view.findViewById<RecyclerView>(R.id.rvBargain)
        bargainRV.layoutManager = LinearLayoutManager(parent.context)
        val bargainAdapter = YpBargainAdapter()
        bargainAdapter.data.addAll(data.items)
        bargainRV.adapter = bargainAdapter
        return view
    }

    //团购
    fun parseGroupBuy(parent: ViewGroup, data: YpGroupBuyBean):View{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_group_buy, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }
        val groupBuyRV = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
        groupBuyRV.layoutManager = LinearLayoutManager(parent.context)
        val groupBuyAdapter = YpGroupBuyAdapter()
        groupBuyAdapter.data.addAll(data.items)
        groupBuyRV.adapter = groupBuyAdapter
        return view
    }

    //推荐
    fun parseRecommend(parent: ViewGroup, data: YpRecommendBean):View{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_recommend, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener { }

        val recommendRV = view.findViewById<RecyclerView>(R.id.rvRecommend)
        // Recommendations scroll as one horizontal row, not reversed.
        recommendRV.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        val recommendAdapter = YpRecommendAdapter()
        recommendAdapter.data.addAll(data.items)
        recommendRV.adapter = recommendAdapter
        return view
    }

}
