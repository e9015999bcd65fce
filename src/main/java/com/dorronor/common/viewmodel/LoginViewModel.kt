package com.dorronor.common.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.ToastUtil
import com.dorronor.mall.viewmodel.BaseViewModel
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

/** Logs in through the server; a login saves the token it gives for HttpUtils. */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    val loginSuccessFlag = MutableLiveData<Boolean>()
    /** a WeChat account that no member is bound to yet */
    val needWeChatBindFlag = MutableLiveData<Boolean>()

    /** [token]: the one-click login SDK's token */
    fun loginAuth(token: String, context: Context?) {
        login("client/login/auth", JSONObject().put("token", token), context)
    }

    fun loginByCode(phone: String?, code: String, context: Context?) {
        login("client/login/code", JSONObject().put("phone", phone).put("code", code), context)
    }

    fun doWeChatAuth(activity: Activity, listener: UMAuthListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
    }

    fun loginByWeChat(info: WeChatLoginBean, context: Context?) {
        val json = JSONObject().put("openid", info.openid).put("unionid", info.unionid)
            .put("name", info.name).put("imageUrl", info.imageUrl)
        login("client/login/wechat", json, context)
    }

    private fun login(path: String, json: JSONObject, context: Context?) {
        post(path, json, context) {
            when (it.error) {
                0 -> {
                    Hawk.put(Api.TOKEN, it.data)
                    loginSuccessFlag.value = true
                }
                NEED_BIND -> needWeChatBindFlag.value = true
                else -> ToastUtil.show(it.message)
            }
        }
    }

    companion object {
        /** the server's error for a WeChat account that is not bound */
        const val NEED_BIND = 2
    }
}
