/*
 * Connects TaoMyListFragment's three view fields to views in its inflated layout. The constructor
 * looks each view up by id as a required view of the expected type, and unbind clears them again,
 * so the binding can be released only once.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taomylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class TaoMyListFragment_ViewBinding implements Unbinder {
  private TaoMyListFragment fragment;

  @UiThread
  public TaoMyListFragment_ViewBinding(TaoMyListFragment target, View source) {
    this.fragment = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",  TitleBar.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'",  RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoMyListFragment target = this.fragment;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // The reference is cleared first, so a second unbind call throws instead of clearing the
    // fields again.
    this.fragment = null;

    target.titleBar = null;
    target.rvItems = null;
    target.twinkRefresh = null;
  }
}
