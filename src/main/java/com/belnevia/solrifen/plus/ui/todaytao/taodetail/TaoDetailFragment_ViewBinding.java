/*
 * Looks up the views of the listing detail screen by id in the inflated layout and assigns each to
 * the matching field of TaoDetailFragment, then sets every one of those fields back to null on
 * unbind. The constructor is marked to run on the UI thread, once the layout has been inflated.
 * unbind may be called once: it drops its reference to the fragment first, so a second call finds
 * null and throws. Any field added here needs both a lookup in the constructor and a matching null
 * assignment in unbind.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taodetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class TaoDetailFragment_ViewBinding implements Unbinder {
  private TaoDetailFragment target;

  /**
   * Each lookup throws with the field name when its id is absent or its view has the wrong type,
   * so a layout change that drops a view fails here at bind time rather than later.
   */
  @UiThread
  public TaoDetailFragment_ViewBinding(TaoDetailFragment target, View source) {
    this.target = target;

    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llOutShelf = Utils.findRequiredViewAsType(source, R.id.ll_out_shelf, "field 'llOutShelf'", LinearLayout.class);
    // Bound as a plain View with no type check, like praiseLine, taoOutShelf and taoWhiteView, so
    // any view type in the layout is accepted.
    target.llOutShelfPlaceHolder = Utils.findRequiredView(source, R.id.ll_out_shelf_placeholder, "field 'llOutShelfPlaceHolder'");
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The three image containers have separate ids, and each is received as a LinearLayout.
    target.llImgContainer1 = Utils.findRequiredViewAsType(source, R.id.ll_img_container1, "field 'llImgContainer1'", LinearLayout.class);
    target.llImgContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_img_container2, "field 'llImgContainer2'", LinearLayout.class);
    target.llImgContainer3 = Utils.findRequiredViewAsType(source, R.id.ll_img_container3, "field 'llImgContainer3'", LinearLayout.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
    target.rvPraise = Utils.findRequiredViewAsType(source, R.id.rv_praise, "field 'rvPraise'", RecyclerView.class);
    target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    target.praiseLine = Utils.findRequiredView(source, R.id.praise_line, "field 'praiseLine'");
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.tvEmptyComment = Utils.findRequiredViewAsType(source, R.id.tv_empty_comment, "field 'tvEmptyComment'", TextView.class);
    target.llCommentList = Utils.findRequiredViewAsType(source, R.id.ll_comment_list, "field 'llCommentList'", LinearLayout.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvRePublish = Utils.findRequiredViewAsType(source, R.id.tv_re_publish, "field 'tvRePublish'", TextView.class);
    // Field names differ from their ids here (rlAllOnShelfOpt uses rl_on_shelf_opt,
    // rlSenderOutShelfOpt uses rl_out_shelf_opt), so renaming a layout id means changing this
    // line, not the field.
    target.rlAllOnShelfOpt = Utils.findRequiredViewAsType(source, R.id.rl_on_shelf_opt, "field 'rlAllOnShelfOpt'", RelativeLayout.class);
    target.rlSenderOutShelfOpt = Utils.findRequiredViewAsType(source, R.id.rl_out_shelf_opt, "field 'rlSenderOutShelfOpt'", RelativeLayout.class);
    target.taoOutShelf = Utils.findRequiredView(source, R.id.tao_out_shelf, "field 'taoOutShelf'");
    target.taoWhiteView = Utils.findRequiredView(source, R.id.tao_white_view, "field 'taoWhiteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoDetailFragment target = this.target;
    // A null target means unbind already ran; because the target is cleared before the fields, a
    // repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null lets the fragment drop its view references once the view
    // is gone while the fragment instance lives on.
    target.nsv = null;
    target.titleBar = null;
    target.llOutShelf = null;
    target.llOutShelfPlaceHolder = null;
    target.civAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvOldPrice = null;
    target.tvCurrentPrice = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.llImgContainer1 = null;
    target.llImgContainer2 = null;
    target.llImgContainer3 = null;
    target.twinkRefresh = null;
    target.rvPraise = null;
    target.llPraise = null;
    target.praiseLine = null;
    target.rvComment = null;
    target.tvEmptyComment = null;
    target.llCommentList = null;
    target.tvLike = null;
    target.tvComment = null;
    target.tvOption = null;
    target.tvDel = null;
    target.tvRePublish = null;
    target.rlAllOnShelfOpt = null;
    target.rlSenderOutShelfOpt = null;
    target.taoOutShelf = null;
    target.taoWhiteView = null;
  }
}
