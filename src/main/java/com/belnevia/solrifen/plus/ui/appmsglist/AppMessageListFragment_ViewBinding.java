/*
 * Links the fragment's list view, refresh layout and title bar to the views with their ids in the
 * inflated layout, checking each view's type. unbind nulls them again so the fragment stops
 * holding the views.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class AppMessageListFragment_ViewBinding implements Unbinder {
  private AppMessageListFragment target;

  @UiThread
  public AppMessageListFragment_ViewBinding(AppMessageListFragment target, View source) {
    this.target = target;

    target.lvAppMsg = Utils.findRequiredViewAsType(source, R.id.lv_app_msg, "field 'lvAppMsg'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageListFragment target = this.target;
    // target is cleared first, so a repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAppMsg = null;
    target.refreshLayout = null;
    target.titleBar = null;
  }
}
