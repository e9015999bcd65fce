/*
 * Robolectric tests of the live screen and its row adapter against the ServerTest server. The
 * first test checks that the two tab pages load their lists, 2 lives for all and 1 for attention.
 * It also checks that switching tabs hides the other page rather than removing it. The second test
 * binds three lives (living, not started and replay) and checks their dates, tags and goods panel.
 */
package com.dorronor.waimai

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.activity.LiveActivity
import com.dorronor.waimai.adapter.LiveReplayListAdapter
import com.dorronor.waimai.fragment.LiveAttentionListFragment
import com.dorronor.waimai.fragment.LivePageFragment
import com.dorronor.waimai.model.LiveListDataBean.DataBean.LiveItemBean
import com.dorronor.waimai.model.LiveListDataBean.DataBean.ProductBean
import com.dorronor.waimai.widget.MyLiveListTagView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class LiveTest : ServerTest() {
    /**
     * page finds a page by type among the fragments, and rows reads the item count of that page's
     * rv_live list.
     */
    private fun LiveActivity.page(type: Class<*>) = supportFragmentManager.fragments.first { type.isInstance(it) }
    private fun LiveActivity.rows(type: Class<*>) = page(type).requireView().findViewById<RecyclerView>(R.id.rv_live).adapter!!.itemCount

    @Test
    fun openTheLiveScreenAndSwitchPages() {
        val activity = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        await { activity.rows(LivePageFragment::class.java) == 2 }
        val home = activity.findViewById<View>(R.id.mTvTabHome)
        val attention = activity.findViewById<View>(R.id.mTvTabAttention)
        assertTrue(home.isSelected)
        attention.performClick()
        idle()
        await { activity.rows(LiveAttentionListFragment::class.java) == 1 }
        // Switching tabs hides the other page, which keeps its loaded rows, as the home page's 2
        // rows afterwards show.
        assertTrue(activity.page(LivePageFragment::class.java).isHidden)
        assertTrue(attention.isSelected && !home.isSelected)
        home.performClick()
        idle()
        assertTrue(activity.page(LiveAttentionListFragment::class.java).isHidden)
        assertFalse(activity.page(LivePageFragment::class.java).isHidden)
        assertTrue(home.isSelected && !attention.isSelected)
        assertEquals(2, activity.rows(LivePageFragment::class.java))
    }

    @Test
    fun rowRulesByStatusAndGoods() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = LiveReplayListAdapter(host)
        val start = "1765000000000"
        // Statuses 0, 1 and 2 get 4, 2 and 0 products, so there is one row for each case of the
        // tag and goods rules.
        adapter.setData(listOf("0" to 4, "1" to 2, "2" to 0).map { (state, goods) ->
            LiveItemBean().apply {
                startTime = start; status = state; endTime = "7"; name = "live$state"
                products = List(goods) { ProductBean().apply { name = "g$it"; price = "1" } }
            }
        })
        val rows = (0..2).map { adapter.row(FrameLayout(host), it) }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        fun View.tag(child: Int) = (findViewById<MyLiveListTagView>(R.id.mLiveTagView).getChildAt(child) as TextView)
        fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

        // The expected dates go through SimpleDateFormat in the default zone, so the expectations
        // follow the machine's zone.
        assertEquals(SimpleDateFormat("MM/dd").format(start.toLong()), rows[0].text(R.id.tv_day))
        assertEquals(SimpleDateFormat("HH:mm").format(start.toLong()), rows[0].text(R.id.tv_time))
        assertEquals("live0", rows[0].text(R.id.tv_liveTitle))
        assertEquals(host.getString(R.string.直播中), rows[0].tag(0).text.toString())
        // A living row's count text is set but GONE; a not-started row shows its start time, and a
        // replay shows its count from endTime.
        assertEquals("7人围观", rows[0].tag(1).text.toString())
        assertEquals(View.GONE, rows[0].tag(1).visibility)
        assertEquals(host.getString(R.string.预告), rows[1].tag(0).text.toString())
        assertEquals(SimpleDateFormat("MM.dd HH:mm").format(start.toLong()) + "开始", rows[1].tag(1).text.toString())
        assertEquals(host.getString(R.string.回放), rows[2].tag(0).text.toString())
        assertEquals("7观看", rows[2].tag(1).text.toString())

        // Four goods show the panel and its toggle. Two goods fit the first row of three, so there
        // is no toggle. No goods hides both.
        assertTrue(rows[0].shown(R.id.rl_goodsTitle) && rows[0].shown(R.id.tv_showGoods))
        assertTrue(rows[1].shown(R.id.rl_goodsTitle) && !rows[1].shown(R.id.tv_showGoods))
        assertFalse(rows[2].shown(R.id.rl_goodsTitle) || rows[2].shown(R.id.tv_showGoods))
        val goods = rows[0].findViewById<RecyclerView>(R.id.rv_goods).adapter!!
        // Collapsed, four goods count as three. The toggle shows all four and switches its text,
        // and a second tap restores three.
        assertEquals(3, goods.itemCount)
        rows[0].findViewById<View>(R.id.tv_showGoods).performClick()
        assertEquals(host.getString(R.string.收起), rows[0].text(R.id.tv_showGoods))
        assertEquals(4, goods.itemCount)
        rows[0].findViewById<View>(R.id.tv_showGoods).performClick()
        assertEquals(host.getString(R.string.展开), rows[0].text(R.id.tv_showGoods))
        assertEquals(3, goods.itemCount)
    }
}
