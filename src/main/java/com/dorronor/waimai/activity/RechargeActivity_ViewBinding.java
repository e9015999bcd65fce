/*
 * Binds the recharge screen's views into the RechargeActivity fields and sends clicks on the
 * Alipay and WeChat layouts to the activity's onClick. The constructor finds each view by id,
 * casts it to the field's type and assigns it. It keeps the two clickable layouts so that unbind
 * can later remove their listeners. Calling unbind once clears every field and listener; calling
 * it a second time throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.common.widget.GridViewForScrollView;
import com.dorronor.waimai.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the Alipay layout.
   */
  private View viewAlipayLayout;

  /**
   * Kept only so unbind can remove the click listener from the WeChat layout.
   */
  private View viewWeixinLayout;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The window's decor view is used as the search root, so lookups cover the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted field name goes into the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridViewForScrollView.class);
    target.etRecharge = Utils.findRequiredViewAsType(source, R.id.et_recharge, "field 'etRecharge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alipayLayout, "field 'llAlipay' and method 'onClick'");
    target.llAlipay = Utils.castView(view, R.id.alipayLayout, "field 'llAlipay'", LinearLayout.class);
    viewAlipayLayout = view;
    // The debouncing listener ignores a click that follows another too quickly. Both layouts call
    // the same target.onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinlay, "field 'llWeXinPay' and method 'onClick'");
    target.llWeXinPay = Utils.castView(view, R.id.weixinlay, "field 'llWeXinPay'", LinearLayout.class);
    viewWeixinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.alipayIv, "field 'ivAlipay'", ImageView.class);
    target.ivWexinPay = Utils.findRequiredViewAsType(source, R.id.weixiiv, "field 'ivWexinPay'", ImageView.class);
    target.mtvchongzhi = Utils.findRequiredViewAsType(source, R.id.chongzhi, "field 'mtvchongzhi'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // target is nulled right after this check, so any later unbind call fails here instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.gridview = null;
    target.etRecharge = null;
    target.llAlipay = null;
    target.llWeXinPay = null;
    target.ivAlipay = null;
    target.ivWexinPay = null;
    target.mtvchongzhi = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    viewAlipayLayout.setOnClickListener(null);
    viewAlipayLayout = null;
    viewWeixinLayout.setOnClickListener(null);
    viewWeixinLayout = null;
  }
}
