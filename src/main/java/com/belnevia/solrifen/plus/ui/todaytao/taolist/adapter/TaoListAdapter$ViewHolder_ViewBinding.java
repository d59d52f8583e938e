/*
 * Wires a TaoListAdapter.ViewHolder's view fields to the children of its inflated row, and later
 * releases them. The constructor is reached from the holder's ButterKnife.bind call. It looks up
 * each child by id and casts it, so the row layout must contain all ten ids with matching view
 * types. unbind clears the same fields and may run only once per binding.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class TaoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets this to null, which is how a second unbind is detected.
   */
  private TaoListAdapter.ViewHolder target;

  @UiThread
  public TaoListAdapter$ViewHolder_ViewBinding(final TaoListAdapter.ViewHolder target, View source)
   {
    this.target = target;
    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view has another type. A layout change therefore fails on the first bind instead of leaving
    // a null field to crash later.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.tvTaoDesc = Utils.findRequiredViewAsType(source, R.id.tv_tao_desc, "field 'tvTaoDesc'", TextView.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing, so a double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.civAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvOldPrice = null;
    target.tvCurrentPrice = null;
    target.rvImg = null;
    target.tvTaoDesc = null;
    target.tvBrowse = null;
    target.tvLike = null;
    target.tvCommentNum = null;
  }
}
