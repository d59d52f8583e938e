/*
 * Wires the views of the maker detail fragment's layout into its fields, and later releases them.
 * The constructor looks up each id in the given root view and assigns the result to the matching
 * field of the target fragment. Unbind clears the same fields and drops the target, and it can
 * succeed only once per binding. Both are marked to run on the UI thread.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerdetail;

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

public class MakerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private MakerDetailFragment target;

  @UiThread
  public MakerDetailFragment_ViewBinding(MakerDetailFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an exception naming the field from its description
    // if the id is absent from source or the view is not of the given class, so a layout change
    // that drops or retypes a view fails here at bind time.
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // findRequiredView checks only that the id exists and returns a plain View, as do the other
    // untyped lookups below.
    target.llMakerStatusPlaceHolder = Utils.findRequiredView(source, R.id.ll_maker_status_placeholder, "field 'llMakerStatusPlaceHolder'");
    target.llMakerStatus = Utils.findRequiredViewAsType(source, R.id.ll_maker_status, "field 'llMakerStatus'", LinearLayout.class);
    target.tvMakerStatus = Utils.findRequiredViewAsType(source, R.id.tv_maker_status, "field 'tvMakerStatus'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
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
    target.rlOpt = Utils.findRequiredViewAsType(source, R.id.rl_opt, "field 'rlOpt'", RelativeLayout.class);
    target.tvTalk = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'tvTalk'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.makerOutShelf = Utils.findRequiredView(source, R.id.maker_out_shelf, "field 'makerOutShelf'");
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.llPraiseComment = Utils.findRequiredViewAsType(source, R.id.ll_praise_comment, "field 'llPraiseComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any later call fail the check above with
    // IllegalStateException.
    this.target = null;

    // The fields cleared here must mirror those assigned in the constructor; a field bound there
    // but not cleared here would keep its view reachable after unbind.
    target.nsv = null;
    target.titleBar = null;
    target.llMakerStatusPlaceHolder = null;
    target.llMakerStatus = null;
    target.tvMakerStatus = null;
    target.civAvatar = null;
    target.tvName = null;
    target.tvTime = null;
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
    target.rlOpt = null;
    target.tvTalk = null;
    target.tvOrder = null;
    target.makerOutShelf = null;
    target.viewDivider = null;
    target.llPraiseComment = null;
  }
}
