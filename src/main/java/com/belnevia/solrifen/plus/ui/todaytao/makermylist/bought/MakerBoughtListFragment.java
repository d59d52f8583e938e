/*
 * Shows the orders the user bought as a paged list with pull-to-refresh and load-more. The refresh
 * and load-more callbacks ask the presenter for pages of 10, and the presenter answers through
 * showMakerBuyerList. That method uses isFresh to replace or append, then manages the end-of-list
 * footer and the empty state. Two EventBus handlers on the main thread keep rows in step with
 * other screens: one removes a deleted order, the other marks an order finished. All three paths
 * edit the same list the adapter reads.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.bought;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.model.MakerOrderDel;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.adapter.MakerMyOrderListAdapter;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividertopDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ListUtils;
import unnamed.MakerBoughtListPresenter;

/**
 * desc:
 * 买到的
 */
public class MakerBoughtListFragment extends MvpFragment implements MakerBoughtListContract.View {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.common_view)
    View view;
    @BindView(R.id.empty_maker_stub)
    ViewStub emptyMakerStub;

    /**
     * Created in inject and also stored as mBasePresenter for the base class.
     */
    MakerBoughtListPresenter presenter;

    MakerMyOrderListAdapter adapter;
    /**
     * Backing list of the adapter. Rows change by editing this list and notifying
     * headerAndFooterWrapper.
     */
    List<MakerOrder> list;
    HeaderAndFooterWrapper headerAndFooterWrapper;
    TwinklingRefreshWrapper wrapper;
    /**
     * True when the pending request came from refresh and false for load-more, so the response
     * knows whether to clear or append. Starts true for the first automatic refresh.
     */
    boolean isFresh = true;

    public static MakerBoughtListFragment newInstance() {
        return new MakerBoughtListFragment();
    }

	@Override
	public void inject() {
        presenter = new MakerBoughtListPresenter(this);
        mBasePresenter = presenter;
	}

    @Override
    public int getLayoutId() {
        return R.layout.layout_maker_sold_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        // false selects the buyer row delegate.
        adapter = new MakerMyOrderListAdapter(mActivity, list, false);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new DividertopDecoration(UIUtils.getColor(R.color.bottom_bg_color), UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height_maker)));
        // The RecyclerView shows the wrapper, not the inner adapter, so every change notification
        // below goes to the wrapper.
        rvList.setAdapter(headerAndFooterWrapper);

        wrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                // Refresh always asks for the first page: offset 0, 10 items.
                presenter.getMakerBuyerList(0, 10);
            }

            @Override
            public void onLoadMore() {
                isFresh = false;
                // Load-more uses the current row count as the offset. For example, with 20 rows
                // loaded it requests items 20 to 29.
                presenter.getMakerBuyerList(list.size(), 10);
            }
        });

        // Triggers the first load through the refresh listener above rather than calling the
        // presenter directly.
        refresh.startRefresh();
    }

    @Override
    protected boolean isNeedEventBus() {
        // Opts into EventBus so the two @Subscribe handlers in this class can receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerOrderdel(MakerOrderDel event){
        // Removes at most one order with the matching id. The break right after the removal stops
        // the for-each from continuing over a changed list, which would throw a
        // ConcurrentModificationException.
        if (!ListUtils.isEmpty(list)) {
			for (MakerOrder order : list) {
                if (order != null && TextUtils.equals(order.getOrderId(), event.getOrderId())) {
                    list.remove(order);
                    break;
                }
            }
            headerAndFooterWrapper.notifyDataSetChanged();
            // When the last order is removed, the list area is hidden and the empty state shows
            // the no-trade message.
            if (list.size() == 0) {
                view.setVisibility(View.GONE);
                // A ViewStub loses its parent once inflated, so it is inflated only the first
                // time. Later calls reuse the tip view found by id.
                if (emptyMakerStub.getParent() != null) emptyMakerStub.inflate();
                TextView tv = mBaseRootView.findViewById(R.id.common_empty_tip);
                tv.setText(UIUtils.getString(R.string.maker_order_no_trade));
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMakerBuyerList(List<MakerOrder> list) {
        // A null page changes nothing, not even the loading state.
        if (list == null) {
            return;
        }

        // Ends the refresh or load-more animation that matches the request, then passes the page
        // size to the wrapper's load-more setting.
        wrapper.finishLoading(isFresh);
        wrapper.setLoadMoreByItemCount(list.size());

        // A refresh clears the list, even with an empty page; only a non-empty page extends it.
        if (isFresh || !ListUtils.isEmpty(list)) {
            if (isFresh) {
                this.list.clear();
            }
            this.list.addAll(list);
            headerAndFooterWrapper.notifyDataSetChanged();
        }

        // A page shorter than 10 is the last one, so footer 0 is added once and stretched to the
        // screen width. For example, a load-more page of 4 orders adds it.
        if (list.size() < 10 && !headerAndFooterWrapper.footIsAdded(0)){
            View footer = LayoutInflater.from(mActivity).inflate(R.layout.layout_consult_recycler_footer, null);
            RelativeLayout bottomTvRl = footer.findViewById(R.id.bottom_tv_rl);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomTvRl.setLayoutParams(layoutParams);
            headerAndFooterWrapper.addFooterView(footer, 0);
            headerAndFooterWrapper.notifyDataSetChanged();
        }

        // A refresh always drops the footer, even one added just above. A refresh page of 3 adds
        // the footer, then removes it, so the footer only remains after a short load-more page.
        if (isFresh){
            if (headerAndFooterWrapper.footIsAdded(0)){
                headerAndFooterWrapper.removeFootView(0);
                headerAndFooterWrapper.notifyDataSetChanged();
            }
        }

        // Checks the whole list, not the page, so an empty load-more page leaves existing rows
        // visible.
        if (this.list.size() == 0) {
            view.setVisibility(View.GONE);
            if (emptyMakerStub.getParent() != null) emptyMakerStub.inflate();
            TextView tv = mBaseRootView.findViewById(R.id.common_empty_tip);
            tv.setText(UIUtils.getString(R.string.maker_order_no_trade));
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvaluate(MakerOrder order){
        // Updates the first order whose id matches in place: status becomes "BUYER_FINISH", the
        // description "交易完成" and the mark empty. An empty list means nothing changes.
        if (!ListUtils.isEmpty(list)) {
            for (MakerOrder order1 : list) {
                if (order1 != null && TextUtils.equals(order1.getOrderId(), order.getOrderId())) {
                    order1.setStatus("BUYER_FINISH");
                    order1.setStatusDescr("交易完成");
                    order1.setMark("");
                    break;
                }
            }
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }
}
