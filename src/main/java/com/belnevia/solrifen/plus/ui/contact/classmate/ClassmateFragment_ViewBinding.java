/*
 * Binds a ClassmateFragment's view fields to the views found by resource id in a source layout,
 * and sends clicks on the search container to the fragment's jumpSearch method. The constructor
 * fills every field and installs that click listener. unbind later nulls the same fields and
 * removes the listener. Each binding can be unbound only once.
 */
package com.belnevia.solrifen.plus.ui.contact.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassmateFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null means the bindings were already cleared.
   */
  private ClassmateFragment fragment;

  /**
   * Kept apart from target.flSearch so unbind can still reach the view and remove its listener.
   */
  private View searchView;

  @UiThread
  public ClassmateFragment_ViewBinding(final ClassmateFragment target, View source) {
    this.fragment = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both for a
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'jumpSearch'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    searchView = view;
    // Rapid repeated clicks are filtered before doClick reaches jumpSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpSearch();
      }
    });
    // Each lookup throws if the id is absent or the view is not of the given class, so a layout
    // mismatch fails here at binding time.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvAcademyMajor = Utils.findRequiredViewAsType(source, R.id.tv_academy_major, "field 'tvAcademyMajor'", TextView.class);
    // Bound as a plain View, with no cast.
    target.dividerAcademyMjaor = Utils.findRequiredView(source, R.id.divider_academy_major, "field 'dividerAcademyMjaor'");
    target.flAcademyMajor = Utils.findRequiredViewAsType(source, R.id.fl_academy_major, "field 'flAcademyMajor'", FrameLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassmateFragment target = this.fragment;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.titleBar = null;
    target.flSearch = null;
    target.rlSearch = null;
    target.etSearch = null;
    target.ivClose = null;
    target.tvGrade = null;
    target.tvAcademyMajor = null;
    target.dividerAcademyMjaor = null;
    target.flAcademyMajor = null;
    target.tvSex = null;
    target.rvUser = null;
    target.twinkRefresh = null;

    // Removes the anonymous listener, which holds a reference to the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
