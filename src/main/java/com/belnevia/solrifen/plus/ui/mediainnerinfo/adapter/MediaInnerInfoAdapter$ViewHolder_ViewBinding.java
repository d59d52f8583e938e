/*
 * Sets the seven view fields of a message row holder from the row view by id, and nulls them again
 * on unbind. The constructor does every lookup, so the holder is fully populated as soon as the
 * binding is created, and unbind may run only once.
 */
package com.belnevia.solrifen.plus.ui.mediainnerinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import butterknife.internal.Utils;

public class MediaInnerInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaInnerInfoAdapter.ViewHolder target;

  @UiThread
  public MediaInnerInfoAdapter$ViewHolder_ViewBinding(MediaInnerInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view at tv_summary must be an HtmlTextView, because the adapter calls setHtml on it.
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", HtmlTextView.class);
    target.tvWatchMore = Utils.findRequiredViewAsType(source, R.id.tv_watch_more, "field 'tvWatchMore'", TextView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'llAttachment'", LinearLayout.class);
    // llContainer is the row wrapper whose bottom padding the adapter switches depending on
    // whether the item has attachments.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaInnerInfoAdapter.ViewHolder target = this.target;
    // Clearing the target first makes any later unbind call throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.tvSummary = null;
    target.tvWatchMore = null;
    target.llAttachment = null;
    target.llContainer = null;
  }
}
