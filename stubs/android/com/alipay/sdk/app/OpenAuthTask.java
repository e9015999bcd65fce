package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's authorisation task (billing: not rebuilt). No Alipay app is here,
 * so it answers "not authorised" (4001), unless a test's own call sets the answer.
 */
public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_AUTHORISED = 4001;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private static int answer = NOT_AUTHORISED;

    /** For tests only. */
    public static void setAnswer(int resultCode) {
        answer = resultCode;
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        callback.onResult(answer, answer == OK ? "授权成功" : "未授权", new Bundle());
    }
}
