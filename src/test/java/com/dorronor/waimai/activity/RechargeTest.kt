/*
 * Tests RechargeActivity against the local server: picking Alipay and the preset of 100 opens the
 * Alipay intent for a new recharge order R3, and the balance of 50 grows to 150 only once the
 * server marks R3 paid. Confirming with an empty amount shows a toast and creates no order, and
 * back finishes the screen.
 */
package com.dorronor.waimai.activity

import android.view.View
import com.dorronor.waimai.R
import com.dorronor.waimai.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RechargeTest : ServerTest() {
    private val activity by lazy { Robolectric.buildActivity(RechargeActivity::class.java).setup().get() }

    private fun click(view: View) = view.performClick().also { idle() }

    @Test
    fun rechargeAPresetAmountByAlipay() {
        assertEquals(activity.getString(R.string.充值), activity.tvTitle.text.toString())
        click(activity.llWeXinPay)
        assertTrue(activity.ivWexinPay.isSelected)
        assertFalse(activity.ivAlipay.isSelected)
        click(activity.llAlipay)
        assertTrue(activity.ivAlipay.isSelected)
        assertFalse(activity.ivWexinPay.isSelected)
        // Grid position 1 is the preset that fills in 100.
        activity.gridview.performItemClick(null, 1, 1)
        assertEquals("100", activity.etRecharge.text.toString())
        click(activity.mtvchongzhi)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode=https://qr.alipay.com/R3?amount=100.00",
            shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(50.0, server.member("13800000001").money, 0.0)
        server.markPaid("R3")
        assertEquals(150.0, server.member("13800000001").money, 0.0)
    }

    @Test
    fun emptyAmountIsRefused() {
        click(activity.mtvchongzhi)
        await { toast() != null }
        assertEquals("请输入正确的金额", toast())
        // The refused amount leaves the server without an R3 order.
        assertNull(server.order("R3"))
        click(activity.ivBack)
        assertTrue(activity.isFinishing)
    }
}
