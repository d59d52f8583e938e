/*
 * Looks up the fragment's title bar, item list and refresh layout in the inflated view, stores
 * them in its fields, and clears those fields again on unbind; a binding unbinds only once, and a
 * second call throws.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taocategorylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class TaoCategoryListFragment_ViewBinding implements Unbinder {
  private TaoCategoryListFragment target;

  @UiThread
  public TaoCategoryListFragment_ViewBinding(TaoCategoryListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the expected type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoCategoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvItems = null;
    target.twinkRefresh = null;
  }
}
