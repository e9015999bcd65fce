package cn.jiguang.verifysdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Stand-in for the JiGuang one-click login SDK (a sign-in service: not rebuilt). It answers from
 * the device: verification is available with a ready SIM, and the login token carries the SIM's
 * line number ("JV-" + number), which the app's server reads back.
 */
public class JVerificationInterface {
    public static final String TOKEN_PREFIX = "JV-";
    private static boolean initSuccess;

    public static void init(Context context) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return context != null && telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void loginAuth(Context context, VerifyListener listener) {
        String number = checkVerifyEnable(context) ? telephony(context).getLine1Number() : null;
        if (TextUtils.isEmpty(number)) {
            listener.onResult(6001, "fetch loginToken failed", null);
        } else {
            listener.onResult(6000, TOKEN_PREFIX + number, "CM");
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
