/*
 * Connects DoneFragment to its layout by finding the title bar, the task RecyclerView and the
 * refresh layout under the root view and assigning them to the fragment's fields. unbind later
 * sets those fields to null and detaches the fragment.
 */
package com.belnevia.solrifen.plus.ui.transaction.done;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class DoneFragment_ViewBinding implements Unbinder {
  private DoneFragment target;

  @UiThread
  public DoneFragment_ViewBinding(DoneFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvProcessTrace = Utils.findRequiredViewAsType(source, R.id.rv_process_trace, "field 'rvProcessTrace'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoneFragment target = this.target;
    // A second unbind fails here, since target is cleared just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvProcessTrace = null;
    target.twinkRefresh = null;
  }
}
