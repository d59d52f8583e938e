/*
 * Finds the school screen's title bar, user list and refresh layout in an inflated layout and
 * assigns them to the fragment's fields; unbind sets those fields back to null.
 */
package com.belnevia.solrifen.plus.ui.contact.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class SchoolFragment_ViewBinding implements Unbinder {
  private SchoolFragment schoolFragment;

  @UiThread
  public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
    this.schoolFragment = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolFragment target = schoolFragment;
    // Clearing the fragment reference next makes a second unbind fail here rather than null the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    schoolFragment = null;

    target.titleBar = null;
    target.rvUser = null;
    target.twinkRefresh = null;
  }
}
