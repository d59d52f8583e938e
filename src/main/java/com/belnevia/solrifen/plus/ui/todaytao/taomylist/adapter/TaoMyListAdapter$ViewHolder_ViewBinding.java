/*
 * Wires the views of one list row into the fields of TaoMyListAdapter.ViewHolder and later
 * releases them. The constructor looks up each view under the row's root by resource ID and casts
 * it to the field's type. unbind then sets every field back to null, so the holder no longer
 * refers to the row's views.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taomylist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class TaoMyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set in the constructor and cleared by unbind, so a null
   * value marks that the bindings have already been released.
   */
  private TaoMyListAdapter.ViewHolder target;

  @UiThread
  public TaoMyListAdapter$ViewHolder_ViewBinding(TaoMyListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing ID, or a view of another type under that ID, raises an
    // error whose message names the field given in the quoted string.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvStateInfo = Utils.findRequiredViewAsType(source, R.id.tv_state_info, "field 'tvStateInfo'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    // The divider is kept as a plain View, so no cast is needed for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvRePublish = Utils.findRequiredViewAsType(source, R.id.tv_re_publish, "field 'tvRePublish'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvPolish = Utils.findRequiredViewAsType(source, R.id.tv_polish, "field 'tvPolish'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvMoreOpt = Utils.findRequiredViewAsType(source, R.id.tv_more_opt, "field 'tvMoreOpt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoMyListAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvCurrentPrice = null;
    target.tvStateInfo = null;
    target.llDesc = null;
    target.divider = null;
    target.tvRePublish = null;
    target.tvDel = null;
    target.tvPolish = null;
    target.tvEdit = null;
    target.tvMoreOpt = null;
  }
}
