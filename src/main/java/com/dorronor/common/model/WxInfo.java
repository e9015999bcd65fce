package com.dorronor.common.model;

/** the WeChat mini-program that takes the payment */
public class WxInfo {
    private String wxapp_id;
    private String path;

    public String getWxapp_id() {
        return wxapp_id;
    }

    public String getPath() {
        return path;
    }
}
