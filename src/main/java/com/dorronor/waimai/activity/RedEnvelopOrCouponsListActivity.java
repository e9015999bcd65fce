/*
 * Shows a list of either red envelopes or coupons and returns the one the user taps. A caller
 * builds the launch Intent with buildRedEnvelopIntent or buildCouponsIntent, which store the list
 * and the preselected id. initView picks the mode from whether the red-envelope list extra is
 * present and fills the matching adapter. A tap puts the tapped bean in the result under
 * RESULT_PARAM_RED_ENVELOPE or RESULT_PARAM_COUPONS, with RESULT_OK, and closes the screen.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caishenghuoquan.waimai.R;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.waimai.adapter.CouponsAdapter;
import com.dorronor.waimai.adapter.RedEnvelopAdapter;
import com.dorronor.waimai.model.CouponsBean;
import com.dorronor.waimai.model.HongbaoBean;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopOrCouponsListActivity extends BaseActivity {

    private static final String INTENT_PARAM_VIEW_MODE = "viewMode";
    private static final String INTENT_PARAM_RED_ENVELOPE_ID = "redEnvelopId";
    private static final String INTENT_PARAM_COUPONS_ID = "couponsId";
    private static final String INTENT_PARAM_COUPONS = "coupons";
    private static final String INTENT_PARAM_RED_ENVELOPES = "redEnvelops";

    /**
     * Keys the caller uses to read the chosen item from the result Intent. Each result carries
     * only one of them.
     */
    public static final String RESULT_PARAM_RED_ENVELOPE = "redEnvelop";
    public static final String RESULT_PARAM_COUPONS = "coupons";

    public static final int VIEW_MODE_SELECT = 18;
    public static final int VIEW_MODE_HISTORY = 19;


    /**
     * Copies the list into an ArrayList so it can go in as a Serializable extra. A null list makes
     * the ArrayList constructor throw NullPointerException. selectedId marks which entry the
     * adapter shows as already chosen.
     */
    public static Intent buildRedEnvelopIntent(Context context, List<HongbaoBean> redEnvelopes, String selectedId) {
        Intent intent = new Intent(context, RedEnvelopOrCouponsListActivity.class);
        intent.putExtra(INTENT_PARAM_RED_ENVELOPES, new ArrayList<>(redEnvelopes));
        intent.putExtra(INTENT_PARAM_RED_ENVELOPE_ID, selectedId);
        return intent;
    }

    /**
     * Same as the red-envelope builder, but under the coupon keys. Without the red-envelope extra,
     * initView falls into coupon mode.
     */
    public static Intent buildCouponsIntent(Context context, List<CouponsBean> coupons, String selectedId) {
        Intent intent = new Intent(context, RedEnvelopOrCouponsListActivity.class);
        intent.putExtra(INTENT_PARAM_COUPONS, new ArrayList<>(coupons));
        intent.putExtra(INTENT_PARAM_COUPONS_ID, selectedId);
        return intent;
    }


    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(com.dorronor.waimai.R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(com.dorronor.waimai.R.layout.activity_red_envelop_or_coupons_list);
        ButterKnife.bind(this);
        // Leaving this way sets no result, so the caller gets Android's default RESULT_CANCELED
        // and no item.
        backIv.setOnClickListener(view -> finish());
        BaseRvAdapter adapter;
        Intent intent = getIntent();
        // Any intent without the red-envelope list goes to the coupon branch, even if it has no
        // coupon list either.
        if (intent.hasExtra(INTENT_PARAM_RED_ENVELOPES)) {
            String selectedId = intent.getStringExtra(INTENT_PARAM_RED_ENVELOPE_ID);
            ArrayList<HongbaoBean> list = (ArrayList<HongbaoBean>) intent.getSerializableExtra(INTENT_PARAM_RED_ENVELOPES);
            RedEnvelopAdapter redEnvelopAdapter = new RedEnvelopAdapter(this, true);
            redEnvelopAdapter.setSelectedRedEnvelopId(selectedId);
            redEnvelopAdapter.addData(list);
            // The tapped bean is sent back as is. Finishing right after setResult delivers it to
            // the caller's onActivityResult.
            redEnvelopAdapter.setOnItemClickListener((position, hongbaoBean) -> {
                Intent data = new Intent();
                data.putExtra(RESULT_PARAM_RED_ENVELOPE, hongbaoBean);
                setResult(RESULT_OK, data);
                finish();
            });
            titleTv.setText(com.dorronor.waimai.R.string.使用红包);
            adapter = redEnvelopAdapter;
        } else {
            String selectedId = intent.getStringExtra(INTENT_PARAM_COUPONS_ID);
            ArrayList<CouponsBean> list = (ArrayList<CouponsBean>) intent.getSerializableExtra(INTENT_PARAM_COUPONS);
            CouponsAdapter couponsAdapter = new CouponsAdapter(this, true);
            couponsAdapter.setSelectedCouponsId(selectedId);
            couponsAdapter.addData(list);
            couponsAdapter.setOnItemClickListener((position, couponsBean) -> {
                Intent data = new Intent();
                data.putExtra(RESULT_PARAM_COUPONS, couponsBean);
                setResult(RESULT_OK, data);
                finish();
            });
            titleTv.setText(com.dorronor.waimai.R.string.使用优惠券);
            adapter = couponsAdapter;
        }
        // Whichever adapter the branch built is attached here through the shared BaseRvAdapter
        // type.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    /**
     * Nothing is loaded here; all shown data comes from the launch Intent in initView.
     */
    @Override
    protected void initData() {

    }
}
