/*
 * Binds comment rows and builds a picture strip per row at bind time, handing each tap the tapped
 * view, the row's views by index and all its URLs.
 */
package com.dorronor.mall.adapter

import android.util.SparseArray
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.dp2px
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.waimai.R

/** Comments, each with its pictures in a row; a tap on a picture goes to the preview listener. */
class YpCommentAdapter : YpBaseAdapter<YpCommentBean.Item>(R.layout.mall_ypm_comment_item) {
    private var previewClickListener: ((ImageView, SparseArray<ImageView>, List<String>) -> Unit)? = null

    fun setPreviewClickListener(listener: (imageView: ImageView, imageGroup: SparseArray<ImageView>, urls: List<String>) -> Unit) {
        previewClickListener = listener
    }

    override fun bind(holder: BaseViewHolder, item: YpCommentBean.Item) {
        holder.getView<TextView>(R.id.tvName).text = item.name
        holder.getView<TextView>(R.id.tvContent).text = item.content
        val llPictures = holder.getView<LinearLayout>(R.id.llPictures)
        // Rows are reused, so the previous item's pictures are cleared before adding this one's.
        llPictures.removeAllViews()
        // Null pictures give an empty strip.
        val urls = item.pictures.orEmpty()
        val imageGroup = SparseArray<ImageView>()
        // 80 dp squares: at density 2 that is 160 px.
        val size = dp2px(80, llPictures.context).toInt()
        urls.forEachIndexed { index, url ->
            val imageView = ImageView(llPictures.context)
            Glide.with(imageView).load(url).into(imageView)
            // The listener is read at tap time, so one set after binding still applies; with none
            // set, a tap does nothing.
            imageView.setOnClickListener { previewClickListener?.invoke(imageView, imageGroup, urls) }
            imageGroup.put(index, imageView)
            llPictures.addView(imageView, LinearLayout.LayoutParams(size, size))
        }
    }
}
