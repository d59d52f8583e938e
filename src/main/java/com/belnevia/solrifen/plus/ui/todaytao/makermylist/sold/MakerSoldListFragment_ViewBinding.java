/*
 * Fills the fragment's four annotated view fields from its inflated layout by id, and clears them
 * again on unbind. Butter Knife's findRequired helpers throw if a view is missing or has the wrong
 * type.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.sold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MakerSoldListFragment_ViewBinding implements Unbinder {
  private MakerSoldListFragment target;

  @UiThread
  public MakerSoldListFragment_ViewBinding(MakerSoldListFragment target, View source) {
    this.target = target;

    // Each field lookup names its field in the message that is used if that lookup fails.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.emptyMakerStub = Utils.findRequiredViewAsType(source, R.id.empty_maker_stub, "field 'emptyMakerStub'", ViewStub.class);
    target.view = Utils.findRequiredView(source, R.id.common_view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerSoldListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment stops holding the views after unbind.
    target.rvList = null;
    target.refresh = null;
    target.emptyMakerStub = null;
    target.view = null;
  }
}
