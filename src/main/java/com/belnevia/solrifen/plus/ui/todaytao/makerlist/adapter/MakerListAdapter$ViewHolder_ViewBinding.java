/*
 * Wires the seven view fields of a MakerListAdapter.ViewHolder to views found by id in the row
 * layout, and clears them again on unbind. The constructor stores the holder and fills each field
 * from the row view. Unbind may run only once: a second call finds the stored holder already null
 * and throws.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MakerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MakerListAdapter.ViewHolder boundViewHolder;

  @UiThread
  public MakerListAdapter$ViewHolder_ViewBinding(MakerListAdapter.ViewHolder target, View source) {
    boundViewHolder = target;
    // Each lookup is required and type-checked, so a missing id or a view of the wrong class fails
    // here with the quoted field name in the message, instead of leaving a null field.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'tvPublisher'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSellNum = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'tvSellNum'", TextView.class);
    target.tvSatisfyNum = Utils.findRequiredViewAsType(source, R.id.tv_satisfy_num, "field 'tvSatisfyNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerListAdapter.ViewHolder boundViewHolder = this.boundViewHolder;
    if (boundViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the view fields so this binding stops referencing the holder even though the
    // views are released afterwards.
    this.boundViewHolder = null;
    boundViewHolder.ivImg = null;
    boundViewHolder.ivVideoPlay = null;
    boundViewHolder.tvTitle = null;
    boundViewHolder.tvPublisher = null;
    boundViewHolder.tvMoney = null;
    boundViewHolder.tvSellNum = null;
    boundViewHolder.tvSatisfyNum = null;
  }
}
