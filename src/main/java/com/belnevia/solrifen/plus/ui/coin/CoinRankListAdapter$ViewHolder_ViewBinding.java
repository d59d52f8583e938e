/*
 * Binds the six child views of one ranking row to the fields of CoinRankListAdapter.ViewHolder,
 * looking each one up by id, and clears them again on unbind. The constructor keeps the holder so
 * that unbind can later null its fields. The two calls form a single cycle per binding object.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class CoinRankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoinRankListAdapter.ViewHolder holder;

  @UiThread
  public CoinRankListAdapter$ViewHolder_ViewBinding(CoinRankListAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // findRequiredViewAsType throws when a view with the id is absent or has another type, so
    // after the constructor every one of the six fields is non-null.
    target.order_tv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'order_tv'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.item_num_tv = Utils.findRequiredViewAsType(source, R.id.item_num_tv, "field 'item_num_tv'", TextView.class);
    target.tv_user_info = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tv_user_info'", TextView.class);
    target.order_iv = Utils.findRequiredViewAsType(source, R.id.order_iv, "field 'order_iv'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinRankListAdapter.ViewHolder holder = this.holder;
    // Unbind works once: the holder reference is cleared before the fields, so a second call finds
    // null and throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.order_tv = null;
    holder.tv_name = null;
    holder.item_num_tv = null;
    holder.tv_user_info = null;
    holder.order_iv = null;
    holder.iv_avatar = null;
  }
}
