/*
 * Wires the views of a search screen into a SearchFragment's fields and later clears them,
 * following the Butterknife Unbinder contract. The constructor looks up each view by resource ID
 * inside the given root view and casts it to the field's type. Utils.findRequiredViewAsType throws
 * if a view is missing or of another type, naming the quoted field in its message. The target
 * field links the two methods: unbind reads and clears it, so unbind works once per instance.
 */
package com.belnevia.solrifen.plus.ui.contact.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null marks the bindings as already cleared.
   */
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Lookups run in this order, so if one throws, the fields assigned before it stay set on the
    // fragment while the later ones are left untouched.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llSearchOption = Utils.findRequiredViewAsType(source, R.id.ll_search_option, "field 'llSearchOption'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSearchStudent = Utils.findRequiredViewAsType(source, R.id.tv_search_student, "field 'tvSearchStudent'", TextView.class);
    target.tvSearchTeacher = Utils.findRequiredViewAsType(source, R.id.tv_search_teacher, "field 'tvSearchTeacher'", TextView.class);
    target.tvSearchMedia = Utils.findRequiredViewAsType(source, R.id.tv_search_media, "field 'tvSearchMedia'", TextView.class);
    target.rlSearchStudent = Utils.findRequiredViewAsType(source, R.id.rl_search_student, "field 'rlSearchStudent'", RelativeLayout.class);
    target.rlSearchTeacher = Utils.findRequiredViewAsType(source, R.id.rl_search_teacher, "field 'rlSearchTeacher'", RelativeLayout.class);
    target.rlSearchMedia = Utils.findRequiredViewAsType(source, R.id.rl_search_media, "field 'rlSearchMedia'", RelativeLayout.class);
    target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
    target.rvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rvTeacher'", RecyclerView.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'rvMedia'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so a second call
    // finds null and throws instead of silently running again.
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no references to the old view
    // hierarchy.
    target.titleBar = null;
    target.etSearch = null;
    target.llSearchOption = null;
    target.ivClose = null;
    target.tvSearchStudent = null;
    target.tvSearchTeacher = null;
    target.tvSearchMedia = null;
    target.rlSearchStudent = null;
    target.rlSearchTeacher = null;
    target.rlSearchMedia = null;
    target.rvStudent = null;
    target.rvTeacher = null;
    target.rvMedia = null;
    target.twinkRefresh = null;
  }
}
