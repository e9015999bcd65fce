/*
 * Lets the member pick or type an amount and choose a payment channel. It then sends a recharge
 * order at client/member/recharge through PayActivity and closes once the listener reports true.
 * initView sets up the grid and buttons before initData marks Alipay, in the order BaseActivity
 * keeps.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.widget.GridViewForScrollView;
import com.dorronor.waimai.R;

/**
 * Recharges the member's balance: an amount from the grid or typed in, paid by Alipay or WeChat.
 * Its views are bound by the checked-in RechargeActivity_ViewBinding.
 */
public class RechargeActivity extends PayActivity {
    TextView tvTitle;
    ImageView ivBack;
    GridViewForScrollView gridview;
    EditText etRecharge;
    LinearLayout llAlipay;
    LinearLayout llWeXinPay;
    ImageView ivAlipay;
    ImageView ivWexinPay;
    TextView mtvchongzhi;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.充值);
        ivBack.setOnClickListener(v -> finish());
        String[] amounts = getResources().getStringArray(R.array.recharge_amounts);
        gridview.setAdapter(new ArrayAdapter<>(this, R.layout.item_recharge_amount, amounts));
        // A grid tap only copies that amount into the field, which stays editable, and the field's
        // text is what gets sent.
        gridview.setOnItemClickListener((parent, view, position, id) -> etRecharge.setText(amounts[position]));
        mtvchongzhi.setOnClickListener(v -> recharge());
    }

    @Override
    protected void initData() {
        ivAlipay.setSelected(true);
    }

    /** the two payment rows: the tapped one is selected */
    public void onClick(View view) {
        // Both states come from one id, so tapping either row leaves exactly one channel marked.
        ivAlipay.setSelected(view.getId() == R.id.alipayLayout);
        ivWexinPay.setSelected(view.getId() == R.id.weixinlay);
    }

    private void recharge() {
        Data_WaiMai_PayOrder order = new Data_WaiMai_PayOrder();
        order.amount = etRecharge.getText().toString();
        // The code is wxpay only while the WeChat icon is selected; in every other case, including
        // the default, it is alipay.
        order.code = ivWexinPay.isSelected() ? "wxpay" : "alipay";
        DealWithPayOrder("client/member/recharge", order, finish -> {
            if (finish) {
                finish();
            }
        });
    }
}
