package com.dorronor.common.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.ToastUtil
import com.dorronor.mall.viewmodel.BaseViewModel
import org.json.JSONObject

/** Shared by the login screen's fragments: the SMS code, the WeChat auth info and the login's end. */
class ValidateCodeViewModel(application: Application) : BaseViewModel(application) {
    val sendSmsSuccessFlag = MutableLiveData<Boolean>()
    val internationalCode = MutableLiveData("86")
    var isInputCodeWindow = false
    var weChatAuthInfo: WeChatLoginBean? = null
    /** the phone the last code went to */
    var phone: String? = null
    val loginSuccess = MutableLiveData<Boolean>()

    fun getValidateCode(phone: String) {
        val json = JSONObject().put("phone", phone).put("international_code", internationalCode.value)
        post("client/sms/send", json, null) {
            if (it.error == 0) {
                this.phone = phone
                sendSmsSuccessFlag.value = true
            } else {
                ToastUtil.show(it.message)
            }
        }
    }

    fun markLoginSuccess() {
        loginSuccess.value = true
    }
}
