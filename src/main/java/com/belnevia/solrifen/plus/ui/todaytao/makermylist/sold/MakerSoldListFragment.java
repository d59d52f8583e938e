/*
 * Shows the maker's sell orders as a paged, pull-to-refresh list, with an optional pending-count
 * header and an end-of-list footer. Refresh and load-more call the presenter, which answers
 * through the Contract.View methods. Accept, reject, status-change and delete events arrive on the
 * main thread over the event bus. Each of these paths edits the shared list and then notifies the
 * header/footer wrapper. The isFresh flag is set before each request, and it tells
 * showMakerSellerList whether the reply replaces the rows or appends to them.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.sold;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.belnevia.solrifen.plus.model.MakerOrderDone;
import com.belnevia.solrifen.plus.model.MakerOrderListRefresh;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.adapter.MakerMyOrderListAdapter;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividertopDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogUtils;
import unnamed.ListUtils;
import unnamed.MakerSoldListPresenter;
import unnamed.UrlRouter;

/**================================================
 * Maker 卖单fragment
 ===================================================*/
public class MakerSoldListFragment extends MvpFragment implements MakerSoldListContract.View {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.empty_maker_stub)
    ViewStub emptyMakerStub;
    /**
     * Container of the list UI; it is hidden whenever the list is empty so the empty-state stub
     * shows instead.
     */
    @BindView(R.id.common_view)
    View view;

    /**
     * Text view inside the header; it holds the pending-order count.
     */
    TextView undoneNum;

    /**
     * Inflated once in initRecyclerView and reused, being added to or removed from the wrapper at
     * header index 0 as the pending count changes.
     */
    View header;

    /**
     * Rows backing the adapter; every handler below edits this list and then notifies the wrapper.
     */
    List<MakerOrder> list;

    TwinklingRefreshWrapper wrapper;
    /**
     * The last accept/reject event; the dialog's confirm button reads it later, so a newer event
     * arriving before confirmation replaces the target order.
     */
    MakerOrderDone makerOrderDone;
    /**
     * This wrapper, not the inner adapter, is the RecyclerView's adapter, so all refreshes are
     * notified through it.
     */
    HeaderAndFooterWrapper headerAndFooterWrapper;


    MakerMyOrderListAdapter adapter;

    public static MakerSoldListFragment newInstance() {
        return new MakerSoldListFragment();
    }

    @Override
    public void inject() {
        // The same presenter is stored in the typed field for this class's calls and in the base
        // class field.
        presenter = new MakerSoldListPresenter(this);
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

    /**
     * Set by the refresh listener just before each request, so that showMakerSellerList can tell a
     * first-page reply from a load-more reply.
     */
    boolean isFresh = true;

    private void initRecyclerView() {
        header = LayoutInflater.from(mActivity).inflate(R.layout.layout_reminder_header, null);
        undoneNum = (TextView) header.findViewById(R.id.maker_reminder);

        list = new ArrayList<>();
        adapter = new MakerMyOrderListAdapter(mActivity, list, true);

        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvList.addItemDecoration(new DividertopDecoration(UIUtils.getColor(R.color.bottom_bg_color), UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height_maker)));
        rvList.setLayoutManager(manager);
        rvList.setAdapter(headerAndFooterWrapper);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions count header rows; with the pending header shown, position 3
                // maps to list index 2.
                int i = position - headerAndFooterWrapper.getHeadersCount();
                // Positions past the data, such as the footer, are ignored.
                if (i < list.size()) {
                    MakerOrder item = list.get(i);
                    if (item != null) {
                        UrlRouter.openMakerOrderDetail(mActivity, item);
                    }

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

                isFresh = true;

                presenter.getMakerPendNum();
                // A refresh requests offset 0 with a page size of 10, and it also reloads the
                // pending count for the header.
                presenter.getMakerSellerList(0, 10);
            }

            @Override
            public void onLoadMore() {
                isFresh = false;

                // Load-more uses the current row count as the offset; with 20 rows loaded it asks
                // for offset 20, size 10.
                presenter.getMakerSellerList(list.size(), 10);

            }
        });
        // Starts a refresh on the layout the wrapper listens to, so the first page is requested as
        // soon as the view is built.
        refresh.startRefresh();

    }

    @Override
    public void showMakerSellerList(List<MakerOrder> l) {
        // A null page changes nothing, not even the loading state.
        if (l != null) {
            wrapper.finishLoading(isFresh);
            wrapper.setLoadMoreByItemCount(l.size());

            // A refresh replaces the rows, even with an empty page; an empty load-more page leaves
            // them in place.
            if (isFresh || !ListUtils.isEmpty(l)) {
                if (isFresh) {
                    list.clear();
                }
                list.addAll(l);
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            // A page shorter than the page size of 10 marks the end of the data, so the end footer
            // is added once at footer index 0.
            if (l.size() < 10 && !headerAndFooterWrapper.footIsAdded(0)) {
                View footView = LayoutInflater.from(mActivity).inflate(R.layout.layout_consult_recycler_footer, null);
                RelativeLayout rlFooter = (RelativeLayout) footView.findViewById(R.id.bottom_tv_rl);
                rlFooter.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                headerAndFooterWrapper.addFooterView(footView, 0);
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            // On a refresh this removes the footer that was just added, so a short first page
            // shows no footer; only a short load-more page keeps it.
            if (isFresh && headerAndFooterWrapper.footIsAdded(0)) {
                headerAndFooterWrapper.removeFootView(0);
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            // The tip text is looked up through the root view after the stub is inflated, so the
            // stub must be inflated before setText.
            if (list.size() == 0) {
                view.setVisibility(View.GONE);
                // a ViewStub can only be inflated once
                if (emptyMakerStub.getParent() != null) {
                    emptyMakerStub.inflate();
                }
                ((TextView) mBaseRootView.findViewById(R.id.common_empty_tip)).setText(UIUtils.getString(R.string.maker_order_no_trade));
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void showRejectSellerOrder(String orderId) {

        // Only the first order with a matching id is updated; ids are compared null-safely with
        // TextUtils.equals.
        for (MakerOrder variable : list) {
            if (variable != null && TextUtils.equals(variable.getOrderId(), orderId)) {
                variable.setStatus("SELLER_CLOSED");
                variable.setStatusDescr("交易取消");
                break;
            }
        }
        headerAndFooterWrapper.notifyDataSetChanged();
        // The order's status changed, so the pending count is fetched again to update or drop the
        // header.
        presenter.getMakerPendNum();

    }

    @Override
    public void showAcceptSellerOrder(String orderId) {
        for (MakerOrder variable : list) {
            if (variable != null && TextUtils.equals(variable.getOrderId(), orderId)) {
                // Same update pattern as a rejection, with the status set to SELLER_PEND_FINISH.
                variable.setStatus("SELLER_PEND_FINISH");
                variable.setStatusDescr("待确认完成");
                break;
            }
        }
        headerAndFooterWrapper.notifyDataSetChanged();
        presenter.getMakerPendNum();

    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoneMakerOrder(MakerOrderDone event) {
        if (event != null) {
            // Stored for the dialog's confirm handler, which chooses between accept and reject
            // from isAccept.
            makerOrderDone = event;
            if (makerOrderDone.isAccept()) {
                showRejectDelDialog(UIUtils.getString(R.string.maker_accept_order), UIUtils.getString(R.string.maker_cancel), UIUtils.getString(R.string.maker_sure));
            } else {
                showRejectDelDialog(UIUtils.getString(R.string.maker_reject_order), UIUtils.getString(R.string.maker_cancel), UIUtils.getString(R.string.maker_sure));

            }
        }
    }

    //更新卖单的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(MakerOrderListRefresh event) {
        // With no rows loaded there is nothing to update, so the pending count is not reloaded
        // either.
        if (!ListUtils.isEmpty(list)) {
            if (event != null) {
                for (MakerOrder variable : list) {
                    if (variable != null && TextUtils.equals(variable.getOrderId(), event.getOrderId())) {
                        variable.setStatus(event.getStatus());
                        variable.setStatusDescr(event.getStatusDesc());
                        break;
                    }
                }
                headerAndFooterWrapper.notifyDataSetChanged();
                presenter.getMakerPendNum();
            }

        }
    }


    //订单删除之后从列表移除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerOrderdel(MakerOrderDel event) {
        if (!ListUtils.isEmpty(list)) {
            for (MakerOrder variable : list) {
                // The loop breaks right after remove, because another iteration over a list that
                // was just changed would throw ConcurrentModificationException.
                if (variable != null && TextUtils.equals(variable.getOrderId(), event.getOrderId())) {
                    list.remove(variable);
                    break;
                }
            }
            headerAndFooterWrapper.notifyDataSetChanged();

            // Deleting the last row switches to the same empty state that showMakerSellerList
            // uses.
            if (list.size() == 0) {
                view.setVisibility(View.GONE);
                // a ViewStub can only be inflated once
                if (emptyMakerStub.getParent() != null) {
                    emptyMakerStub.inflate();
                }
                ((TextView) mBaseRootView.findViewById(R.id.common_empty_tip)).setText(UIUtils.getString(R.string.maker_order_no_trade));
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showMakerpendNum(int num) {
        // A count of zero or less hides the header; a positive count adds it once and rewrites its
        // text each time.
        if (num <= 0) {
            if (headerAndFooterWrapper.headIsAdded(0)) {
                headerAndFooterWrapper.removeHeadView(0);
            }
        } else {
            if (!headerAndFooterWrapper.headIsAdded(0)) {
                headerAndFooterWrapper.addHeaderView(header, 0);
            }
            undoneNum.setText("你有" + num + "个订单待接单，去处理吧");
        }
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Typed presenter created in inject and used for every list, count, accept and reject request.
     */
    MakerSoldListPresenter presenter;


    /**
     * 功能描述：显示接单/拒绝交易确认窗口
     */
    private void showRejectDelDialog(String title, String cancel, String go) {
        // The dialog is only populated when the helper returns one; otherwise no dialog appears.
        final Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);

        if (dialog != null) {

            TextView textView = (TextView) dialog.findViewById(R.id.confirm_message);
            textView.getPaint().setFakeBoldText(true);

            // The view with id confirm_cancel gets the cancel text and only dismisses the dialog.
            TextView btnGo = (TextView) dialog.findViewById(R.id.confirm_cancel);

            btnGo.setText(cancel);

            // The view with id confirm_go gets the confirm text and sends the accept or reject
            // request for makerOrderDone.
            TextView btnCancle = (TextView) dialog.findViewById(R.id.confirm_go);
            btnCancle.getPaint().setFakeBoldText(true);

            btnGo.setText(cancel);
            btnCancle.setText(go);
            textView.setText(title);

            btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (makerOrderDone.isAccept()) {
                        presenter.acceptSellerOrder(makerOrderDone.getOrderId());
                    } else {
                        presenter.rejectSellerOrder(makerOrderDone.getOrderId());
                    }
                }
            });

            // The dialog is not shown if the activity is finishing.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
