package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng sign-in SDK (a sign-in service: not rebuilt). There is no WeChat app
 * here: it answers with the account signed in on this device through {@link #setSignedInAccount},
 * with onCancel when that user turns the request down, and with onError when nobody is signed in.
 */
public class UMShareAPI {
    private static Map<String, String> account;
    private static boolean userCancels;

    /** The WeChat account on this device (openid, unionid, name, profile_image_url), or null for none. */
    public static void setSignedInAccount(Map<String, String> signedIn, boolean cancels) {
        account = signedIn;
        userCancels = cancels;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (account == null) {
            listener.onError(platform, 0, new IllegalStateException("没有安装微信"));
        } else if (userCancels) {
            listener.onCancel(platform, 0);
        } else {
            listener.onComplete(platform, 0, new HashMap<>(account));
        }
    }
}
