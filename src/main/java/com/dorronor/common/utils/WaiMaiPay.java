/*
 * Serializes the order with Gson and posts it through HttpUtils.postUrl with a dialog, then reads
 * the answer by the order's method code. Refusals go through refused, which toasts the message,
 * lets Utils.exit log out on a not-logged-in code, and reports false. When the mini-program or
 * Alipay is opened, the listener is not called here.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.ResponseAliPay;
import com.dorronor.common.model.ResponseWeChatInfo;
import com.dorronor.waimai.MyApplication;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with the method it names: asks the server at path for the payment, then opens
 * Alipay with the pay string or WeChat's mini-program. onFinish(true) when the server says the
 * order needs no outside payment, onFinish(false) when the server refuses or does not answer.
 */
public class WaiMaiPay {
    public interface OnPayListener {
        void onFinish(boolean finish);
    }

    private final Activity activity;
    private final OnPayListener listener;

    public WaiMaiPay(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(String path, Data_WaiMai_PayOrder order) {
        // onBeforeAnimate has nothing to do; a failure of the request itself reports false.
        HttpUtils.postUrl(activity, path, new Gson().toJson(order), true, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onSuccess(String request, String result) {
                onPayAnswer(order.code, result);
            }

            @Override
            public void onErrorAnimate() {
                listener.onFinish(false);
            }
        });
    }

    private void onPayAnswer(String code, String result) {
        Gson gson = new Gson();
        // Any code other than "wxpay", null included, takes the Alipay branch.
        if ("wxpay".equals(code)) {
            ResponseWeChatInfo weChatInfo = gson.fromJson(result, ResponseWeChatInfo.class);
            // The error is compared as text, so a missing error, like any value but "0", counts as
            // a refusal.
            if (!"0".equals(weChatInfo.error)) {
                refused(weChatInfo.error, weChatInfo.message);
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = weChatInfo.data.getWxapp_id();
            req.path = weChatInfo.data.getPath();
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The request goes to WeChat with the app's WX_APP_ID; the mini-program launched is
            // the one the server's wxapp_id and path give.
            WXAPIFactory.createWXAPI(activity, MyApplication.WX_APP_ID).sendReq(req);
        } else {
            ResponseAliPay pay = gson.fromJson(result, ResponseAliPay.class);
            if (!"0".equals(pay.error)) {
                refused(pay.error, pay.message);
            } else if (TextUtils.isEmpty(pay.data)) {
                ToastUtil.show(pay.message);
                listener.onFinish(true);
            } else {
                // Opens Alipay by its URL scheme with the pay string appended as the qrcode
                // parameter.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + pay.data)));
            }
        }
    }

    private void refused(String error, String message) {
        ToastUtil.show(message);
        Utils.exit(activity, error);
        listener.onFinish(false);
    }
}
