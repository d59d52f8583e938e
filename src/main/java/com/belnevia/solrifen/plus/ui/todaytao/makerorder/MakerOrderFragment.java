/*
 * Shows one maker product so the user can order it. Its arguments carry either a full product
 * detail or just a product id. With only an id, it asks the presenter to load the detail, which
 * comes back through showMakerDetail. Both paths end in showData, which parses the price, blocks
 * ordering in three cases, fills the views and attaches click handlers. The +/- buttons keep
 * mBuyNum between 1 and 99, and the order button sends the product id and count to the presenter,
 * whose success callback opens the new order and finishes the hosting activity.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.model.MakerOrder;

import unnamed.MakerOrderPresenter;
import com.bumptech.glide.Glide;
import unnamed.UrlRouter;

/**
 * Acts as the view side of MakerOrderContract; the presenter created in inject calls back into
 * showMakerDetail and createOrderSuccess.
 */
public class MakerOrderFragment extends MvpFragment implements View.OnClickListener, MakerOrderContract.View {

    /**
     * Argument keys; each newInstance stores exactly one of them, and onViewCreated checks
     * MAKER_DETAIL first.
     */
    public static final String MAKER_DETAIL = "makerDetail";
    public static final String MAKER_PRODUCT_ID = "maker_product_id";

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_order_add)
    ImageView ivOrderAdd;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.iv_order_minus)
    ImageView ivOrderMinus;
    @BindView(R.id.tv_order_desc)
    TextView tvOrderDesc;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    MakerOrderPresenter presenter;

    MakerDetail mMakerDetail;

    /**
     * Chosen quantity; starts at 1, and onClick keeps it within 1 to 99.
     */
    int mBuyNum = 1;
    /**
     * Unit price parsed in showData; stays 0 if the price string cannot be parsed.
     */
    int mPrice = 0;

    String mProductId;

    public static MakerOrderFragment newInstance(MakerDetail product) {
        MakerOrderFragment fragment = new MakerOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MAKER_DETAIL, product);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MakerOrderFragment newInstance(String productId) {
        MakerOrderFragment fragment = new MakerOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MAKER_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // The same presenter is also stored in the base class field mBasePresenter.
        presenter = new MakerOrderPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_maker_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, nothing is shown or loaded. A passed detail is shown at once;
        // otherwise a non-empty product id starts a load, and the views fill later in
        // showMakerDetail.
        if (getArguments() != null) {
            mMakerDetail = getArguments().getParcelable(MAKER_DETAIL);
            if (mMakerDetail != null) {
                showData();
            } else {
                mProductId = getArguments().getString(MAKER_PRODUCT_ID);
                if (!TextUtils.isEmpty(mProductId)) {
                    presenter.getMakerDetail(mProductId);
                }
            }
        }
    }

    public void showData() {

        // The price must be a whole-number string such as "15"; anything else, for example "15.5"
        // or null, warns, disables ordering and returns before views and listeners are set up.
        try {
            mPrice = Integer.parseInt(mMakerDetail.getPrice());
        } catch (NumberFormatException e) {
            alertWarn("商品价格有误");
            disableOrder();
            return;
        }

        // These two checks only disable the order button and do not return, so the product is
        // still displayed and the quantity buttons still work.
        if (SystemManager.getInstance().getUserId().equalsIgnoreCase(mMakerDetail.getCreator().getId())) {
            alertWarn("自己不能下单自己的商品");
            disableOrder();
        }

        if (mMakerDetail.isDeleteStatus()) {
            alertWarn("商品已下架");
            disableOrder();
        }

        initViews();
        initListeners();
    }

    public void disableOrder() {
        // A disabled view no longer fires its click listener, so the order case in onClick is
        // unreachable after this.
        tvOrder.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        tvOrder.setEnabled(false);
    }

    private void initViews() {
        Glide.with(this)
                .load(mMakerDetail.getFirstImg())
                .into(ivImg);

        tvTitle.setText(mMakerDetail.getTitle());
        tvPrice.setText(mMakerDetail.getPrice());
        // The count always starts at 1, so the minus button shows its cannot-minus image and the
        // total equals the unit price text.
        tvOrderNum.setText("1");
        ivOrderMinus.setImageResource(R.drawable.maker_order_cannot_minus);
        tvOrderDesc.setText(Html.fromHtml(getString(R.string.maker_order_desc)));
        tvAllPrice.setText(mMakerDetail.getPrice());
    }

    private void initListeners() {
        ivOrderMinus.setOnClickListener(this);
        ivOrderAdd.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //加
            case R.id.iv_order_add:
                // At 99, a press only warns, so the count never exceeds 99.
                if (mBuyNum >= 99) {
                    alertWarn("数量超出范围");
                    return;
                }
                // Pre-increment, so buy receives the new count.
                buy(++ mBuyNum);
                break;
            //减
            case R.id.iv_order_minus:
                // At 1, a minus press does nothing, so the count never drops below 1.
                if (mBuyNum > 1) {
                    buy(--mBuyNum);
                }
                break;
            //下单
            case R.id.tv_order:
                presenter.buyerCreateOrder(mMakerDetail.getProductId(), mBuyNum);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the count and total for buyNum without touching mBuyNum; e.g. price 15 with buyNum 3
     * shows "3" and "45". The minus image switches to its cannot-minus look at 1 or below.
     */
    public void buy(int buyNum) {
        tvOrderNum.setText(String.valueOf(buyNum));
        tvAllPrice.setText(String.valueOf(mPrice * buyNum));

        if (buyNum <= 1) {
            ivOrderMinus.setImageResource(R.drawable.maker_order_cannot_minus);
        } else {
            ivOrderMinus.setImageResource(R.drawable.maker_order_minus);
        }
    }

    @Override
    public void createOrderSuccess(String orderId) {
        toast("下单成功");
        // Opens the detail of the new order by its id, then finishes the hosting activity only if
        // the fragment is still attached to one.
        UrlRouter.openMakerOrderDetail(getNotNullContext(), new MakerOrder(orderId));
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showMakerDetail(MakerDetail makerDetail) {
        // Presenter callback for the id path; the loaded detail goes through the same checks and
        // setup as a directly passed one.
        mMakerDetail = makerDetail;
        showData();
    }
}
