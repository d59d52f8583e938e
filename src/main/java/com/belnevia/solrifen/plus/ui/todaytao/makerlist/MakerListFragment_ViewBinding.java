/*
 * Binds the maker list fragment's RecyclerView and refresh layout to its fields on construction,
 * and clears both in unbind, which throws if called a second time.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MakerListFragment_ViewBinding implements Unbinder {
  private MakerListFragment target;

  @UiThread
  public MakerListFragment_ViewBinding(MakerListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of a different class.
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.rvItems = null;
    target.twinkRefresh = null;
  }
}
