package com.umeng.socialize.bean;

/** Stand-in for the Umeng SDK's platform names (a sign-in service: not rebuilt). */
public enum SHARE_MEDIA {
    WEIXIN
}
