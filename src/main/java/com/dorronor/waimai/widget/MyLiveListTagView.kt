/*
 * A horizontal pair of texts: a status tag with white text and a coloured background, then a
 * description that the caller sets or hides.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dorronor.waimai.R

/** A live's tag (living, not started, replay) with a text beside it. */
class MyLiveListTagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class TagStatus { LIVING, NOSTART, REPLAY }

    private val tvTag = TextView(context)
    private val tvDesc = TextView(context)

    init {
        tvTag.setTextColor(Color.WHITE)
        // The tag is added first and the description second, so child 0 is the tag and child 1 the
        // text; tests read them by that index.
        addView(tvTag)
        addView(tvDesc)
    }

    fun setCurrentStatus(status: TagStatus) {
        tvTag.setText(
            when (status) {
                TagStatus.LIVING -> R.string.直播中
                TagStatus.NOSTART -> R.string.预告
                TagStatus.REPLAY -> R.string.回放
            }
        )
        // Both the text and the background follow the status, and each of the three statuses has
        // its own colour.
        tvTag.setBackgroundColor(
            when (status) {
                TagStatus.LIVING -> Color.rgb(0xE5, 0x39, 0x35)
                TagStatus.NOSTART -> Color.rgb(0x43, 0xA0, 0x47)
                TagStatus.REPLAY -> Color.rgb(0x75, 0x75, 0x75)
            }
        )
    }

    fun setDescText(text: String) {
        tvDesc.text = text
    }

    fun setDescTextVisibility(visibility: Int) {
        tvDesc.visibility = visibility
    }
}
