/*
 * Robolectric tests of WebPayViewModel.requestPay, openAuthScheme and goBack against the
 * ServerTest server. Each outcome lands in one LiveData (paymentResultUrl, aliArCode or tip) or in
 * a toast. Member 13800000001 starts with a balance of 50 and order 1001 costs 30, so a balance
 * payment leaves 20.
 */
package com.dorronor.mall

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.alipay.sdk.app.OpenAuthTask
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.mall.viewmodel.WebPayViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.ServerTest
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPayViewModelTest : ServerTest() {
    /**
     * Built lazily from a fresh ViewModelStore with the application factory, so each test instance
     * has its own view model.
     */
    private val viewModel by lazy {
        ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(app))
            .get(WebPayViewModel::class.java)
    }

    /**
     * Wraps the params with the order path and the result URL that a successful payment must post.
     */
    private fun payment(params: Any?) = WebPaymentJson("client/payment/order", params, null, "https://shop/paid")

    @Test
    fun paidRequestPostsTheResultUrl() {
        viewModel.requestPay(payment(mapOf("order_id" to "1001", "code" to "money")), app)
        await { viewModel.paymentResultUrl.value != null }
        assertEquals("https://shop/paid", viewModel.paymentResultUrl.value)
        assertEquals(20.0, server.member("13800000001").money, 0.0)
    }

    @Test
    fun answerWithDataGoesToAliArCode() {
        viewModel.requestPay(payment(mapOf("order_id" to "1001", "code" to "alipay")), app)
        await { viewModel.aliArCode.value != null }
        // Alipay answers with a QR URL that carries the amount, and no result URL is posted.
        assertEquals("https://qr.alipay.com/1001?amount=30.00", viewModel.aliArCode.value)
        assertNull(viewModel.paymentResultUrl.value)
    }

    @Test
    fun failurePostsTheServersText() {
        viewModel.requestPay(payment(mapOf("order_id" to "1002", "code" to "money")), app)
        await { viewModel.tip.value != null }
        assertEquals("余额不足", viewModel.tip.value)
        // A path the server lacks turns into the HTTP 404 text as the tip.
        viewModel.requestPay(WebPaymentJson("client/none", mapOf("code" to "money")), app)
        await { viewModel.tip.value == "HTTP 404" }
    }

    @Test
    fun badParamsShowTheErrorAndSendNothing() {
        // Params that are a string, or a map without code, are refused before any request is sent,
        // as the unchanged balance of 50 shows.
        viewModel.requestPay(payment("order_id=1001"), app)
        assertEquals(app.getString(R.string.payment_params_error), toast())
        ShadowToast.reset()
        viewModel.requestPay(payment(mapOf("order_id" to "1001")), app)
        assertEquals(app.getString(R.string.payment_params_error), toast())
        assertEquals(50.0, server.member("13800000001").money, 0.0)
    }

    @Test
    fun alipayAuthorisation() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val json = payment(mapOf("order_id" to "1001", "code" to "money"))
        // The default answer fails authorisation with a toast. After OK the payment goes through,
        // and the finally block restores the default for later tests.
        viewModel.openAuthScheme(activity, json)
        assertEquals("获取授权失败", toast())
        OpenAuthTask.setAnswer(OpenAuthTask.OK)
        try {
            viewModel.openAuthScheme(activity, json)
            await { viewModel.paymentResultUrl.value == "https://shop/paid" }
        } finally {
            OpenAuthTask.setAnswer(OpenAuthTask.NOT_AUTHORISED)
        }
    }

    @Test
    fun goBackAndWeChatEventPostTheResultUrl() {
        // Even after refused params, goBack and the weixin_pay_success event each post the result
        // URL that the test expects the view model to keep.
        viewModel.requestPay(payment("bad"), app)
        viewModel.goBack()
        assertEquals("https://shop/paid", viewModel.paymentResultUrl.value)
        viewModel.paymentResultUrl.value = null
        EventBus.getDefault().post(RefreshEvent("weixin_pay_success"))
        assertEquals("https://shop/paid", viewModel.paymentResultUrl.value)
    }
}
