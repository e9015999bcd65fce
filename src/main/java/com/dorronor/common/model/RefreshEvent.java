package com.dorronor.common.model;

/** An EventBus message, such as "weixin_pay_success". */
public class RefreshEvent {
    public String mMsg;

    public RefreshEvent(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
