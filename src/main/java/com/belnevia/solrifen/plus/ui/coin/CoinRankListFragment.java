/*
 * Loads the wealth ranking from the server once and shows it in a vertical divided list through
 * CoinRankListAdapter. The fragment owns the list that the adapter reads, so the response is
 * copied into it in place and the adapter is then notified. Pull-to-refresh and load-more are both
 * switched off, so the single request issued from initViews is the only load. If the list is still
 * empty after the response, the adapter is wrapped in an EmptyWrapper that shows an empty-state
 * layout. Tapping a row opens that user's page.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CoinRankListBean;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;

public class CoinRankListFragment extends MvpFragment {

    @BindView(R.id.coin_rcv)
    RecyclerView coin_rcv;
    @BindView(R.id.coin_refresh)
    TwinklingRefreshLayout coin_refresh;

    private CoinRankListAdapter mCoinRankListAdapter;

    private UserApi userApi = ApiManager.getInstance().create2(UserApi.class);

    /**
     * Passed to the adapter by reference, so it must be changed in place (clear/addAll) and never
     * reassigned, or the adapter would keep drawing the old list.
     */
    private List<CoinRankListBean> mCoinRankListBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coin_rank_list;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews attaches the adapter before it starts the request, so the response handler
        // always finds mCoinRankListAdapter set.
        initViews();
        initListeners();
        initData();

    }

    private void initViews() {

        coin_rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        coin_rcv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(getResources().getColor(R.color.contact_divider))
                .sizeResId(R.dimen.contact_divider)
                .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                .build());
        coin_rcv.setNestedScrollingEnabled(false);

        HeadRefreshView headView = new HeadRefreshView(mActivity);
        coin_refresh.setHeaderView(headView);
        FootLoadView footView = new FootLoadView(mActivity);
        coin_refresh.setBottomView(footView);
        // Header and footer views are installed, but both gestures are disabled, so neither can
        // trigger a reload.
        coin_refresh.setEnableRefresh(false);
        coin_refresh.setEnableLoadmore(false);

        mCoinRankListAdapter = new CoinRankListAdapter(mCoinRankListBeans);
        coin_rcv.setAdapter(mCoinRankListAdapter);
        mCoinRankListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click position is checked against the current list before indexing, so a
                // position outside the data opens nothing instead of throwing.
                if (position < mCoinRankListBeans.size()) {
                    UserComplete user = mCoinRankListBeans.get(position).getUser();
                    ActivityNavigator.openUserPage(mActivity, user.getId(), user.getUserRole());
                }
            }
        });

        getCoinList();

    }

    private void initListeners() {

    }

    private void initData() {

    }


    @Override
    public void inject() {

    }


    /**
     * 获取财富排行榜
     */
    private void getCoinList() {
        ApiManager.getInstance().requestWrapped(userApi.treasureList(), new ApiSubscriber<List<CoinRankListBean>>() {
            @Override
            public void onNextDo(List<CoinRankListBean> results) {
                // A null or empty response leaves the list as it was, so earlier data is never
                // wiped by an empty reply.
                if (results != null && !results.isEmpty()) {
                    mCoinRankListBeans.clear();
                    mCoinRankListBeans.addAll(results);
                }

                // The list is empty here only when no data has arrived. The adapter currently set
                // on the list is then wrapped so the empty layout appears in place of rows.
                if (mCoinRankListBeans.isEmpty()) {
                    coin_refresh.setEnableLoadmore(false);
                    EmptyWrapper emptyWrapper = new EmptyWrapper(coin_rcv.getAdapter());
                    emptyWrapper.setEmptyView(R.layout.coin_rank_list_empty);
                    coin_rcv.setAdapter(emptyWrapper);
                }

                // Notifies the inner adapter after the list has been changed in place.
                mCoinRankListAdapter.notifyDataSetChanged();
            }
        });

    }



}
