/*
 * Fills the fragment's title bar, list and refresh layout fields with the views found by id in the
 * inflated layout, and sets them back to null on unbind. The lookups happen in the constructor, so
 * the fields are usable once the binding exists.
 */
package com.belnevia.solrifen.plus.ui.mediainnerinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class MediaInnerInfoFragment_ViewBinding implements Unbinder {
  private MediaInnerInfoFragment target;

  @UiThread
  public MediaInnerInfoFragment_ViewBinding(MediaInnerInfoFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvInnerInfo = Utils.findRequiredViewAsType(source, R.id.rv_inner_info, "field 'rvInnerInfo'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaInnerInfoFragment target = this.target;
    // unbind works once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvInnerInfo = null;
    target.twinkRefresh = null;
  }
}
