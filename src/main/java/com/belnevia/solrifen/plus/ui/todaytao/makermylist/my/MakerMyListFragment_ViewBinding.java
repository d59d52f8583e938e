/*
 * Fills the fragment's five bound view fields from the inflated layout by resource id, and clears
 * them again on unbind. ButterKnife's required lookups throw when a view is missing or has the
 * wrong type.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class MakerMyListFragment_ViewBinding implements Unbinder {
  private MakerMyListFragment target;

  @UiThread
  public MakerMyListFragment_ViewBinding(MakerMyListFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.emptyMakerStub = Utils.findRequiredViewAsType(source, R.id.empty_maker_stub, "field 'emptyMakerStub'", ViewStub.class);
    target.view = Utils.findRequiredView(source, R.id.common_view, "field 'view'");
  }

  @CallSuper
  @Override
  public void unbind() {
    MakerMyListFragment target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refresh = null;
    target.emptyMakerStub = null;
    target.view = null;
  }
}
