/*
 * Looks up the title bar, tab layout and view pager of MakerMyOrderListFragment by id and assigns
 * them to its fields, then nulls them on unbind. Each lookup is required and type-checked, so a
 * layout missing one of these ids fails when the binding is created. A second unbind throws
 * because the stored fragment is already null.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class MakerMyOrderListFragment_ViewBinding implements Unbinder {
  private MakerMyOrderListFragment boundFragment;

  @UiThread
  public MakerMyOrderListFragment_ViewBinding(MakerMyOrderListFragment target, View source) {
    boundFragment = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local, checks it, then clears the field before releasing the three
    // views.
    MakerMyOrderListFragment boundFragment = this.boundFragment;
    if (boundFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundFragment = null;
    boundFragment.titleBar = null;
    boundFragment.tabLayout = null;
    boundFragment.viewPager = null;
  }
}
