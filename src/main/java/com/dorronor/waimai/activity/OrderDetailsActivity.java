package com.dorronor.waimai.activity;

import android.widget.TextView;

import com.dorronor.waimai.R;

/** An order's details (their content lies outside these files): shows the order id it opens on. */
public class OrderDetailsActivity extends SwipeBaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void initData() {
        TextView tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderId.setText(getIntent().getStringExtra(ORDER_ID));
    }
}
