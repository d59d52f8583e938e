/*
 * Assigns the fragment's list, refresh layout and title bar by finding each view id in the given
 * root view. unbind clears those fields once. A missing id or a wrong view type fails during
 * construction with an error naming the field.
 */
package com.belnevia.solrifen.plus.ui.innerinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class InnerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws IllegalStateException.
   */
  private InnerInfoFragment target;

  @UiThread
  public InnerInfoFragment_ViewBinding(InnerInfoFragment target, View source) {
    this.target = target;

    target.rvInnerInfo = Utils.findRequiredViewAsType(source, R.id.rv_inner_info, "field 'rvInnerInfo'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is rejected even if clearing the fields fails partway.
    this.target = null;

    target.rvInnerInfo = null;
    target.twinkRefresh = null;
    target.titleBar = null;
  }
}
