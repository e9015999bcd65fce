package com.dorronor.waimai;

import android.app.Application;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;

public class MyApplication extends Application {
    /** the app's WeChat app id (a placeholder: set the real one) */
    public static String WX_APP_ID = "wx0000000000000000";
    /** the map provider: Api.GAODE or Api.GOOGLE */
    public static String MAP = Api.GAODE;

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        ToastUtil.init(this);
        Api.BASE_URL = getString(R.string.api_base_url);
        JVerificationInterface.init(this);
    }
}
