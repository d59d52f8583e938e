/*
 * Connects TransFragment's annotated fields and click handlers to views found under the given root
 * view. The constructor looks up each required view, assigns it to the fragment's field, and
 * attaches debounced click listeners that call jumpMyTrace, jumpMyDone and login. The three
 * clicked views are kept so unbind can detach their listeners. unbind clears every field and
 * listener and may run only once per binding.
 */
package com.belnevia.solrifen.plus.ui.transaction.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private TransFragment target;

  /**
   * Kept only so unbind can remove the click listener on the trace view.
   */
  private View view2131756805;

  private View view2131756806;

  private View view2131756803;

  @UiThread
  public TransFragment_ViewBinding(final TransFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or has another type; the quoted text names
    // the field in that error.
    target.llGuest = Utils.findRequiredViewAsType(source, R.id.ll_guest, "field 'llGuest'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the view is found once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.ll_flow_trace, "field 'llFlowTrace' and method 'jumpMyTrace'");
    target.llFlowTrace = Utils.castView(view, R.id.ll_flow_trace, "field 'llFlowTrace'", LinearLayout.class);
    view2131756805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpMyTrace();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flow_done, "field 'llFlowDone' and method 'jumpMyDone'");
    target.llFlowDone = Utils.castView(view, R.id.ll_flow_done, "field 'llFlowDone'", LinearLayout.class);
    view2131756806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpMyDone();
      }
    });
    target.tvTodoTask = Utils.findRequiredViewAsType(source, R.id.tv_todo_task, "field 'tvTodoTask'", TextView.class);
    target.tvMakeTrans = Utils.findRequiredViewAsType(source, R.id.tv_make_trans, "field 'tvMakeTrans'", TextView.class);
    target.rvTodoTask = Utils.findRequiredViewAsType(source, R.id.rv_todo_task, "field 'rvTodoTask'", RecyclerView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    // The login button has a handler but no field, so this reference is its only holder.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view2131756803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGuest = null;
    target.llContent = null;
    target.llFlowTrace = null;
    target.llFlowDone = null;
    target.tvTodoTask = null;
    target.tvMakeTrans = null;
    target.rvTodoTask = null;
    target.twinkRefresh = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment as target.
    view2131756805.setOnClickListener(null);
    view2131756805 = null;
    view2131756806.setOnClickListener(null);
    view2131756806 = null;
    view2131756803.setOnClickListener(null);
    view2131756803 = null;
  }
}
