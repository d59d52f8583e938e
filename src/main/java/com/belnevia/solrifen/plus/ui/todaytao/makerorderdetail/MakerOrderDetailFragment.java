/*
 * Shows the detail of one maker order, from either the seller's or the buyer's side, and lets the
 * user act on it. newInstance packs the order into the arguments. onViewCreated reads it back,
 * wires the click handlers and asks the presenter for a fresh copy. showMakerOrderDetail either
 * shows a deleted-order placeholder or stores the new order and rebuilds the screen through
 * setOrderData, which branches into setSellerInfo or setBuyerInfo. Buttons and the title bar
 * action open confirmation dialogs that call the presenter. The show* result callbacks post
 * EventBus events so order lists can update, then re-fetch the detail, so mMakerOrder is always
 * the latest order.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ChartFlow;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.model.MakerOrderDel;
import com.belnevia.solrifen.plus.model.MakerOrderListRefresh;
import com.belnevia.solrifen.plus.model.SellerInfo;
import com.belnevia.solrifen.plus.model.TimeFlow;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityNavigator;
import unnamed.DialogUtils;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import unnamed.MakerOrderDetailPresenter;
import unnamed.UrlRouter;

/**
 * Acts as the click listener for every action view and for the views inside the rating dialog, and
 * as the view half of MakerOrderDetailContract, so presenter results come back through the show*
 * methods below.
 */
public class MakerOrderDetailFragment extends MvpFragment implements View.OnClickListener, MakerOrderDetailContract.View {


    /**
     * Argument key under which newInstance stores the Parcelable order and onViewCreated reads it
     * back.
     */
    public final static String MAKER_ORDER = "makerOrder";
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.order_img)
    ImageView orderImg;

    @BindView(R.id.order_title)
    TextView orderTitle;

    @BindView(R.id.order_num)
    TextView orderNum;

    @BindView(R.id.order_total_price)
    TextView orderTotalPrice;

    @BindView(R.id.rating_bar)
    MaterialRatingBar ratingBar;

    @BindView(R.id.seller_pend_status_desc)
    TextView sellerPendStatusDesc;

    @BindView(R.id.seller_ordered)
    TextView sellerOrdered;
    @BindView(R.id.seller_pend)
    TextView sellerPend;
    @BindView(R.id.seller_pend_finish)
    TextView sellerPendFinish;

    @BindView(R.id.buyer_order_status_desc)
    TextView buyerOrderStatusDesc;

    @BindView(R.id.buy_ordered)
    TextView buyOrdered;
    @BindView(R.id.buyer_pend)
    TextView buyerPend;
    @BindView(R.id.buyer_pend_finish)
    TextView buyerPendFinish;
    @BindView(R.id.buyer_pend_comment)
    TextView buyerPendComment;

    @BindView(R.id.order_no)
    TextView orderNo;

    @BindView(R.id.order_time)
    TextView orderTime;

    @BindView(R.id.linear_seller_order)
    LinearLayout linearSellerOrder;

    @BindView(R.id.linear_bottom)
    LinearLayout linearBottom;

    @BindView(R.id.reject_order)
    TextView rejectOrder;

    @BindView(R.id.accept_order)
    TextView acceptOrder;

    @BindView(R.id.confirm_finish)
    TextView confirmFinish;

    @BindView(R.id.contact_img)
    ImageView contactImg;

    @BindView(R.id.buyer_go_to_comment)
    TextView buyerGoToComment;
    @BindView(R.id.linear_buyer_order_status)
    LinearLayout linearBuyerOrderStatus;
    @BindView(R.id.relative_ratingbar)
    LinearLayout relativeRatingbar;

    @BindView(R.id.order_man_avatar)
    ImageView orderManAvatar;
    @BindView(R.id.order_man_name)
    TextView orderManName;
    @BindView(R.id.order_satisfy)
    TextView orderSatisty;
    @BindView(R.id.order_info)
    TextView orderInfo;
    @BindView(R.id.linear_order_info)
    LinearLayout linearOrderInfo;
    @BindView(R.id.no_comment)
    TextView noComment;
    @BindView(R.id.relative_seller_order_process)
    RelativeLayout relativeSellerOrderProcess;
    @BindView(R.id.group_linear_time)
    LinearLayout groupLinearTime;
    @BindView(R.id.linear_go_to_commet)
    LinearLayout linearGoToCommet;
    @BindView(R.id.linear_product_info)
    LinearLayout linearProductInfo;
    @BindView(R.id.linear_order_time)
    LinearLayout linearOrderTime;
    @BindView(R.id.linear_order_no)
    LinearLayout linearOrderNo;
    @BindView(R.id.scroll_order_detail)
    ScrollView scrollOrderDetail;
    /**
     * Created in inject and also handed to the base class as mBasePresenter, so both refer to the
     * same presenter.
     */
    MakerOrderDetailPresenter presenter;
    /**
     * Seeded from the fragment arguments, then replaced by every showMakerOrderDetail result; it
     * may become null when a fetch returns no order. Every click handler and dialog action reads
     * the order id and side from it.
     */
    MakerOrder mMakerOrder;
    /**
     * Bottom rating dialog, built lazily on the first comment click and reused after that; cancel,
     * submit and evaluateBar are the views found inside it.
     */
    Dialog dialog;
    TextView cancel;
    TextView submit;
    MaterialRatingBar evaluateBar;
    @BindView(R.id.linear_line)
    View linearLine;
    @BindView(R.id.go_to_commet)
    TextView goToCommet;

    /**
     * One-shot flag copied from the order's mark. When it equals "evaluate", the first detail load
     * opens the rating dialog, and the flag is then cleared so later refreshes do not reopen it.
     */
    String mark;

    /**
     * Builds the fragment with the order stored as a Parcelable argument under MAKER_ORDER;
     * onViewCreated depends on this argument being present.
     */
    public static MakerOrderDetailFragment newInstance(MakerOrder makerOrder) {
        MakerOrderDetailFragment fragment = new MakerOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MAKER_ORDER, makerOrder);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the presenter with this fragment as its view and registers the same instance with
     * the base class.
     */
    @Override
    public void inject() {
        presenter = new MakerOrderDetailPresenter(this);
        mBasePresenter = presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_maker_order_detail;
    }

    /**
     * The order matters: the argument order is read first, mark is captured, listeners are
     * attached, and only then is the detail requested with the argument's order id.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mMakerOrder = getArguments().getParcelable(MAKER_ORDER);
            mark = mMakerOrder.getMark();
            initViews();
            initListeners();
        }
        // Runs on every view creation, so the screen always shows fresh data rather than only the
        // passed-in copy.
        presenter.getMakerOrderDetail(mMakerOrder.getOrderId());
    }


    /**
     * Attaches this fragment as the click listener for the action, contact, product and avatar
     * views, and installs the title bar's right-action handler.
     */
    private void initListeners() {
        rejectOrder.setOnClickListener(this);
        acceptOrder.setOnClickListener(this);
        confirmFinish.setOnClickListener(this);
        buyerGoToComment.setOnClickListener(this);
        contactImg.setOnClickListener(this);
        linearProductInfo.setOnClickListener(this);
        orderManAvatar.setOnClickListener(this);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a dialog from the current status. Seller statuses are checked before buyer
                // statuses, and the first match wins. SELLER_PEND_FINISH, BUYER_PEND and
                // BUYER_TRADING open the cancel dialog. SELLER_FINISH, SELLER_CLOSED,
                // BUYER_FINISH, BUYER_CLOSED and BUYER_PEND_GRADE open the delete dialog. Any
                // other status, such as SELLER_PEND, makes the tap do nothing.
                if (mMakerOrder != null) {
                    if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_PEND_FINISH")) {
                        showCancelDialog("确定取消订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_FINISH")) {
                        showDelDialog("是否删除该订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_CLOSED")) {
                        showDelDialog("是否删除该订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_FINISH")) {
                        showDelDialog("是否删除该订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_PEND")) {
                        showCancelDialog("确定取消订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_CLOSED")) {
                        showDelDialog("是否删除该订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_PEND_GRADE")) {
                        showDelDialog("是否删除该订单?", "取消", "确定");
                    } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_TRADING")) {
                        showCancelDialog("确定取消订单?", "取消", "确定");
                    }
                }
            }
        });
    }

    private void initViews() {

    }


    /**
     * The placeholder path is taken only when the order is null and errCode matches the exact
     * code-and-message string. A null order with any other errCode goes to the else branch:
     * mMakerOrder becomes null, setOrderData draws nothing, and the click handlers then ignore
     * taps.
     */
    @Override
    public void showMakerOrderDetail(MakerOrder makerOrder, String errCode) {

        //订单已删除处理
        if (makerOrder == null && TextUtils.equals(errCode, "7001,订单已被你删除")) {
            // Hides the scrolling content and the bottom action bar so that only the placeholder
            // stays visible.
            scrollOrderDetail.setVisibility(View.GONE);
            linearBottom.setVisibility(View.GONE);
            // A ViewStub can be inflated only once. After inflation it is replaced in the
            // hierarchy by its layout, so empty_img and empty_tip are looked up from the root view
            // afterwards.
            ViewStub viewStub = (ViewStub) mBaseRootView.findViewById(R.id.order_is_not_exist);
            viewStub.inflate();
            ImageView emptyImg = (ImageView) mBaseRootView.findViewById(R.id.empty_img);
            emptyImg.setImageResource(R.drawable.content_is_empty);
            TextView tip = (TextView) mBaseRootView.findViewById(R.id.empty_tip);
            tip.setText(UIUtils.getString(R.string.order_is_deleted));
        } else {
            mMakerOrder = makerOrder;
            setOrderData();
            // Simulates a tap on the comment button, which goes through onClick and builds or
            // shows the rating dialog. Clearing mark afterwards keeps the refresh that follows an
            // evaluation from reopening the dialog.
            if (TextUtils.equals(mark, "evaluate")) {
                buyerGoToComment.performClick();
                mark = "";
            }
        }
    }

    /**
     * Fills the product summary, delegates the status chart and action buttons to the seller or
     * buyer branch using isSeller, then rebuilds the time-flow list. Nothing is drawn when
     * mMakerOrder is null.
     */
    private void setOrderData() {
        if (mMakerOrder != null) {
            ImageLoaderUtil.loadRoundedImageWithRadius(mMakerOrder.getProductImg(), orderImg, 8);
            orderTitle.setText(mMakerOrder.getProductTitle());
            // For example, a product number of 2 shows as "数量X2".
            orderNum.setText("数量X" + mMakerOrder.getProductNum());
            orderTotalPrice.setText(mMakerOrder.getTotalPrice());
            if (mMakerOrder.isSeller()) {
                setSellerInfo();
            } else {
                setBuyerInfo();
            }
            orderNo.setText(mMakerOrder.getOrderId());
            orderTime.setText(mMakerOrder.getCreateTime());

            //订单过程
            List<TimeFlow> timeFlows = mMakerOrder.getTimeFlows();
            // This method runs on every refresh, so earlier rows are removed first; without this,
            // each re-fetch would append a duplicate set of time rows.
            if (groupLinearTime != null) {
                groupLinearTime.removeAllViews();
            }
            // With no time flows, the divider line above the list is hidden as well; a non-empty
            // list shows it again.
            if (ListUtils.isEmpty(timeFlows)) {
                linearLine.setVisibility(View.GONE);
            } else {
                linearLine.setVisibility(View.VISIBLE);
                for (int i = 0; i < timeFlows.size(); i++) {
                    TimeFlow timeFlow = timeFlows.get(i);
                    // Null entries are skipped, so the number of rows can be smaller than the list
                    // size.
                    if (timeFlow != null) {
                        // With no parent passed, the row's root layout attributes are not applied,
                        // and addView gives the row the group's default layout params.
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_linear_child_time, null);
                        TextView timeName = (TextView) view.findViewById(R.id.txt_time_name);
                        TextView time = (TextView) view.findViewById(R.id.txt_order_time);
                        timeName.setText(timeFlow.getTimeDescr());
                        time.setText(timeFlow.getTimeDisplay());
                        groupLinearTime.addView(view);
                    }
                }
            }
        }

    }

    /**
     * Seller view: shows the three-step seller chart, the buyer as the other party, and bottom or
     * title-bar actions chosen by the seller status.
     */
    private void setSellerInfo() {
        //修改UI
        linearSellerOrder.setVisibility(View.VISIBLE);
        linearBuyerOrderStatus.setVisibility(View.GONE);
        sellerPendStatusDesc.setText(mMakerOrder.getChartTitle());
        List<ChartFlow> chartFlows = mMakerOrder.getChartFlows();
        // Chart entries map to steps by position: index 0 ordered, 1 pending, 2 pending-finish.
        // Entries beyond index 2 are ignored, and a shorter list leaves the remaining steps
        // unchanged.
        if (!ListUtils.isEmpty(chartFlows)) {
            for (int i = 0; i < chartFlows.size(); i++) {
                ChartFlow chartFlow = chartFlows.get(i);
                if (i == 0) {
                    sellerOrdered.setText(chartFlow.getDesc());
                    // getLightUp picks the on or off icon. setBounds is needed because
                    // setCompoundDrawables draws with the drawable's current bounds; without it
                    // the top icon would have zero size.
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerOrdered.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerOrdered.setCompoundDrawables(null, drawable, null, null);
                    }
                } else if (i == 1) {
                    sellerPend.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerPend.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerPend.setCompoundDrawables(null, drawable, null, null);
                    }
                } else if (i == 2) {
                    sellerPendFinish.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerPendFinish.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sellerPendFinish.setCompoundDrawables(null, drawable, null, null);
                    }
                }
            }
        }

        //购买人
        SellerInfo buyerInfo = mMakerOrder.getBuyerInfo();
        // The seller side shows only the buyer's avatar and name; the satisfaction and sales row
        // is for the buyer side and is hidden here.
        if (buyerInfo != null) {
            ImageLoaderUtil.loadAvatarOrDefault(buyerInfo.getImg(), orderManAvatar, "");
            orderManName.setText(buyerInfo.getName());
            linearOrderInfo.setVisibility(View.GONE);
        }

        //操作
        if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_PEND")) {
            linearBottom.setVisibility(View.VISIBLE);
            rejectOrder.setVisibility(View.VISIBLE);
            acceptOrder.setVisibility(View.VISIBLE);
            titleBar.setRightActionShow(false);

        } else if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_PEND_FINISH")) {
            titleBar.setRightActionShow(true);
            linearBottom.setVisibility(View.VISIBLE);
            rejectOrder.setVisibility(View.GONE);
            acceptOrder.setVisibility(View.GONE);
            confirmFinish.setVisibility(View.VISIBLE);
            titleBar.setRightActionName("取消订单");

        } else if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_FINISH")) {
            titleBar.setRightActionShow(true);
            //订单已完成显示评价
            if (mMakerOrder.getScore() > 0) {
                relativeSellerOrderProcess.setVisibility(View.VISIBLE);
                linearSellerOrder.setVisibility(View.GONE);
                relativeRatingbar.setVisibility(View.VISIBLE);
                ratingBar.setRating(mMakerOrder.getScore());
            } else {
                relativeSellerOrderProcess.setVisibility(View.GONE);
                noComment.setVisibility(View.VISIBLE);
            }
            linearBottom.setVisibility(View.GONE);
            titleBar.setRightActionName("删除订单");

        } else if (TextUtils.equals(mMakerOrder.getSellerStatus(), "SELLER_CLOSED")) {
            titleBar.setRightActionShow(true);
            linearBottom.setVisibility(View.GONE);
            titleBar.setRightActionName("删除订单");
        } else {
            linearBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the width left over by four 60dp items and two 20dp edges into three equal gaps, and
     * uses one gap as both side margins of the second buyer step. For example, if the screen is
     * 1080px wide, dip2px(60) returns 180 and dip2px(20) returns 60, then (1080 - 720 - 120) / 3 =
     * 80px. The cast requires the step's parent to be a RelativeLayout.
     */
    private void setLayoutParams() {
        int width = (UIUtils.getScreenWidth() - UIUtils.dip2px(60) * 4 - UIUtils.dip2px(20) * 2) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buyerPend.getLayoutParams();
        layoutParams.leftMargin = width;
        layoutParams.rightMargin = width;
        buyerPend.setLayoutParams(layoutParams);
    }

    /**
     * Buyer view: spaces the four-step buyer chart, shows the seller as the other party with their
     * stats, and picks title-bar and bottom actions by the buyer status.
     */
    private void setBuyerInfo() {
        setLayoutParams();
        //修改UI
        linearSellerOrder.setVisibility(View.GONE);
        linearBuyerOrderStatus.setVisibility(View.VISIBLE);
        buyerOrderStatusDesc.setText(mMakerOrder.getChartTitle());
        List<ChartFlow> chartFlows = mMakerOrder.getChartFlows();
        // Same index mapping as the seller chart, with a fourth step: 0 ordered, 1 pending, 2
        // pending-finish, 3 pending-comment. Entries after index 3 are ignored.
        if (!ListUtils.isEmpty(chartFlows)) {
            for (int i = 0; i < chartFlows.size(); i++) {
                ChartFlow chartFlow = chartFlows.get(i);
                if (i == 0) {
                    buyOrdered.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyOrdered.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyOrdered.setCompoundDrawables(null, drawable, null, null);
                    }
                } else if (i == 1) {
                    buyerPend.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPend.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPend.setCompoundDrawables(null, drawable, null, null);
                    }
                } else if (i == 2) {
                    buyerPendFinish.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPendFinish.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPendFinish.setCompoundDrawables(null, drawable, null, null);
                    }
                } else if (i == 3) {
                    buyerPendComment.setText(chartFlow.getDesc());
                    if (chartFlow.getLightUp()) {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPendComment.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = UIUtils.getDrawable(R.drawable.maker_status_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        buyerPendComment.setCompoundDrawables(null, drawable, null, null);
                    }
                }
            }
        }

        //卖家信息
        SellerInfo sellerInfo = mMakerOrder.getSellerInfo();
        if (sellerInfo != null) {
            ImageLoaderUtil.loadAvatarOrDefault(sellerInfo.getImg(), orderManAvatar, "");
            orderManName.setText(sellerInfo.getName());
            // For example, a satisfy number of 98 and a sale number of 12 show "98%" and "  销量
            // 12".
            orderSatisty.setText(mMakerOrder.getSatisfyNum() + "%");
            orderInfo.setText("  销量 " + mMakerOrder.getSaleNum());
            linearOrderInfo.setVisibility(View.VISIBLE);
        }

        //操作
        if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_PEND")) {
            linearBottom.setVisibility(View.GONE);
            titleBar.setRightActionName("取消订单");
        } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_PEND_GRADE")) {
            linearBottom.setVisibility(View.VISIBLE);
            rejectOrder.setVisibility(View.GONE);
            acceptOrder.setVisibility(View.GONE);
            confirmFinish.setVisibility(View.GONE);
            buyerGoToComment.setVisibility(View.VISIBLE);
            titleBar.setRightActionName("删除订单");
        } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_TRADING")) {
            linearBottom.setVisibility(View.GONE);
            titleBar.setRightActionName("取消订单");
        } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_FINISH")) {
            linearBottom.setVisibility(View.GONE);
            relativeRatingbar.setVisibility(View.VISIBLE);
            linearBuyerOrderStatus.setVisibility(View.GONE);
            ratingBar.setRating(mMakerOrder.getScore());
            titleBar.setRightActionName("删除订单");
        } else if (TextUtils.equals(mMakerOrder.getBuyerStatus(), "BUYER_CLOSED")) {
            linearBottom.setVisibility(View.GONE);
            titleBar.setRightActionName("删除订单");
        } else {
            linearBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Posts a list-refresh event carrying the closed status and its label, so any subscribed list
     * can update this order, then re-fetches the detail. The event uses the current order's id,
     * while the re-fetch uses the callback's orderId.
     */
    @Override
    public void showRejectSellerOrder(String orderId) {
        if (mMakerOrder != null) {
            EventBus.getDefault().post(new MakerOrderListRefresh(mMakerOrder.getOrderId(), "SELLER_CLOSED", "交易取消"));
        }
        presenter.getMakerOrderDetail(orderId);
    }

    /**
     * Same pattern as reject, but the event carries the pending-finish status after the seller
     * accepts.
     */
    @Override
    public void showAcceptSellerOrder(String orderId) {
        if (mMakerOrder != null) {
            EventBus.getDefault().post(new MakerOrderListRefresh(mMakerOrder.getOrderId(), "SELLER_PEND_FINISH", "待确认完成"));
        }
        presenter.getMakerOrderDetail(orderId);
    }

    /**
     * Same pattern, with the finished status sent after the seller confirms completion.
     */
    @Override
    public void showFinishSellerOrder(String orderId) {
        if (mMakerOrder != null) {
            EventBus.getDefault().post(new MakerOrderListRefresh(mMakerOrder.getOrderId(), "SELLER_FINISH", "交易完成"));
        }
        presenter.getMakerOrderDetail(orderId);
    }

    /**
     * Posts a delete event with the order id and closes the host activity; there is no re-fetch,
     * because the order no longer exists.
     */
    @Override
    public void showDelSellerOrder(String orderId) {
        EventBus.getDefault().post(new MakerOrderDel(mMakerOrder.getOrderId()));
        getActivity().finish();
    }

    /**
     * A seller-side cancel reports the same closed status and label as a reject.
     */
    @Override
    public void showCancelsellerOrder(String orderId) {
        if (mMakerOrder != null) {
            EventBus.getDefault().post(new MakerOrderListRefresh(mMakerOrder.getOrderId(), "SELLER_CLOSED", "交易取消"));
        }
        presenter.getMakerOrderDetail(orderId);
    }

    /**
     * A buyer-side cancel posts no list event and only re-fetches the detail.
     */
    @Override
    public void showCancelBuyerOrder(String orderId) {
        presenter.getMakerOrderDetail(orderId);
    }

    /**
     * Posts the current order object itself as the event, before the re-fetch replaces
     * mMakerOrder, and then reloads the detail so the new score is shown.
     */
    @Override
    public void showEvaluateResult() {
        EventBus.getDefault().post(mMakerOrder);
        presenter.getMakerOrderDetail(mMakerOrder.getOrderId());
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while mMakerOrder is null. Confirm-finish calls the presenter
        // directly, while reject and accept first ask for confirmation.
        if (mMakerOrder != null) {
            if (v.getId() == R.id.reject_order) {
                showRejectDialog("拒绝接单?", "取消", "确定");
            } else if (v.getId() == R.id.accept_order) {
                showAcceptDialog("确定接单?", "取消", "确定");
            } else if (v.getId() == R.id.confirm_finish) {
                presenter.finishSellerOrder(mMakerOrder.getOrderId());
            } else if (v.getId() == R.id.buyer_go_to_comment) {
                //评分
                if (dialog == null) {
                    dialog = DialogUtils.createBottomDialog(mActivity, R.layout.layout_order_evaluate);
                    cancel = (TextView) dialog.findViewById(R.id.cancel_evaluate);
                    cancel.setOnClickListener(this);
                    evaluateBar = (MaterialRatingBar) dialog.findViewById(R.id.evaluate_rating_bar);
                    // The callback reads the submit field when a rating changes; submit is
                    // assigned a few lines below, before the dialog is first shown.
                    evaluateBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                            // The rating is cut to an int, so 0.5 becomes 0 and keeps submit
                            // disabled, while 3.0 enables it.
                            int curRating = (int) rating;
                            if (curRating <= 0) {
                                submit.setBackgroundResource(R.drawable.shape_rect_unenable_tao);
                                submit.setEnabled(false);
                            } else {
                                submit.setBackgroundResource(R.drawable.shape_rect_tao);
                                submit.setEnabled(true);
                            }
                        }
                    });
                    submit = (TextView) dialog.findViewById(R.id.evaluate_comfirm);
                    // Submit starts disabled and only turns on once a whole star is chosen.
                    submit.setBackgroundResource(R.drawable.shape_rect_unenable_tao);
                    submit.setEnabled(false);
                    submit.setOnClickListener(this);
                }
                dialog.show();
            } else if (v.getId() == R.id.cancel_evaluate) {
                if (dialog != null && dialog.isShowing()) {
                    // The rating is reset to zero before dismissing, so the next time the dialog
                    // opens it starts blank.
                    evaluateBar.setProgress(0);
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.evaluate_comfirm) {
                // The same truncation applies here, so a fractional rating below 1 sends nothing.
                // A valid score is sent as orderId and score, and the result arrives in
                // showEvaluateResult.
                int curRating = (int) evaluateBar.getRating();
                if (curRating > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", mMakerOrder.getOrderId());
                    map.put("score", curRating);
                    presenter.evaluateOrder(map);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else if (v.getId() == R.id.contact_img) {
                //联系对方
                SellerInfo otherInfo = mMakerOrder.isSeller() ? mMakerOrder.getBuyerInfo() : mMakerOrder.getSellerInfo();
                if (otherInfo != null)
                    BaiChuanIMHelper.openP2pChattingPage(otherInfo.getId(), null);
            } else if (v.getId() == R.id.linear_product_info) {
                // Opens the product's detail page from its product id.
                UrlRouter.openMakerDetail(mActivity, mMakerOrder.getProductId());
            } else if (v.getId() == R.id.order_man_avatar) {
                // Uses the same other-party rule as contact, but opens that user's home page.
                SellerInfo infos = mMakerOrder.isSeller() ? mMakerOrder.getBuyerInfo() : mMakerOrder.getSellerInfo();
                if (infos != null)
                    ActivityNavigator.openHomePage(mActivity, infos.getId());
            }
        }
    }

    /**
     * Builds a new confirmation dialog on each call. Confirming dismisses it and asks the
     * presenter to reject the order, and the result returns in showRejectSellerOrder.
     */
    private void showRejectDialog(String message, String cancel, String confirm) {
        Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView confirmMessage = (TextView) dialog.findViewById(R.id.confirm_message);
            confirmMessage.getPaint().setFakeBoldText(true);
            TextView confirmCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            confirmCancel.setText(cancel);
            TextView confirmGo = (TextView) dialog.findViewById(R.id.confirm_go);
            confirmGo.getPaint().setFakeBoldText(true);
            confirmCancel.setText(cancel);
            confirmGo.setText(confirm);
            confirmMessage.setText(message);
            confirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.rejectSellerOrder(mMakerOrder.getOrderId());
                }
            });
            // The dialog is not shown while the host activity is finishing.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Same dialog pattern; confirming asks the presenter to accept the order, and the result
     * returns in showAcceptSellerOrder.
     */
    private void showAcceptDialog(String message, String cancel, String confirm) {
        Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView confirmMessage = (TextView) dialog.findViewById(R.id.confirm_message);
            confirmMessage.getPaint().setFakeBoldText(true);
            TextView confirmCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            confirmCancel.setText(cancel);
            TextView confirmGo = (TextView) dialog.findViewById(R.id.confirm_go);
            confirmGo.getPaint().setFakeBoldText(true);
            confirmCancel.setText(cancel);
            confirmGo.setText(confirm);
            confirmMessage.setText(message);
            confirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.acceptSellerOrder(mMakerOrder.getOrderId());
                }
            });
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Same dialog pattern; confirming asks the presenter to delete the order, and the result
     * returns in showDelSellerOrder, which closes the screen.
     */
    private void showDelDialog(String message, String cancel, String confirm) {
        Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView confirmMessage = (TextView) dialog.findViewById(R.id.confirm_message);
            confirmMessage.getPaint().setFakeBoldText(true);
            TextView confirmCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            confirmCancel.setText(cancel);
            TextView confirmGo = (TextView) dialog.findViewById(R.id.confirm_go);
            confirmGo.getPaint().setFakeBoldText(true);
            confirmCancel.setText(cancel);
            confirmGo.setText(confirm);
            confirmMessage.setText(message);
            confirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.delSellerOrder(mMakerOrder.getOrderId());
                }
            });
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Same dialog pattern; confirming cancels the order from whichever side the user is on.
     */
    private void showCancelDialog(String message, String cancel, String confirm) {
        Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView confirmMessage = (TextView) dialog.findViewById(R.id.confirm_message);
            confirmMessage.getPaint().setFakeBoldText(true);
            TextView confirmCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            confirmCancel.setText(cancel);
            TextView confirmGo = (TextView) dialog.findViewById(R.id.confirm_go);
            confirmGo.getPaint().setFakeBoldText(true);
            confirmCancel.setText(cancel);
            confirmGo.setText(confirm);
            confirmMessage.setText(message);
            confirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The seller path reports back in showCancelsellerOrder, which posts a list
                    // event; the buyer path reports back in showCancelBuyerOrder, which only
                    // re-fetches.
                    if (mMakerOrder.isSeller()) {
                        presenter.cancelSellerOrder(mMakerOrder.getOrderId());
                    } else {
                        presenter.cancelBuyerOrder(mMakerOrder.getOrderId());
                    }
                }
            });
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
