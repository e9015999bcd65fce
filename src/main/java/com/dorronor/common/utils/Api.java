package com.dorronor.common.utils;

/**
 * The server's address and the app's fixed names. BASE_URL is read at start from the setting
 * R.string.api_base_url.
 */
public class Api {
    public static String BASE_URL;

    /** map providers, for MyApplication.MAP */
    public static final String GAODE = "gaode";
    public static final String GOOGLE = "google";

    /** the app's Alipay app id (a placeholder: set the real one) */
    public static final String Ali_Id = "2021000000000000";

    /** Hawk key of the saved login token */
    public static final String TOKEN = "token";
}
