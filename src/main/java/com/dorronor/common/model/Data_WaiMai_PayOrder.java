package com.dorronor.common.model;

/** A payment request: the amount and the method code (alipay, wxpay). */
public class Data_WaiMai_PayOrder {
    public String amount;
    public String code;
}
