/*
 * Runs a payment that a web page asks for. `requestPay` turns the page's `WebPaymentJson` into a
 * POST, sends it on an IO thread and handles the reply on the main thread. An empty `data` field
 * publishes `rebackUrl` through `paymentResultUrl`, non-empty data goes to `aliArCode`, and
 * failures go to `tip`. The instance stays registered on EventBus from construction until
 * `onCleared`. A WeChat success event or a successful `onFinish` callback also publishes
 * `rebackUrl`. `rebackUrl` is only set in `getRequest`, so anything published before the first
 * `requestPay` carries null.
 */
package com.dorronor.mall.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alipay.sdk.app.OpenAuthTask
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.common.utils.ToastUtil
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import com.dorronor.waimai.utils.GsonConvertForRx

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class WebPayViewModel(application: Application) : BaseViewModel(application), WaiMaiPay.OnPayListener {

    /**
     * Observers receive `rebackUrl`, which may be null.
     */
    val paymentResultUrl = MutableLiveData<String>()//支付结果
    val tip = MutableLiveData<String>()//支付错误提示
    /**
     * This is overwritten by every `getRequest`, so the most recent request decides where the page
     * returns.
     */
    private var rebackUrl: String? = null
    private var waimaiPay: WaiMaiPay? = null
    val aliArCode = MutableLiveData<String>()//支付宝h5支付没有授权的情况下购买商品，支付宝需要授权然后获取h5支付的二维码，再次调用支付接口

    init {
        // This is paired with the unregister call in `onCleared`. Without that call, EventBus
        // would keep holding this ViewModel after it is cleared.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun requestPay(webPaymentJson: WebPaymentJson, context: Context) {
        // Any exception while building the request stops the method with a toast before the
        // network is used, for example a non-map `params` or a missing `code`.
        val request = try {
            getRequest(webPaymentJson)
        }catch (e: Exception){
            e.printStackTrace()
            ToastUtil.show(R.string.payment_params_error)//网页提供支付参数有误
            return
        }
        val subscribeWith = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<String>>() {
                    override fun onSuccess(t: BaseResponse<String>?) {
                        if (t != null) {
                            val error = t.error
                            val data = t.data
                            // A null response or a non-zero `error` publishes nothing at all.
                            if (error == 0) {
                                if (data.isNullOrEmpty()) { //支付完成
                                    paymentResultUrl.value = rebackUrl
                                }else { //支付宝h5支付需要授权的情况下获取二维码
                                    aliArCode.value = data
                                }
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // The server's message wins over the exception's message. If both are
                        // empty, no tip is shown.
                        when {
                            //非空字符串则显示给用户  为空则显示请求的错误
                            !TextUtils.isEmpty(error) -> tip.value = error
                            t != null && !TextUtils.isEmpty(t.message) -> tip.value = t.message
                        }
                    }
                })
        addDisposable(subscribeWith)
    }

    fun goBack() {
        paymentResultUrl.value = rebackUrl
    }

    //支付宝h5支付授权
    fun openAuthScheme(context: Context, webPaymentJson: WebPaymentJson) {
        val param = HashMap<String, String>()
        // The authorization URL carries the app id from `Api.Ali_Id`.
        val authInfo = String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", Api.Ali_Id)
        // This cast throws if `context` is not an Activity.
        val ctxRef = WeakReference(context as Activity)
        param["url"] = authInfo
        OpenAuthTask(ctxRef.get())
                .execute("exampleshop", OpenAuthTask.BizType.AccountAuth, param,
                        OpenAuthTask.Callback { code, s, bundle ->
                            ctxRef.get()?.let {
                                // Only code 9000 retries the payment, using the same
                                // `webPaymentJson`. The callback is dropped if the activity has
                                // already been collected.
                                if (code == 9000) { //授权成功
                                    requestPay(webPaymentJson, it)
                                } else { //授权失败
                                    ToastUtil.show("获取授权失败")
                                }
                            }
                        }, false)
    }

    private fun getRequest(webPaymentJson: WebPaymentJson): Flowable<BaseResponse<String>> {
        rebackUrl = webPaymentJson.rebackurl
        // A `ClassCastException` here reaches the catch in `requestPay`. `JSONObject(map)`
        // serializes every entry as the request body.
        val map = webPaymentJson.params as Map<*, *>
        val jsonParams = JSONObject(map).toString()
        // The params must contain `code`. For example, params `{"code":"wx"}` set
        // `webPaymentJson.code` to "wx", while a missing entry throws.
        val code = map["code"] ?: throw IllegalArgumentException("缺少支付类型")
        webPaymentJson.code = code.toString()
        // The endpoint is the `api` supplied by the page. The reply body is parsed by Gson into
        // `BaseResponse<String>`.
        return HttpUtils.postWithObserver(webPaymentJson.api, jsonParams)
                .map(object : GsonConvertForRx<BaseResponse<String>>() {})
    }

    override fun onFinish(success: Boolean) {
        // A failed payment leaves every LiveData unchanged.
        if (success) {
            paymentResultUrl.value = rebackUrl
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // Only this exact message counts as success. Other RefreshEvents are ignored.
        if (event.mMsg == "weixin_pay_success") {
            paymentResultUrl.value = rebackUrl
        }
    }
}
