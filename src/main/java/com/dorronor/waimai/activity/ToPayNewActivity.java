/*
 * Checkout screen that pays either an existing order (by order id) or a walk-in bill described by
 * a parameter map, using account balance, Alipay, WeChat or a friend-pay choice. initView and
 * initData bind the views, read the intent extras, start an optional countdown and ask the server
 * for the member's balance; the balance reply decides whether one method is chosen alone or
 * balance is combined with an outside method. A throttled confirm tap turns the selected markers
 * into a pay code and posts to one of three payment endpoints, and onSuccess dispatches every
 * reply by its request path. When a reply hands off to Alipay or WeChat, needFinish is set so the
 * page closes through goBack on return; WeChat success events from EventBus and back presses also
 * end in goBack.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.ResponseAliPay;
import com.dorronor.common.model.ResponseWeChatInfo;
import com.dorronor.common.model.Response_Mine;
import com.dorronor.common.model.Response_WaiMai_PayOrder;
import com.dorronor.common.model.WxInfo;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP callback: each HttpUtils.postUrl call here passes this, and the replies
 * come back through onSuccess keyed by the path that was posted.
 */
public class ToPayNewActivity extends PayActivity implements OnRequestSuccessCallback {


    public static final String TAG = ToPayNewActivity.class.getSimpleName();


    /**
     * Intent extra keys; FROM carries one of the TO_* values, and goBack acts on TO_WAIMAI and
     * TO_WEBVIEW only.
     */
    public static String ORDER_ID = "ORDER_ID";
    public static String MONEY = "MONEY";
    public static String FROM = "FROM";
    public static String TO_GROUP = "TO_GROUP";//团购
    public static String TO_WAIMAI = "TO_WAIMAI";//外卖

    public static String TO_OFFER = "TO_OFFER";//报价
    public static String TO_WEBVIEW = "TO_WEBVIEW";//公用
    public static String BACK_URL = "BACK_URL";
    public static String TO_PAOTUI = "TO_PAOTUI";

    /**
     * Pay code of the current attempt, overwritten from the markers on each confirm; onSuccess
     * reads it to decide whether a payment reply is a balance-only result ("money") or carries
     * Alipay data.
     */
    private String code = "alipay";
    private String aliAuthCode;
    private WxInfo wxInfo;

    private boolean isBalance = false;//是否使用余额
    private String balance;
    private String orderId;
    private String from;
    private String backUrl;
    /**
     * Amount due, from the MONEY extra (0 if absent) or, for a walk-in bill, from its "amount"
     * entry; compared with balance to pick the selection mode.
     */
    private double money;

    private int use_money = 1;
    /**
     * True until the member info reply arrives, then true only when balance covers money. In
     * single mode exactly one method is picked; otherwise balance may be combined with one outside
     * method and use_money is sent.
     */
    private boolean singleSelectMode = true;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.cl_wechat)
    ConstraintLayout clWechat;

    @BindView(R.id.iv_wechat)
    ImageView ivWechat;

    /**
     * Friend-pay row; initData shows it only when Hawk holds "1" under "wxFriend", otherwise it is
     * GONE.
     */
    @BindView(com.caishenghuoquan.waimai.R.id.clWechatFriend)
    ConstraintLayout clWechatFriend;

    @BindView(com.caishenghuoquan.waimai.R.id.ivWechatFriend)
    ImageView ivWechatFriend;

    @BindView(R.id.cl_ali)
    ConstraintLayout clAli;

    @BindView(R.id.iv_ali)
    ImageView ivAli;

    @BindView(R.id.cl_money)
    ConstraintLayout clMoney;

    @BindView(R.id.iv_money)
    ImageView ivMoney;

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @BindView(R.id.tv_payment_amount)
    TextView tvPaymentAmount;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tag1)
    TextView tag1;

    @BindView(R.id.tag2)
    TextView tag2;

    @BindView(R.id.tag3)
    TextView tag3;

    @BindView(R.id.tag4)
    TextView tag4;

    @BindView(R.id.tv_ali_tip)
    TextView tvAliTip;

    @BindView(R.id.tv_money_tip)
    TextView tvMoneyTip;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_wechat_tip)
    TextView tvWechatTip;

    @BindView(R.id.v_bg)
    View vBg;

    @BindView(R.id.v_bg2)
    View vBg2;

    private NumberFormat nf;
    private IWXAPI wxApi;
    /**
     * Walk-in bill fields from INTENT_PARAM_ORDER_PARAM; their entries go into the JSON body of
     * maidan and WeChat requests, and their presence sets isMaiDan.
     */
    private HashMap<String, String> orderParam;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private String countdownTime;
    /**
     * A result for this request code closes the page in onActivityResult.
     */
    public static final int REQUEST_CODE_FRIEND_PAY = 18;


    /**
     * Read from INTENT_PARAM_COUNTDOWN_TIME; 0 when absent, but the countdown only starts if that
     * extra exists.
     */
    private long endTimestamp;//到期时间,单位毫秒
    /**
     * Set just before handing off to Alipay or WeChat so the next onResume, when the user returns,
     * closes the page.
     */
    private boolean needFinish = false;


    private boolean isMaiDan = false;

    /**
     * Confirm-button stream and countdown timer; both are disposed in onDestroy.
     */
    private Disposable clickDisposable;
    private Disposable subscribe;


    /**
     * Opens the page for an order id with the amount and the origin tag goBack uses; no walk-in
     * map or countdown is attached.
     */
    public static void startActivity(Context context, String orderId, double money, String from) {
        Log.e("startActivity", "startActivity: " + orderId + money + from);
        Intent intent = new Intent(context, ToPayNewActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(MONEY, money);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    public static final String INTENT_PARAM_ORDER_PARAM = "orderParam";
    public static final String INTENT_PARAM_COUNTDOWN_TIME = "countdownTime";

    /**
     * Builds an intent for a walk-in bill; the map must hold "amount", which initData parses as
     * the amount due and shows.
     */
    public static Intent buildIntent(Context context, HashMap<String, String> maiDanInfo) {

        Intent intent = new Intent(context, ToPayNewActivity.class);
        intent.putExtra(INTENT_PARAM_ORDER_PARAM, maiDanInfo);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_order_layout);
        ButterKnife.bind(this);
        // Registration lets onMessageEvent receive WeChat success events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // throttleFirst drops further taps within one second of the first, so one press posts one
        // request; filter(checkValide) drops taps whose marker set is not a valid choice.
        clickDisposable = RxView.clicks(btConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(v -> checkValide())
                .subscribe(view -> {
                    // Routing: alipay goes through openAuthScheme, wxpay asks for mini-program
                    // launch data, and the remaining codes (money, friend) post straight to the
                    // walk-in or order endpoint with the chosen code.
                    code = getPayCode();
                    if ("alipay".equals(code)) {
                        openAuthScheme();
                    } else if ("wxpay".equals(code)) {
                        requestWeChatInfo();
                    } else if (isMaiDan) {
                        payForMaidan();
                    } else {
                        payOrder("client/payment/order");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.clickDisposable != null && !this.clickDisposable.isDisposed()) {
            this.clickDisposable.dispose();
        }

        // Disposing stops the countdown from updating views or calling doOnTimeout after the page
        // is destroyed.
        if (this.subscribe != null && !this.subscribe.isDisposed()) {
            this.subscribe.dispose();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.支付页面);
        ivBack.setOnClickListener(v -> goBack());
        nf = NumberFormatUtils.getInstance();
        // The balance reply is handled in onSuccess, where it is compared with money read below.
        getuserInfo();

        // Created with the app's WeChat id; openWeChat uses it to send the mini-program launch
        // request.
        wxApi = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID);

        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        money = intent.getDoubleExtra(MONEY, 0);
        String formattedMoney = nf.format(money);

        from = intent.getStringExtra(FROM);
        backUrl = intent.getStringExtra(BACK_URL);
        endTimestamp = intent.getLongExtra(INTENT_PARAM_COUNTDOWN_TIME, 0);
        tvPaymentAmount.setText(formattedMoney);


        // A walk-in map overrides the MONEY extra: its "amount" entry becomes the amount due and
        // isMaiDan routes later requests to the maidan endpoint.
        if (intent.hasExtra(INTENT_PARAM_ORDER_PARAM)) {
            orderParam = (HashMap<String, String>) intent.getSerializableExtra(INTENT_PARAM_ORDER_PARAM);
            money = Utils.parseDouble(orderParam.get("amount"));
            formattedMoney = nf.format(money);
            tvPaymentAmount.setText(formattedMoney);
            isMaiDan = true;
        }

        if (intent.hasExtra(INTENT_PARAM_COUNTDOWN_TIME)) {
            long currentTime = System.currentTimeMillis();
            // Integer division truncates, so 125.9 seconds left gives 125.
            long totalSecond = (endTimestamp - currentTime) / 1000;

            // Already expired: show the timeout state and return, which also skips the friend-pay
            // visibility step below.
            if (totalSecond < 0) {
                doOnTimeout();
                return;
            }

            // Emits i = 0, 1, 2… once a second; take(1 + totalSecond) stops after 0:00. With
            // totalSecond 125, i = 0 shows minute 2 second 5 and i = 125 shows 0 and 0, then
            // completion calls doOnTimeout. interval ticks off the main thread, so observeOn moves
            // text updates onto it.
            this.subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(1 + totalSecond)
                    .map(i -> {
                        long minute = (totalSecond - i) / 60;
                        long second = (totalSecond - i) % 60;
                        return getString(R.string.pay_time_format, minute, second);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(str -> tvTime.setText(str), Throwable::printStackTrace, () -> doOnTimeout());

        }

        if ("1".equals(Hawk.get("wxFriend"))) {
            clWechatFriend.setVisibility(View.VISIBLE);
        } else {
            clWechatFriend.setVisibility(View.GONE);
        }

    }


    /**
     * Setting a new click listener replaces the one RxView.clicks installed on the button, so
     * confirm taps now only show the timeout toast.
     */
    private void doOnTimeout() {
        tvTime.setText(R.string.支付超时);
        btConfirm.setOnClickListener(v -> ToastUtil.show(R.string.支付超时));

    }

    //获取用户信息
    private void getuserInfo() {
        try {
            // Posts with no body; the reply is handled under "client/member/info" in onSuccess.
            HttpUtils.postUrl(this, "client/member/info", null, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //请求支付宝支付
    public void openAuthScheme() {

        // Alipay path: a walk-in bill uses requestMaiDan, while an order posts the code set by the
        // confirm handler to the order endpoint.
        if (isMaiDan) {
            requestMaiDan();
            return;
        }
        payOrder("client/payment/order");
    }


    /**
     * Builds the body from the walk-in map's entries plus code "alipay" and type "waimai";
     * use_money is added only in combined mode, 1 when the balance marker is on.
     */
    private void requestMaiDan() {
        JSONObject json = null;
        try {
            json = new JSONObject(orderParam);
            json.put("code", "alipay");
            json.put("type", "waimai");
            aliAuthCode = null;
            if (!singleSelectMode) {
                json.put("use_money", ivMoney.isSelected() ? 1 : 0);
            }
            HttpUtils.postUrl(this, "client/payment/maidan", json.toString(), true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for money and friend codes on a walk-in bill; a missing or empty map shows a
     * parameter-error toast and sends nothing. The code is written into orderParam itself, so it
     * stays in the map, while requestMaiDan and requestWeChatInfo overwrite it in their own
     * bodies.
     */
    public void payForMaidan() {
        if (orderParam == null || orderParam.isEmpty()) {
            Toast.makeText(ToPayNewActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        orderParam.put("code", code);
        try {
            JSONObject jsonObject = new JSONObject(orderParam);
            HttpUtils.postUrl(this, "client/payment/maidan", jsonObject.toString(), true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Body holds order_id and the current code; a JSONException is only logged, and whatever was
     * put so far is still sent.
     */
    public void payOrder(String url) {

        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("code", code);
            aliAuthCode = null;
            if (!singleSelectMode) {
                json.put("use_money", ivMoney.isSelected() ? 1 : 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestParam = json.toString();

        HttpUtils.postUrl(this, url, requestParam, true, this);
        Log.e(TAG, requestParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing here rather than right after launching Alipay or WeChat keeps this page open
        // until the user comes back.
        if (needFinish) {
            goBack();
        }

    }

    /**
     * A null reply payload does nothing and leaves needFinish unchanged. Otherwise it launches the
     * release build of the mini program named in the reply, setting needFinish before sendReq.
     */
    private void openWeChat(WxInfo wxInfo) {
        if (wxInfo == null) {
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxInfo.getWxapp_id(); // 填小程序原始id
        req.path = wxInfo.getPath();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        needFinish = true;
        wxApi.sendReq(req);


    }

    /**
     * A walk-in bill sends its map with code "wxpay"; an order sends type "order", the code and
     * order_id. The reply with the mini-program id and path arrives under
     * "client/payment/url_wxapp".
     */
    private void requestWeChatInfo() {
        JSONObject json = null;

        try {
            json = new JSONObject();
            if (isMaiDan) {
                json = new JSONObject(orderParam);
                json.put("code", "wxpay");
            } else {
                json.put("type", "order")
                        .put("code", "wxpay")
                        .put("order_id", orderId);
            }
            if (!singleSelectMode) {
                json.put("use_money", ivMoney.isSelected() ? 1 : 0);
            }
            HttpUtils.postUrl(this, "client/payment/url_wxapp", json.toString(), true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onBeforeAnimate() {

    }

    @Override
    public void onSuccess(String request, String result) {
        try {
            Gson gson = new Gson();
            // Dispatch on the posted path; an exception from parsing or a null field falls to the
            // outer catch and shows a parse-error toast, except in the WeChat case, which has its
            // own handler.
            switch (request) {
                case "client/member/info":
                    Response_Mine mine = gson.fromJson(result, Response_Mine.class);
                    if (mine.error.equals("0")) {
                        balance = mine.getData().getMoney();
                        // Example: balance "30" with money 25 gives single mode with balance
                        // preselected; balance "10" gives combined mode with balance and Alipay
                        // both preselected and a multi-choice drawable on the balance marker.
                        singleSelectMode = Utils.parseDouble(balance) >= money;

                        if (singleSelectMode) {
                            ivMoney.setSelected(true);
                        } else {
                            ivMoney.setSelected(true);
                            ivAli.setSelected(true);
                        }
                        ivMoney.setBackgroundResource(singleSelectMode ? R.drawable.btn_dx_selector : R.drawable.btn_fx_selector);

                        changeTextStatus();
                    } else {
                        ToastUtil.show(mine.message);
                    }
                    break;
                case "client/payment/url_wxapp":
                    try {
                        ResponseWeChatInfo weChatInfo = gson.fromJson(result, ResponseWeChatInfo.class);
                        if ("0".equals(weChatInfo.error)) {
                            openWeChat(weChatInfo.data);
                        } else {
                            Utils.exit(this, weChatInfo.error);
                            ToastUtil.show(weChatInfo.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络出现问题");
                    }
                    break;
                case "client/payment/maidan":
                case "client/payment/order":
                    // A balance-only payment needs no outside app. A success reply just closes the
                    // page; a refusal shows the server's message.
                    if ("money".equals(code)) {
                        Response_WaiMai_PayOrder responseWaiMaiPayOrder = gson.fromJson(result, Response_WaiMai_PayOrder.class);
                        if ("0".equals(responseWaiMaiPayOrder.error)) {
                            ToastUtil.show(responseWaiMaiPayOrder.message);
                            goBack();
                        } else {
                            ToastUtil.show(responseWaiMaiPayOrder.message);
                        }
                    } else {
                        // Every other code (alipay, friend) is read as an Alipay reply: empty data
                        // shows the message and closes the page; otherwise data is appended to an
                        // alipays: URI and opened with ACTION_VIEW.
                        ResponseAliPay pay = gson.fromJson(result, ResponseAliPay.class);
                        if ("0".equals(pay.error)) {
                            String data = pay.data;
                            if (TextUtils.isEmpty(data)) {
                                ToastUtil.show(pay.message);
                                goBack();
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + data);
                                intent.setData(content_url);
                                startActivity(intent);
                                needFinish = true;
                            }

                        } else {
                            ToastUtil.show(pay.message);
                        }
                    }
                    break;


            }
        } catch (Exception e) {
            ToastUtil.show("解析错误！");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_FRIEND_PAY){
            goBack();
        }
    }

    @Override
    public void onErrorAnimate() {

    }

    /**
     * Hands the reply data to the inherited DealWithPayOrder and closes the page once its listener
     * reports finish as true.
     */
    private void PayOrder(String path, Data_WaiMai_PayOrder data) {
        DealWithPayOrder(path, data, new WaiMaiPay.OnPayListener() {
            @Override
            public void onFinish(boolean finish) {
                if (finish) {
                    goBack();
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(RefreshEvent event) {
        // A RefreshEvent whose message is "weixin_pay_success" closes the page; other messages are
        // ignored.
        if (event.getmMsg().equals("weixin_pay_success")) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through goBack too, so the origin-specific navigation also happens on
        // back.
        goBack();
    }

    /**
     * Always finishes. From TO_WAIMAI it first opens the order details screen matching
     * MyApplication.MAP with the order id; from TO_WEBVIEW it returns RESULT_OK with the launching
     * intent; other or empty origins just finish.
     */
    private void goBack() {
        if (!TextUtils.isEmpty(from)) {
            Intent intent = new Intent();
            if (from.equals(TO_WAIMAI)) {
                if (MyApplication.MAP.equals(Api.GAODE)) {
                    intent.setClass(ToPayNewActivity.this, OrderDetailsActivity.class);
                } else if (MyApplication.MAP.equals(Api.GOOGLE)) {
                    intent.setClass(ToPayNewActivity.this, OrderDetailsGMSActivity.class);
                }
                intent.putExtra(SwipeBaseActivity.ORDER_ID, orderId);
                startActivity(intent);
            } else if (TO_WEBVIEW.equals(from)) {
                setResult(RESULT_OK, getIntent());
            }
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views again after the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cl_wechat, R.id.cl_ali, R.id.cl_money, com.caishenghuoquan.waimai.R.id.clWechatFriend, R.id.iv_back})
    public void onViewClicked(View view) {
        // Method rows share one handler; the mode decides whether a tap replaces the selection or
        // adjusts a combination.
        switch (view.getId()) {
            case R.id.cl_wechat:
            case com.caishenghuoquan.waimai.R.id.clWechatFriend:
            case R.id.cl_ali:
            case R.id.cl_money:
                //单选模式下只能选择一种支付方式
                if (singleSelectMode) {
                    changeSelectStatusForSingleMode(view);
                } else {
                    changeSelectStatusForMultipleMode(view);
                }
                break;
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    /**
     * XOR is true when an odd number of the markers are on; a single-mode tap always leaves
     * exactly one on. Before the member info reply nothing is selected, so confirm taps are
     * dropped. In combined mode balance is left out because it travels as use_money.
     */
    private boolean checkValide() {
        boolean valide = true;
        if (singleSelectMode) {
            valide = ivMoney.isSelected() ^ ivAli.isSelected() ^ ivWechat.isSelected() ^ ivWechatFriend.isSelected();
        } else {
            valide = ivAli.isSelected() ^ ivWechat.isSelected() ^ ivWechatFriend.isSelected();
        }
        return valide;
    }

    /**
     * Checked in the order balance, Alipay, WeChat; with none of them on, the result is "friend".
     * In combined mode balance never becomes the code.
     */
    private String getPayCode() {
        String code = "friend";
        if (singleSelectMode) {
            if (ivMoney.isSelected()) {
                code = "money";
            } else if (ivAli.isSelected()) {
                code = "alipay";
            } else if (ivWechat.isSelected()) {
                code = "wxpay";
            }
        } else {
            if (ivAli.isSelected()) {
                code = "alipay";
            } else if (ivWechat.isSelected()) {
                code = "wxpay";
            }
        }
        return code;
    }


    /**
     * Exactly one marker ends up selected: the one whose row was tapped.
     */
    private void changeSelectStatusForSingleMode(View view) {
        ivMoney.setSelected(view.getId() == R.id.cl_money);
        ivAli.setSelected(view.getId() == R.id.cl_ali);
        ivWechat.setSelected(view.getId() == R.id.cl_wechat);
        ivWechatFriend.setSelected(view.getId() == com.caishenghuoquan.waimai.R.id.clWechatFriend);
        changeTextStatus();
    }

    /**
     * Tapping balance toggles it; if that leaves neither Alipay nor WeChat on, Alipay is switched
     * on and friend-pay off. Tapping an already selected outside method does nothing; tapping
     * another makes it the only outside method, and choosing friend-pay also turns balance off.
     */
    private void changeSelectStatusForMultipleMode(View view) {
        if (view.getId() == R.id.cl_money) {
            ivMoney.setSelected(!ivMoney.isSelected());
            if (!ivAli.isSelected() && !ivWechat.isSelected()) {
                ivAli.setSelected(true);
                ivWechatFriend.setSelected(false);
            }
            changeTextStatus();
        } else {
            if (view.getId() == R.id.cl_ali && ivAli.isSelected()) {
                return;
            }
            if (view.getId() == R.id.cl_wechat && ivWechat.isSelected()) {
                return;
            }
            if (view.getId() == com.caishenghuoquan.waimai.R.id.clWechatFriend && ivWechatFriend.isSelected()) {
                return;
            }

            ivAli.setSelected(view.getId() == R.id.cl_ali);
            ivWechat.setSelected(view.getId() == R.id.cl_wechat);
            ivWechatFriend.setSelected(view.getId() == com.caishenghuoquan.waimai.R.id.clWechatFriend);
            if (ivWechatFriend.isSelected()) {
                ivMoney.setSelected(false);
            }
            changeTextStatus();
        }
    }

    /**
     * Single mode shows the balance beside the balance marker and the full amount beside a
     * selected Alipay or WeChat row. Combined mode always shows the balance and, when balance is
     * on, the remainder: money 25 with balance 10 gives 15 in pay_tip_format2.
     */
    private void changeTextStatus() {
        if (singleSelectMode) {
            String paidMoney = nf.format(money);
            String str = getString(R.string.pay_tip_format, paidMoney);
            tvMoneyTip.setText(!ivMoney.isSelected() ? "" : "(" + balance + ")");
            tvAliTip.setText(!ivAli.isSelected() ? "" : str);
            tvWechatTip.setText(!ivWechat.isSelected() ? "" : str);
        } else {
            SpannableString spannableString = getMoneyTip();
            tvMoneyTip.setText("(" + spannableString + ")");
            double needPaid = money;
            if (ivMoney.isSelected()) {
                needPaid = needPaid - Utils.parseDouble(balance);
            }
            String paidMoney = nf.format(needPaid);
            String str = getString(R.string.pay_tip_format2, paidMoney);
            tvAliTip.setText(!ivAli.isSelected() ? "" : str);
            tvWechatTip.setText(!ivWechat.isSelected() ? "" : str);
        }
    }

    /**
     * Wraps balance with no spans; changeTextStatus concatenates it into plain text.
     */
    private SpannableString getMoneyTip() {
        return new SpannableString(balance);
    }


}
