/*
 * Connects the four view fields of TaoListImgAdapter.ViewHolder to the children of an inflated
 * image cell by id, and clears them again on unbind. The cell layout must contain a
 * RelativeLayout, two ImageViews and a TextView under these ids, or binding throws at once.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class TaoListImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private TaoListImgAdapter.ViewHolder target;

  @UiThread
  public TaoListImgAdapter$ViewHolder_ViewBinding(final TaoListImgAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.tvImgSize = Utils.findRequiredViewAsType(source, R.id.tv_img_size, "field 'tvImgSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoListImgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rlContainer = null;
    target.ivImg = null;
    target.ivVideoPlay = null;
    target.tvImgSize = null;
  }
}
