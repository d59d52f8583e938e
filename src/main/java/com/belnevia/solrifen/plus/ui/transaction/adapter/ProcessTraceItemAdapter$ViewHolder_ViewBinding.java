/*
 * Binds a process-trace row's subject, time and status TextViews into a
 * ProcessTraceItemAdapter.ViewHolder; unbind clears those fields again so the holder no longer
 * refers to the views.
 */
package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ProcessTraceItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProcessTraceItemAdapter.ViewHolder target;

  @UiThread
  public ProcessTraceItemAdapter$ViewHolder_ViewBinding(ProcessTraceItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this throw, and the error message names the
    // field.
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessTraceItemAdapter.ViewHolder target = this.target;
    // target is set to null below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.tvTime = null;
    target.tvStatus = null;
  }
}
