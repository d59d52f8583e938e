/*
 * Binds SeeAllTribeMemberFragment's three view fields (title bar, list and refresh layout) by
 * looking up their ids in the inflated root, and sets them back to null on unbind.
 */
package com.belnevia.solrifen.plus.ui.welcomenew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class SeeAllTribeMemberFragment_ViewBinding implements Unbinder {
  private SeeAllTribeMemberFragment target;

  @UiThread
  public SeeAllTribeMemberFragment_ViewBinding(SeeAllTribeMemberFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
    // type, fails while binding instead of leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeAllTribeMemberFragment target = this.target;
    // Unbinding works once only. The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refresh = null;
  }
}
