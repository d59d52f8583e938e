/*
 * Binds TodayHomeListFragment's @BindView fields with Butterknife. The constructor looks up each
 * id in the source view and assigns it to the matching field, failing when a view is absent or has
 * the wrong type. unbind nulls those fields again, so callbacks that run later see null views.
 */
package com.belnevia.solrifen.plus.ui.todaytao.today;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class TodayHomeListFragment_ViewBinding implements Unbinder {
    private TodayHomeListFragment target;

    @UiThread
    public TodayHomeListFragment_ViewBinding(TodayHomeListFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
        // anchor is looked up as a plain View, so no type cast is checked.
        target.anchor = Utils.findRequiredView(source, R.id.anchor, "field 'anchor'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayHomeListFragment target = this.target;
        // A second unbind throws instead of clearing again, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.flSearch = null;
        target.anchor = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
