/*
 * Connects MakerOrderFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field. unbind nulls the same fields and may run only once per binding.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MakerOrderFragment_ViewBinding implements Unbinder {
  private MakerOrderFragment target;

  @UiThread
  public MakerOrderFragment_ViewBinding(MakerOrderFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, raises an exception whose
    // message names the quoted field.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivOrderAdd = Utils.findRequiredViewAsType(source, R.id.iv_order_add, "field 'ivOrderAdd'", ImageView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.ivOrderMinus = Utils.findRequiredViewAsType(source, R.id.iv_order_minus, "field 'ivOrderMinus'", ImageView.class);
    target.tvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tvOrderDesc'", TextView.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerOrderFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old views be collected while the fragment object itself
    // lives on.
    target.ivImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.ivOrderAdd = null;
    target.tvOrderNum = null;
    target.ivOrderMinus = null;
    target.tvOrderDesc = null;
    target.tvAllPrice = null;
    target.tvOrder = null;
  }
}
