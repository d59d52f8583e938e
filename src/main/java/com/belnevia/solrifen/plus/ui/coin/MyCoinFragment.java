/*
 * Shows the user's coin records in a list that loads 20 at a time through UserApi and appends each
 * page to the records list, which the adapter shares. Pull-down refresh is off. Only pulling up to
 * load more fetches again, and it uses the operation timestamp of the last loaded record as the
 * paging offset. When a page comes back short, load-more stops and a "no more data" footer is
 * added by swapping in a wrapping adapter. When nothing has been loaded at all, an empty-state
 * wrapper is swapped in instead.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.RecordDetail;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.RefreshListener;

public class MyCoinFragment extends MvpFragment {
    @BindView(R.id.coin_rcv)
    RecyclerView coin_rcv;
    @BindView(R.id.coin_refresh)
    TwinklingRefreshLayout coin_refresh;

    /**
     * Built once when the fragment is created, through ApiManager's create2, and reused for every
     * page request.
     */
    private UserApi userApi = ApiManager.getInstance().create2(UserApi.class);

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private MyCoinAdapter mMyCoinAdapter;

    /**
     * The adapter gets this same list, so pages added here show up after the current adapter is
     * notified. Its last element also sets the offset of the next request.
     */
    private List<RecordDetail> records = new ArrayList<>();

    public MyCoinFragment() {
    }

    /**
     * Stores the score in the arguments. It is read only when the list ends up empty, to pick the
     * empty-state message.
     */
    public MyCoinFragment(int score) {
        Bundle bundle = new Bundle();
        bundle.putInt("score", score);
        this.setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_coin;
    }

    @Override
    public void inject() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        coin_rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        coin_rcv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mActivity)
                        .color(
                                getResources().getColor(R.color.contact_divider)
                        )
                        .sizeResId(R.dimen.contact_divider)
                        .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                        .build()
        );
        coin_rcv.setNestedScrollingEnabled(false);
        HeadRefreshView refreshView = new HeadRefreshView(mActivity);
        coin_refresh.setHeaderView(refreshView);
        FootLoadView footLoadView = new FootLoadView(mActivity);
        coin_refresh.setBottomView(footLoadView);
        // Only load-more is active. The listener overrides just onLoadMore, and each pull-up
        // fetches the next page.
        coin_refresh.setEnableRefresh(false);
        coin_refresh.setEnableLoadmore(true);
        coin_refresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinkRefresh) {
                super.onLoadMore(twinkRefresh);
                getCoinList();
            }
        });
        mMyCoinAdapter = new MyCoinAdapter(records);
        coin_rcv.setAdapter(mMyCoinAdapter);

        // The first page is requested here with offset 0, since records is still empty.
        // initListeners and initData are empty, so this is the only initial load.
        getCoinList();
    }

    private void initListeners() {

    }

    private void initData() {

    }

    /**
     * Requests the page after the last loaded record. For example, if 20 records are loaded and
     * the last has timestamp T, this calls getRecords(20, T).
     */
    private void getCoinList() {
        // page from the timestamp of the last loaded record
        long offset = 0;
        if (records != null && !records.isEmpty()) {
            offset = records.get(records.size() - 1).getOpTimestamp();
        }
        ApiManager.getInstance().requestWrapped(userApi.getRecords(20, offset),
                new ApiSubscriber<List<RecordDetail>>() {
                    @Override
                    public void onNextDo(List<RecordDetail> results) {
                        // unbind sets the bound views to null, so a response that arrives after
                        // the view is gone does nothing.
                        if (coin_refresh != null) {
                            coin_refresh.finishRefreshing();
                            if (null != results) {
                                records.addAll(results);
                                // A page shorter than the requested 20 marks the end. For example,
                                // 7 results disable load-more. The non-empty check leaves the
                                // nothing-loaded case to the block below.
                                if (!records.isEmpty() && results.size() < 20) {
                                    coin_refresh.setEnableLoadmore(false);
                                    // The footer is added at most once. The wrapper is created
                                    // lazily around the current adapter, and the footer count
                                    // stops a second footer from being added.
                                    if (mHeaderAndFooterWrapper == null || mHeaderAndFooterWrapper.getFootersCount() == 0) {
                                        if (mHeaderAndFooterWrapper == null)
                                            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(coin_rcv.getAdapter());
                                        View footView = View.inflate(mActivity, R.layout.no_more_data, null);
                                        TextView pointTv = (TextView) footView.findViewById(R.id.tv_no_more);
                                        pointTv.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                                                UIUtils.dip2px(44)));
                                        pointTv.setText(UIUtils.getString(R.string.visitor_latest_month));
                                        LinearLayout rootLL = (LinearLayout) footView.findViewById(R.id.bottom_root_ll);
                                        rootLL.setBackgroundResource(R.color.white);
                                        mHeaderAndFooterWrapper.addFootView(footView);
                                        coin_rcv.setAdapter(mHeaderAndFooterWrapper);
                                    }
                                }
                            }
                            // This also covers a null or empty first response: with no records,
                            // the empty view replaces the list and load-more is turned off.
                            if (records.isEmpty()) {
                                coin_refresh.setEnableLoadmore(false);
                                EmptyWrapper emptyWrapper = new EmptyWrapper(coin_rcv.getAdapter());
                                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.my_coin_empty, null, false);
                                View subRootFL = emptyView.findViewById(R.id.ll_content);
                                subRootFL.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                TextView tvInfo = (TextView) emptyView.findViewById(R.id.tv_info);
                                // A positive score shows one message and a zero or missing score
                                // shows the other.
                                tvInfo.setText(getArguments().getInt("score", 0) > 0 ? "仅保留最近30天的记录哦～" : "你还没有今币哦~");

                                emptyWrapper.setEmptyView(emptyView);
                                coin_rcv.setAdapter(emptyWrapper);
                            }
                            // Notifies whichever adapter is now set, either the plain one or a
                            // wrapper, so the new rows or views are drawn.
                            coin_rcv.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

}
