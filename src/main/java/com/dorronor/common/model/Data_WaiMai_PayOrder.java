package com.dorronor.common.model;

/** A payment request: the order (or, for a recharge, the amount) and the method code (alipay, wxpay). */
public class Data_WaiMai_PayOrder {
    public String order_id;
    public String amount;
    public String code;
}
