/*
 * Fills the five view fields of TribeNoticeAdapter.ViewHolder from one row view, and clears them
 * on unbind. Each lookup requires the view to exist with the given type; tvContent must be an
 * HtmlTextView so the adapter can call setHtml on it. A single holder binding may be released only
 * once.
 */
package com.belnevia.solrifen.plus.ui.tribenotice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import butterknife.internal.Utils;

public class TribeNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TribeNoticeAdapter.ViewHolder holder;

  @UiThread
  public TribeNoticeAdapter$ViewHolder_ViewBinding(TribeNoticeAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    holder.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeNoticeAdapter.ViewHolder target = this.holder;
    // Repeating unbind throws, because holder was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the object can't be unbound twice.
    this.holder = null;

    target.tvTime = null;
    target.tvTitle = null;
    target.tvDay = null;
    target.tvRead = null;
    target.tvContent = null;

  }
}
