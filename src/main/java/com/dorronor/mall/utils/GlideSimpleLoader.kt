/*
 * Lets the image viewer load each URL into its target view with Glide, scoped to the context the
 * viewer passes.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.ielse.imagewatcher.ImageWatcherHelper

/** The picture viewer's loader, through Glide. */
class GlideSimpleLoader : ImageWatcherHelper.Loader {
    override fun load(context: Context, url: String, target: ImageView) {
        Glide.with(context).load(url).into(target)
    }
}
