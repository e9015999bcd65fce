/*
 * Each DealWithPayOrder call builds a new WaiMaiPay on this screen with the caller's listener and
 * pays the data at the given server path.
 */
package com.dorronor.waimai.activity;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.WaiMaiPay;

/** A screen that pays orders through WaiMaiPay. */
public abstract class PayActivity extends BaseActivity {
    public void DealWithPayOrder(String path, Data_WaiMai_PayOrder data, WaiMaiPay.OnPayListener listener) {
        new WaiMaiPay(this, listener).pay(path, data);
    }
}
