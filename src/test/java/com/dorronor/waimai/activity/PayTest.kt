/*
 * Robolectric tests of ToPayNewActivity, run against the local WaimaiServer that ServerTest starts
 * with a logged-in member holding a balance of 50 and orders 1001 (30) and 1002 (80). Each test
 * opens the screen from intent extras and waits until the balance tip is filled. It then clicks
 * the payment rows and bt_confirm and polls with await, because the server answers on another
 * thread. Results are read from the server's member and order state, from the next started intent
 * and from whether the activity finishes. Tests that change the shared static map setting or the
 * Rx scheduler restore them in finally blocks.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.utils.Api
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.ServerTest
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PayTest : ServerTest() {
    /**
     * A non-empty tv_money_tip marks that the server's answer has been shown; the not-logged-in
     * test builds the screen directly and waits for its toast instead.
     */
    private fun open(intent: Intent): ActivityController<ToPayNewActivity> =
        Robolectric.buildActivity(ToPayNewActivity::class.java, intent).setup().also {
            await { it.get().text(R.id.tv_money_tip).isNotEmpty() }
        }

    /**
     * from defaults to TO_WAIMAI, which after a balance payment leads to the order details screen.
     */
    private fun order(id: String, money: Double, from: String = ToPayNewActivity.TO_WAIMAI) =
        open(Intent(app, ToPayNewActivity::class.java).putExtra(ToPayNewActivity.ORDER_ID, id)
            .putExtra(ToPayNewActivity.MONEY, money).putExtra(ToPayNewActivity.FROM, from))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.selected(id: Int) = findViewById<View>(id).isSelected
    /**
     * Clicks, then idles the main looper so that the click's UI updates are applied before the
     * asserts.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Takes the next started intent off the queue; the awaits use peekNextStartedActivity, which
     * leaves that intent in place.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun balancePaymentGoesBackToOrderDetails() {
        val activity = order("1001", 30.0).get()
        assertEquals("30.00", activity.text(R.id.tv_payment_amount))
        assertEquals(activity.getString(R.string.支付页面), activity.text(R.id.tv_title))
        // The balance of 50 covers the 30 due, so the balance row starts out selected.
        assertTrue(activity.selected(R.id.iv_money))
        activity.click(R.id.bt_confirm)
        await { activity.isFinishing }
        // 50 - 30 = 20 is left on the server's member after paying by balance.
        assertEquals(20.0, server.member("13800000001").money, 0.0)
        val next = activity.started()
        assertEquals(OrderDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("1001", next.getStringExtra(SwipeBaseActivity.ORDER_ID))
    }

    @Test
    fun alipayOpensThePayIntentAndComesBack() {
        val controller = order("1001", 30.0)
        val activity = controller.get()
        activity.click(R.id.cl_ali)
        activity.click(R.id.bt_confirm)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode=https://qr.alipay.com/1001?amount=30.00",
            activity.started().dataString)
        // Opening the Alipay intent does not mark the order paid.
        assertFalse(server.order("1001").paid)
        // Pausing and resuming, as when the user comes back from Alipay, makes the screen finish.
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun weChatLaunchesTheMiniProgram() {
        val controller = order("1001", 30.0)
        val activity = controller.get()
        val sent = mutableListOf<WXLaunchMiniProgram.Req>()
        // Puts a Proxy in place of the private wxApi field through reflection; each call made on
        // it is recorded with its first argument taken as the launch request.
        ToPayNewActivity::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(activity,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, _, args -> sent.add(args[0] as WXLaunchMiniProgram.Req) })
        activity.click(R.id.cl_wechat)
        activity.click(R.id.bt_confirm)
        await { sent.isNotEmpty() }
        assertEquals("gh_pay", sent[0].userName)
        assertEquals("pages/pay/index?order_id=1001&amount=30.00", sent[0].path)
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countdownTimesOut() {
        val scheduler = TestScheduler()
        // Ticks of the countdown on the computation scheduler run only when this TestScheduler is
        // triggered or advanced.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val activity = open(Intent(app, ToPayNewActivity::class.java).putExtra(ToPayNewActivity.MONEY, 30.0)
                .putExtra(ToPayNewActivity.INTENT_PARAM_COUNTDOWN_TIME, System.currentTimeMillis() + 90_500)).get()
            scheduler.triggerActions()
            idle()
            assertTrue(activity.text(R.id.tv_time).matches(Regex("1:[0-3][0-9]")))
            // Moving 91 s past the deadline switches the label to the timeout text, after which
            // confirming only shows that text as a toast.
            scheduler.advanceTimeBy(91, TimeUnit.SECONDS)
            idle()
            assertEquals(activity.getString(R.string.支付超时), activity.text(R.id.tv_time))
            activity.click(R.id.bt_confirm)
            assertEquals(activity.getString(R.string.支付超时), toast())
        } finally {
            // Puts the default schedulers back so that other tests do not tick on this
            // TestScheduler.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun payByBill() {
        val bill = hashMapOf("amount" to "25", "shop_id" to "9")
        // A bill of 25 for shop 9 without an order id; the server creates order M3 for it, with
        // amount 25.
        val activity = open(ToPayNewActivity.buildIntent(app, HashMap(bill))).get()
        assertEquals("25.00", activity.text(R.id.tv_payment_amount))
        activity.click(R.id.cl_ali)
        activity.click(R.id.bt_confirm)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(activity.started().dataString!!.endsWith("qrcode=https://qr.alipay.com/M3?amount=25.00"))
        assertEquals(25.0, server.order("M3").amount, 0.0)

        // A second screen opened from the same bill pays by balance: 50 - 25 = 25.
        val byBalance = open(ToPayNewActivity.buildIntent(app, HashMap(bill))).get()
        byBalance.click(R.id.bt_confirm)
        await { byBalance.isFinishing }
        assertEquals(25.0, server.member("13800000001").money, 0.0)
    }

    @Test
    fun selectionRulesOfSingleAndCombinedMode() {
        val single = order("1001", 30.0).get()
        // With no "wxFriend" value stored, the WeChat-friend row stays hidden.
        assertEquals(View.GONE, single.findViewById<View>(R.id.clWechatFriend).visibility)
        // When the balance covers the order, choosing Alipay deselects the balance, so the Alipay
        // tip shows the full 30 and the balance tip is cleared.
        single.click(R.id.cl_ali)
        assertFalse(single.selected(R.id.iv_money))
        assertEquals("支付30.00元", single.text(R.id.tv_ali_tip))
        assertEquals("", single.text(R.id.tv_money_tip))

        Hawk.put("wxFriend", "1")
        // The 80 due exceeds the balance of 50, so balance and Alipay start selected together and
        // Alipay is left with 80 - 50 = 30.
        val combined = order("1002", 80.0).get()
        assertEquals(View.VISIBLE, combined.findViewById<View>(R.id.clWechatFriend).visibility)
        assertTrue(combined.selected(R.id.iv_money) && combined.selected(R.id.iv_ali))
        assertEquals("(50.00)", combined.text(R.id.tv_money_tip))
        assertEquals("还需支付30.00元", combined.text(R.id.tv_ali_tip))
        combined.click(R.id.cl_ali)
        assertTrue(combined.selected(R.id.iv_ali))
        // Deselecting the balance leaves Alipay with the full 80; the next click selects the
        // balance again.
        combined.click(R.id.cl_money)
        assertEquals("还需支付80.00元", combined.text(R.id.tv_ali_tip))
        combined.click(R.id.cl_money)
        combined.click(R.id.clWechatFriend)
        // Choosing the WeChat-friend row clears both the balance and Alipay rows; choosing the
        // balance again selects it together with Alipay.
        assertFalse(combined.selected(R.id.iv_money) || combined.selected(R.id.iv_ali))
        combined.click(R.id.cl_money)
        assertTrue(combined.selected(R.id.iv_money) && combined.selected(R.id.iv_ali))
        combined.click(R.id.bt_confirm)
        await { shadowOf(combined).peekNextStartedActivity() != null }
        assertTrue(combined.started().dataString!!.endsWith("/1002?amount=30.00"))
        // Once order 1002 is marked paid, the whole balance of 50 has gone into it: 50 + 30 = 80.
        server.markPaid("1002")
        assertEquals(0.0, server.member("13800000001").money, 0.0)
    }

    @Test
    fun notLoggedInOpensTheLoginScreen() {
        // The server refuses this token, so the screen shows a login toast, and confirming then
        // opens Login2Activity and clears the stored token.
        Hawk.put(Api.TOKEN, "expired")
        val activity = Robolectric.buildActivity(ToPayNewActivity::class.java,
            Intent(app, ToPayNewActivity::class.java).putExtra(ToPayNewActivity.ORDER_ID, "1001")).setup().get()
        await { toast() == "请先登录" }
        activity.click(R.id.cl_wechat)
        activity.click(R.id.bt_confirm)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Login2Activity::class.java.name, activity.started().component!!.className)
        assertNull(Hawk.get(Api.TOKEN))
    }

    @Test
    fun goingBack() {
        // MAP is static, so it is set back to GAODE in finally for the tests that follow.
        MyApplication.MAP = Api.GOOGLE
        try {
            val toGoogleMap = order("1001", 30.0).get()
            toGoogleMap.onBackPressed()
            // Going back with the GOOGLE map setting opens the order details screen for Google
            // maps.
            assertEquals(OrderDetailsGMSActivity::class.java.name, toGoogleMap.started().component!!.className)
        } finally {
            MyApplication.MAP = Api.GAODE
        }

        val web = order("1001", 30.0, ToPayNewActivity.TO_WEBVIEW).get()
        // When the screen was opened from a web view, the WeChat pay-success event finishes it
        // with RESULT_OK.
        EventBus.getDefault().post(RefreshEvent("weixin_pay_success"))
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
    }
}
