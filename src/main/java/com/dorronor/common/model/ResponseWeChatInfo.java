/*
 * Answer to a wxpay request; on error "0", data names the mini-program.
 */
package com.dorronor.common.model;

public class ResponseWeChatInfo {
    public String error;
    public String message;
    public WxInfo data;
}
