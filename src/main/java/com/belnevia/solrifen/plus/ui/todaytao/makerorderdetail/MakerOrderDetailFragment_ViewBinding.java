/*
 * Connects MakerOrderDetailFragment's view fields to the views of an inflated order-detail layout
 * and clears them again. The constructor resolves each id in the source view, in the order listed,
 * and assigns it to the named field with the requested view class. unbind resets exactly the
 * fields the constructor set and may run only once per binding. A field added to one of the two
 * methods needs a matching line in the other.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import butterknife.internal.Utils;

public class MakerOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards.
   */
  private MakerOrderDetailFragment target;

  @UiThread
  public MakerOrderDetailFragment_ViewBinding(MakerOrderDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field if the id is absent or the
    // view is not of the requested class. The layout must therefore contain every id below with a
    // compatible view type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.scrollOrderDetail = Utils.findRequiredViewAsType(source, R.id.scroll_order_detail, "field 'scrollOrderDetail'", ScrollView.class);
    target.orderImg = Utils.findRequiredViewAsType(source, R.id.order_img, "field 'orderImg'", ImageView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    // The cast is to MaterialRatingBar from the materialratingbar library, so the layout element
    // must be that class or a subclass of it.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    // This and the other containers requested as LinearLayout must be LinearLayouts in the layout,
    // whatever their field names suggest.
    target.relativeRatingbar = Utils.findRequiredViewAsType(source, R.id.relative_ratingbar, "field 'relativeRatingbar'", LinearLayout.class);
    target.buyerOrderStatusDesc = Utils.findRequiredViewAsType(source, R.id.buyer_order_status_desc, "field 'buyerOrderStatusDesc'", TextView.class);
    target.buyOrdered = Utils.findRequiredViewAsType(source, R.id.buy_ordered, "field 'buyOrdered'", TextView.class);
    target.buyerPend = Utils.findRequiredViewAsType(source, R.id.buyer_pend, "field 'buyerPend'", TextView.class);
    target.buyerPendFinish = Utils.findRequiredViewAsType(source, R.id.buyer_pend_finish, "field 'buyerPendFinish'", TextView.class);
    target.buyerPendComment = Utils.findRequiredViewAsType(source, R.id.buyer_pend_comment, "field 'buyerPendComment'", TextView.class);
    target.linearBuyerOrderStatus = Utils.findRequiredViewAsType(source, R.id.linear_buyer_order_status, "field 'linearBuyerOrderStatus'", LinearLayout.class);
    target.sellerPendStatusDesc = Utils.findRequiredViewAsType(source, R.id.seller_pend_status_desc, "field 'sellerPendStatusDesc'", TextView.class);
    target.sellerOrdered = Utils.findRequiredViewAsType(source, R.id.seller_ordered, "field 'sellerOrdered'", TextView.class);
    target.sellerPend = Utils.findRequiredViewAsType(source, R.id.seller_pend, "field 'sellerPend'", TextView.class);
    target.sellerPendFinish = Utils.findRequiredViewAsType(source, R.id.seller_pend_finish, "field 'sellerPendFinish'", TextView.class);
    target.linearSellerOrder = Utils.findRequiredViewAsType(source, R.id.linear_seller_order, "field 'linearSellerOrder'", LinearLayout.class);
    target.orderManAvatar = Utils.findRequiredViewAsType(source, R.id.order_man_avatar, "field 'orderManAvatar'", ImageView.class);
    target.orderManName = Utils.findRequiredViewAsType(source, R.id.order_man_name, "field 'orderManName'", TextView.class);
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", TextView.class);
    // The field name and the resource id are spelled differently here, so renaming either one
    // means updating this line and its matching line in unbind.
    target.orderSatisty = Utils.findRequiredViewAsType(source, R.id.order_satisfy, "field 'orderSatisty'", TextView.class);
    target.linearOrderInfo = Utils.findRequiredViewAsType(source, R.id.linear_order_info, "field 'linearOrderInfo'", LinearLayout.class);
    target.contactImg = Utils.findRequiredViewAsType(source, R.id.contact_img, "field 'contactImg'", ImageView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.linearOrderTime = Utils.findRequiredViewAsType(source, R.id.linear_order_time, "field 'linearOrderTime'", LinearLayout.class);
    // findRequiredView returns a plain View with no cast, so any view class works for this id.
    target.linearLine = Utils.findRequiredView(source, R.id.linear_line, "field 'linearLine'");
    target.groupLinearTime = Utils.findRequiredViewAsType(source, R.id.group_linear_time, "field 'groupLinearTime'", LinearLayout.class);
    target.linearOrderNo = Utils.findRequiredViewAsType(source, R.id.linear_order_no, "field 'linearOrderNo'", LinearLayout.class);
    target.goToCommet = Utils.findRequiredViewAsType(source, R.id.go_to_commet, "field 'goToCommet'", TextView.class);
    target.linearGoToCommet = Utils.findRequiredViewAsType(source, R.id.linear_go_to_commet, "field 'linearGoToCommet'", LinearLayout.class);
    target.rejectOrder = Utils.findRequiredViewAsType(source, R.id.reject_order, "field 'rejectOrder'", TextView.class);
    target.acceptOrder = Utils.findRequiredViewAsType(source, R.id.accept_order, "field 'acceptOrder'", TextView.class);
    target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
    target.confirmFinish = Utils.findRequiredViewAsType(source, R.id.confirm_finish, "field 'confirmFinish'", TextView.class);
    target.noComment = Utils.findRequiredViewAsType(source, R.id.no_comment, "field 'noComment'", TextView.class);
    // The only RelativeLayout lookup; changing that element to another container type makes
    // binding fail here.
    target.relativeSellerOrderProcess = Utils.findRequiredViewAsType(source, R.id.relative_seller_order_process, "field 'relativeSellerOrderProcess'", RelativeLayout.class);
    target.buyerGoToComment = Utils.findRequiredViewAsType(source, R.id.buyer_go_to_comment, "field 'buyerGoToComment'", TextView.class);
    // Lookups run top to bottom, so the first missing id aborts the constructor and leaves the
    // fields after it unassigned.
    target.linearProductInfo = Utils.findRequiredViewAsType(source, R.id.linear_product_info, "field 'linearProductInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakerOrderDetailFragment target = this.target;
    // Reading target into a local and clearing the field first makes any later call fail here
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset, so no view from the destroyed layout stays
    // reachable through the fragment.
    target.titleBar = null;
    target.scrollOrderDetail = null;
    target.orderImg = null;
    target.orderTitle = null;
    target.orderNum = null;
    target.orderTotalPrice = null;
    target.ratingBar = null;
    target.relativeRatingbar = null;
    target.buyerOrderStatusDesc = null;
    target.buyOrdered = null;
    target.buyerPend = null;
    target.buyerPendFinish = null;
    target.buyerPendComment = null;
    target.linearBuyerOrderStatus = null;
    target.sellerPendStatusDesc = null;
    target.sellerOrdered = null;
    target.sellerPend = null;
    target.sellerPendFinish = null;
    target.linearSellerOrder = null;
    target.orderManAvatar = null;
    target.orderManName = null;
    target.orderInfo = null;
    target.orderSatisty = null;
    target.linearOrderInfo = null;
    target.contactImg = null;
    target.orderNo = null;
    target.orderTime = null;
    target.linearOrderTime = null;
    // Cleared the same way as the typed fields, even though it was looked up as a plain View.
    target.linearLine = null;
    target.groupLinearTime = null;
    target.linearOrderNo = null;
    target.goToCommet = null;
    target.linearGoToCommet = null;
    target.rejectOrder = null;
    target.acceptOrder = null;
    target.linearBottom = null;
    target.confirmFinish = null;
    target.noComment = null;
    target.relativeSellerOrderProcess = null;
    target.buyerGoToComment = null;
    target.linearProductInfo = null;
  }
}
