/*
 * Robolectric tests for the envelope and coupon picker screen, the red-package dialog and the
 * message and VIP red-packet adapters, each driven through its real views. Picker tests build the
 * screen from the activity's own intent builders, run the main looper so the list lays out, then
 * read laid-out rows and the finishing result. Adapter tests skip RecyclerView: rows are created
 * and bound into a detached FrameLayout that belongs to a plain host activity. The dialog test
 * follows one price bar through a series of selections and finally confirms.
 */
package com.dorronor.waimai

import android.app.Activity
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.listener.BaseListener
import com.dorronor.waimai.activity.RedEnvelopOrCouponsListActivity
import com.dorronor.waimai.adapter.MessageAdapter
import com.dorronor.waimai.adapter.VipRedPacketAdapter
import com.dorronor.waimai.dialog.RedPackageDialog
import com.dorronor.waimai.model.CouponsBean
import com.dorronor.waimai.model.HongbaoBean
import com.dorronor.waimai.model.MessageBean
import com.dorronor.waimai.model.RedPackageInfo
import com.dorronor.waimai.model.VipRedPacketBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PickersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built lazily and only once per test instance, so the picker test, which never touches host,
     * starts no extra activity.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Runs the tasks queued on the main looper, so posted layout and list updates finish before
     * the asserts read views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The !! throws when the row is not laid out yet, which is why open and the dialog test idle
     * before reading rows.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Creates and binds the row through the Adapter.row extension declared beside ServerTest, with
     * no RecyclerView involved.
     */
    private fun <VH : RecyclerView.ViewHolder> row(adapter: RecyclerView.Adapter<VH>, position: Int) = adapter.row(FrameLayout(host), position)

    /**
     * Returns the started activity with its rv_list, after one idle so that the list's rows exist.
     */
    private fun open(intent: android.content.Intent): Pair<Activity, RecyclerView> {
        val activity = Robolectric.buildActivity(RedEnvelopOrCouponsListActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.findViewById(R.id.rv_list)
    }

    @Test
    fun pickerReturnsTheTappedEnvelopeOrCoupon() {
        val envelopes = listOf("h1", "h2").map { HongbaoBean().apply { id = it; amount = "5"; min_amount = "20"; ltime = "0" } }
        // "h2" is the preselected id, so of the two rows only row 1 shows its check mark.
        val (envelopePicker, envelopeList) = open(RedEnvelopOrCouponsListActivity.buildRedEnvelopIntent(app, envelopes, "h2"))
        assertEquals(app.getString(R.string.使用红包), envelopePicker.findViewById<TextView>(R.id.title_tv).text.toString())
        assertFalse(envelopeList.row(0).findViewById<View>(R.id.iv_check).isSelected)
        assertTrue(envelopeList.row(1).findViewById<View>(R.id.iv_check).isSelected)
        // The amount "5" is shown with two decimals, and min_amount "20" becomes the threshold
        // line.
        assertEquals("¥5.00", envelopeList.row(0).text(R.id.tv_price))
        assertEquals("满¥20.00可用", envelopeList.row(0).text(R.id.tv_price_limit))
        // Tapping a row ends the picker with RESULT_OK and the tapped bean as a serializable
        // extra, here the first envelope, even though the second was the preselected one.
        envelopeList.row(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(envelopePicker).resultCode)
        val picked = shadowOf(envelopePicker).resultIntent.getSerializableExtra(RedEnvelopOrCouponsListActivity.RESULT_PARAM_RED_ENVELOPE)
        assertEquals("h1", (picked as HongbaoBean).id)

        val coupons = listOf(CouponsBean().apply { id = "c1"; amount = "3" })
        // With null as the preselected id, no row starts checked and the title switches to the
        // coupon string.
        val (couponPicker, couponList) = open(RedEnvelopOrCouponsListActivity.buildCouponsIntent(app, coupons, null))
        assertEquals(app.getString(R.string.使用优惠券), couponPicker.findViewById<TextView>(R.id.title_tv).text.toString())
        couponList.row(0).performClick()
        val coupon = shadowOf(couponPicker).resultIntent.getSerializableExtra(RedEnvelopOrCouponsListActivity.RESULT_PARAM_COUPONS)
        assertEquals("c1", (coupon as CouponsBean).id)

        // A fresh picker is left through back_iv with no row tapped, so it finishes without
        // setting a result and the code stays RESULT_CANCELED.
        val (cancelled, _) = open(RedEnvelopOrCouponsListActivity.buildCouponsIntent(app, coupons, null))
        cancelled.findViewById<View>(R.id.back_iv).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }

    @Test
    fun redPackageDialogPriceAndConfirm() {
        val packets = listOf("5", "8").map { RedPackageInfo().apply { amount = it; title = "红包$it" } }
        // Two packets and an order price of 30.0, which the bar shows before anything is picked.
        val dialog = RedPackageDialog(host, packets, 30.0)
        var confirmed: RedPackageInfo? = null
        var confirmCalls = 0
        dialog.onConfirmClickListener = { confirmed = it; confirmCalls++ }
        dialog.show()
        idle()
        // tv_price is looked up from tv_pay's parent, because findViewById on the dialog could
        // return a row's tv_price first.
        val list = dialog.findViewById<RecyclerView>(R.id.rvList)
        // the bar's price: rows of the list have a tv_price too
        val bar = dialog.findViewById<View>(R.id.tv_pay).parent as View
        val price = bar.findViewById<TextView>(R.id.tv_price)
        val oldPrice = bar.findViewById<TextView>(R.id.tv_old_price)
        // Two packets give three rows; row 2 acts as the choice of no packet, as the checks below
        // show.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("¥30.00", price.text.toString())
        list.row(0).performClick()
        idle()
        // 30 - 5 = 25, and the old price appears struck through beside it.
        assertEquals("¥25.00", price.text.toString())
        assertEquals(View.VISIBLE, oldPrice.visibility)
        assertTrue(oldPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertTrue(list.row(0).findViewById<View>(R.id.iv_check).isSelected)
        list.row(2).performClick()
        idle()
        // Picking row 2 restores 30, hides the old price and unchecks row 0, so only one row is
        // selected at a time.
        assertEquals("¥30.00", price.text.toString())
        assertEquals(View.GONE, oldPrice.visibility)
        assertFalse(list.row(0).findViewById<View>(R.id.iv_check).isSelected)
        list.row(1).performClick()
        idle()
        // 30 - 8 = 22 after picking the second packet.
        assertEquals("¥22.00", price.text.toString())
        dialog.findViewById<View>(R.id.tv_pay).performClick()
        // The listener gets the very instance from packets, once, and the dialog closes itself
        // after confirming.
        assertSame(packets[1], confirmed)
        assertEquals(1, confirmCalls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messageAdapterBindsAndReportsClicks() {
        val adapter = MessageAdapter(host)
        val clicked = mutableListOf<MessageBean>()
        adapter.setOnItemClickListener(object : BaseListener<MessageBean>() {
            override fun onItemClick(position: Int, data: MessageBean) { clicked.add(data) }
        })
        val messages = listOf(MessageBean().apply { title = "t"; is_read = "0"; dateline = "5" },
            MessageBean().apply { is_read = "1"; dateline = "x" }, MessageBean())
        adapter.addData(messages)
        val unread = row(adapter, 0)
        // is_read "0" shows the unread dot; "1" hides it.
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.vPoint).visibility)
        assertEquals(com.dorronor.common.utils.Utils.formatTime(Date(5000), "yyyy-MM-dd HH:mm"), unread.text(R.id.tvTime))
        val read = row(adapter, 1)
        assertEquals(View.GONE, read.findViewById<View>(R.id.vPoint).visibility)
        assertEquals("", read.text(R.id.tvTime))
        assertEquals("", row(adapter, 2).text(R.id.tvTime))
        // A click on the row reports the bean bound to it, and nothing is reported for rows that
        // were not clicked.
        read.performClick()
        assertEquals(listOf(messages[1]), clicked)
    }

    @Test
    fun vipRedPacketAdapterRows() {
        val adapter = VipRedPacketAdapter(host)
        val clicked = mutableListOf<Int>()
        adapter.setOnItemClickListener(object : BaseListener<VipRedPacketBean.RedPacketBean>() {
            override fun onItemClick(position: Int, data: VipRedPacketBean.RedPacketBean) { clicked.add(position) }
        })
        // With no data the adapter still has one row, of the empty view type, and that row binds
        // without error.
        assertEquals(1, adapter.itemCount)
        assertEquals(VipRedPacketAdapter.VIEW_TYPE_EMPTY, adapter.getItemViewType(0))
        row(adapter, 0)
        // Two packets, one with shop_id "3" and one with a null shop_id; the first row comes out
        // as already claimed and the second as claimable.
        adapter.addData(listOf("3", null).map { shop -> VipRedPacketBean.RedPacketBean().apply { amount = "10"; shop_id = shop } })
        assertEquals(2, adapter.itemCount)
        val claimed = row(adapter, 0).findViewById<TextView>(R.id.tv_get)
        assertEquals(app.getString(R.string.已领), claimed.text.toString())
        // A claimed row's button gets no click listener, so it cannot report a click.
        assertFalse(claimed.hasOnClickListeners())
        val claimable = row(adapter, 1).findViewById<TextView>(R.id.tv_get)
        assertEquals(app.getString(R.string.领取), claimable.text.toString())
        claimable.performClick()
        // The listener receives the adapter position of the tapped row, here 1.
        assertEquals(listOf(1), clicked)
    }
}
