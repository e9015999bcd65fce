package com.dorronor.waimai.activity;

/** Base of the order screens. */
public abstract class SwipeBaseActivity extends BaseActivity {
    public static final String ORDER_ID = "order_id";
}
