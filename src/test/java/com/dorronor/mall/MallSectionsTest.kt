/*
 * Robolectric tests of the home-screen sections that YpModuleParser builds from beans. They cover
 * the goods lists with their layout managers and prices, the coupon tap callback, and the comment
 * section's empty and picture cases. show places one section in a LinearLayout content view, lays
 * it out and returns its list, whose rows are read by adapter position.
 */
package com.dorronor.mall

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.mall.model.YpBargainBean
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpGoodsItem
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.model.YpRushBuyBean
import com.dorronor.mall.utils.YpModuleParser
import com.dorronor.waimai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MallSectionsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and parent.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val parent = LinearLayout(activity).also { activity.setContentView(it) }
    /**
     * The prices are 9 and 12.5; the rush-buy row for the second reads ¥12.50, with two decimals.
     */
    private val goods = listOf(YpGoodsItem("g1", null, "9"), YpGoodsItem("g2", null, "12.5"))

    /** adds the section as the home screen does, and lays it out */
    private fun show(section: View, list: Int): RecyclerView {
        // Only the section under test stays in the parent, so rows from an earlier section can't
        // be found.
        parent.removeAllViews()
        parent.addView(section)
        // Idling the main looper lets layout run; before that no view holder exists, and the !! in
        // text would throw.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("title", section.findViewById<TextView>(R.id.tvTitle).text.toString())
        return section.findViewById(list)
    }

    private fun RecyclerView.text(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun goodsSectionsShowTheirItemsInTheirLists() {
        val rush = show(YpModuleParser.parseRushBuy(parent, YpRushBuyBean("title", goods)), R.id.rvRushBuy)
        // Rush-buy goods sit in a two-column grid, while recommended goods scroll horizontally.
        assertEquals(2, (rush.layoutManager as GridLayoutManager).spanCount)
        assertEquals("¥12.50", rush.text(1, R.id.tvPrice))
        val recommend = show(YpModuleParser.parseRecommend(parent, YpRecommendBean("title", goods)), R.id.rvRecommend)
        assertEquals(LinearLayoutManager.HORIZONTAL, (recommend.layoutManager as LinearLayoutManager).orientation)
        assertEquals("g1", recommend.text(0, R.id.tvName))
        assertEquals("g2", show(YpModuleParser.parseBargain(parent, YpBargainBean("title", goods)), R.id.rvBargain).text(1, R.id.tvName))
        assertEquals("g2", show(YpModuleParser.parseGroupBuy(parent, YpGroupBuyBean("title", goods)), R.id.rvGroupBuy).text(1, R.id.tvName))
    }

    @Test
    fun couponTapCallsTheCallback() {
        var taps = 0
        // The callback only counts taps, so one click on the first coupon must raise the count to
        // one.
        val coupons = show(YpModuleParser.parseCoupon(parent, YpCouponBean("title", listOf(YpCouponBean.Item("5", "30")))) { taps++ }, R.id.rvCoupons)
        // The minimum of 30 is shown with two decimals inside the limit text.
        assertEquals("满¥30.00可用", coupons.text(0, R.id.tvPriceLimit))
        coupons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, taps)
    }

    @Test
    fun commentSectionHidesWhenEmptyAndOpensThePicture() {
        // An empty comment list hides the section, so the section is checked without being shown.
        assertEquals(View.GONE, YpModuleParser.parseComment(activity, parent, YpCommentBean("title", emptyList())).visibility)
        val comment = YpCommentBean("title", listOf(YpCommentBean.Item("u", "好吃", listOf("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"))))
        val section = YpModuleParser.parseComment(activity, parent, comment)
        assertEquals(View.VISIBLE, section.visibility)
        val pictures = show(section, R.id.rvComment).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.llPictures)
        // Two picture URLs give two children in llPictures, and tapping one of them shows a
        // dialog.
        assertEquals(2, pictures.childCount)
        pictures.getChildAt(1).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
