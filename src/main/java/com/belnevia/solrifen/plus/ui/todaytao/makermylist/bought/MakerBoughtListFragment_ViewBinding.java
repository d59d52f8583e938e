/*
 * Connects MakerBoughtListFragment's list, refresh layout, empty-state stub and common view to
 * views by id, and releases them on unbind. The first three lookups check the view class, while
 * the common view is fetched as a plain View to match its field type. The stored fragment is
 * cleared first, so a repeated unbind throws instead of running twice.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.bought;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MakerBoughtListFragment_ViewBinding implements Unbinder {
  private MakerBoughtListFragment boundBoughtFragment;

  @UiThread
  public MakerBoughtListFragment_ViewBinding(MakerBoughtListFragment target, View source) {
    boundBoughtFragment = target;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.emptyMakerStub = Utils.findRequiredViewAsType(source, R.id.empty_maker_stub, "field 'emptyMakerStub'", ViewStub.class);
    // No class check here because the field is declared as View.
    target.view = Utils.findRequiredView(source, R.id.common_view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerBoughtListFragment boundBoughtFragment = this.boundBoughtFragment;
    if (boundBoughtFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the four view fields are released, so a later unbind call hits the null
    // check.
    this.boundBoughtFragment = null;
    boundBoughtFragment.rvList = null;
    boundBoughtFragment.refresh = null;
    boundBoughtFragment.emptyMakerStub = null;
    boundBoughtFragment.view = null;
  }
}
