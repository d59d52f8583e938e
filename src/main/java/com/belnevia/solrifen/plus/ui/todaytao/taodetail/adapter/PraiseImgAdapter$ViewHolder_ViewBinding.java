/*
 * Binds the three child views of a praise-avatar row to the matching fields of a
 * PraiseImgAdapter.ViewHolder, looking each up by id in the source view, and unbind nulls them
 * again.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taodetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class PraiseImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PraiseImgAdapter.ViewHolder target;

  @UiThread
  public PraiseImgAdapter$ViewHolder_ViewBinding(PraiseImgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvMoreNum = Utils.findRequiredViewAsType(source, R.id.tv_more_num, "field 'tvMoreNum'", TextView.class);
    target.llMoreData = Utils.findRequiredViewAsType(source, R.id.ll_more_data, "field 'llMoreData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseImgAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvMoreNum = null;
    target.llMoreData = null;
  }
}
