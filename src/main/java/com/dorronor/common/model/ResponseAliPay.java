package com.dorronor.common.model;

/** data: the Alipay pay string, empty when nothing is left to pay */
public class ResponseAliPay {
    public String error;
    public String message;
    public String data;
}
