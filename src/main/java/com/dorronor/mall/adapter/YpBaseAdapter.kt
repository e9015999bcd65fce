/*
 * Mall section adapters keep their items in a public list and let subclasses fill each reused row
 * through bind; YpGoodsAdapter binds name, price and photo, and the section adapters only pick its
 * layout.
 */
package com.dorronor.mall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.YpGoodsItem
import com.dorronor.waimai.R

/** What the mall sections' adapters share: rows of [layoutId] over [data], bound by [bind]. */
abstract class YpBaseAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Callers change this list directly; nothing here notifies the RecyclerView, so that is the
     * caller's step.
     */
    val data = mutableListOf<T>()

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = bind(holder, data[position])

    abstract fun bind(holder: BaseViewHolder, item: T)
}

/** A goods section: each row shows the item's name, price and photo. */
open class YpGoodsAdapter(layoutId: Int) : YpBaseAdapter<YpGoodsItem>(layoutId) {
    override fun bind(holder: BaseViewHolder, item: YpGoodsItem) {
        holder.getView<TextView>(R.id.tvName).text = item.name
        // moneyFormat turns "25" into "¥25.00", and null or non-numeric text into "¥0.00".
        holder.getView<TextView>(R.id.tvPrice).text = item.price.moneyFormat()
        // Glide.with(itemView) ties the load to the lifecycle of the screen holding the row.
        Glide.with(holder.itemView).load(item.photo).into(holder.getView<ImageView>(R.id.ivPhoto))
    }
}
