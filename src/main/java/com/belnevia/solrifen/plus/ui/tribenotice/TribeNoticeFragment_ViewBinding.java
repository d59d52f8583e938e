/*
 * Links the view fields of TribeNoticeFragment to views in its layout, and clears them again. The
 * constructor looks up each id in the given root view, and the lookup fails if a view is missing
 * or has the wrong type. unbind nulls the fields and may run only once.
 */
package com.belnevia.solrifen.plus.ui.tribenotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class TribeNoticeFragment_ViewBinding implements Unbinder {
  private TribeNoticeFragment target;

  @UiThread
  public TribeNoticeFragment_ViewBinding(TribeNoticeFragment target, View source) {
    this.target = target;

    target.rvTribeNotice = Utils.findRequiredViewAsType(source, R.id.rv_tribe_notice, "field 'rvTribeNotice'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeNoticeFragment target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a call that reenters or repeats fails instead of touching the
    // fields again.
    this.target = null;

    target.rvTribeNotice = null;
    target.twinkRefresh = null;
    target.titleBar = null;
  }
}
