package com.dorronor.waimai.activity;

/** The order details with the Google map provider (MyApplication.MAP is Api.GOOGLE). */
public class OrderDetailsGMSActivity extends OrderDetailsActivity {
}
