/*
 * Binds the four views of the search fragment's layout into its fields and clears them again. The
 * constructor looks up each required view by id and casts it to the field's type. unbind nulls
 * those fields and its own target, so a second call throws IllegalStateException.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taosearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.IconCenterEditText;

import butterknife.internal.Utils;

public class TaoSearchFragment_ViewBinding implements Unbinder {
  private TaoSearchFragment target;

  @UiThread
  public TaoSearchFragment_ViewBinding(TaoSearchFragment target, View source) {
    this.target = target;

    // If the view is missing or of another type, the lookup fails with an error that names the
    // field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", IconCenterEditText.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoSearchFragment target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etSearch = null;
    target.rvItems = null;
    target.twinkRefresh = null;
  }
}
