/*
 * Connects the fragment's four view fields to views in the inflated layout and later clears them,
 * following ButterKnife's Unbinder contract. Each lookup in the constructor fails when an id is
 * missing or the view has another type. unbind nulls the fields and may be called once, with a
 * second call throwing IllegalStateException. Ids and field names must stay in step with the
 * @BindView fields in EasySightingFragment.
 */
package com.belnevia.solrifen.user.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class EasySightingFragment_ViewBinding implements Unbinder {
  private EasySightingFragment target;

  @UiThread
  public EasySightingFragment_ViewBinding(EasySightingFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.releaseCircle = Utils.findRequiredViewAsType(source, R.id.release_circle, "field 'releaseCircle'", ImageView.class);
    target.classmateCircleLayout = Utils.findRequiredViewAsType(source, R.id.classmate_circle_layout, "field 'classmateCircleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EasySightingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used, so any later unbind call fails the
    // check above.
    this.target = null;

    // Nulls each view set in the constructor, so the fragment holds no views once its layout is
    // gone.
    target.rvList = null;
    target.refresh = null;
    target.releaseCircle = null;
    target.classmateCircleLayout = null;
  }
}
