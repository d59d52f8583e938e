/*
 * Shows a paged list of makers with pull-to-refresh and load-more. Once the view is created, the
 * presenter is asked for the first page at offset 0; pulling down refetches from 0, and pulling up
 * asks from the current list size. Each page comes back through showHomeMakerList, which appends
 * it to one shared list and builds the adapter wrapper on the first call. It then compares the
 * page size against 10 to decide whether more can be loaded and whether to show the no-more
 * footer. The isRefreshData flag set by the listener tells that method whether to clear the list
 * first.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerlist;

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
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Maker;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.makerlist.adapter.MakerListAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.MakerListPresenter;
import unnamed.RefreshListener;
import unnamed.UrlRouter;

public class MakerListFragment extends MvpFragment implements MakerListContract.View {


    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * Also stored as mBasePresenter in inject, so the base fragment and this class share one
     * instance.
     */
    MakerListPresenter presenter;
    /**
     * Set by the refresh listener before each request and kept until the other gesture changes it;
     * false covers the first load.
     */
    boolean isRefreshData = false;

    MakerListAdapter makerListAdapter;
    /**
     * Backing list shared by the adapter and the click handler; created in initData, and its size
     * is the offset for the next page.
     */
    List<Maker> mMakerList;
    /**
     * Wraps makerListAdapter to add a spacer header, a no-more footer and an empty view; insert
     * positions are shifted by its header count.
     */
    HeaderAndFooterWrapper mEmptyWrapper;

    public static MakerListFragment newInstance() {
        return new MakerListFragment();
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    @Override
    public void inject() {
        presenter = new MakerListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_maker_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the refresh listener are set up before initData creates the list and requests
        // the first page.
        checkNetworkDelay();
        initViews();
        initData();
    }

    private void initViews() {
        // 刷新样式
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // The offset equals the number of makers already held, e.g. 20 after two full
                // pages.
                presenter.getHomeMakerList(mMakerList.size());
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                presenter.getHomeMakerList(0);
            }
        });

    }

    private void initData() {
        mMakerList = new ArrayList<>(10);
        presenter.getHomeMakerList(0);
    }

    @Override
    public void showHomeMakerList(List<Maker> makerList) {
        closeWaveProgress();
        // A refresh replaces the list: it scrolls to the top, clears, and notifies so the
        // RecyclerView drops the old rows before the new page is appended.
        if(isRefreshData){
            rvItems.scrollToPosition(0);
            mMakerList.clear();
            if (rvItems.getAdapter() != null) {
                rvItems.getAdapter().notifyDataSetChanged();
            }
        }
        // The size before appending is where the new page starts, which the insert notification
        // below needs.
        int size = mMakerList.size();
        mMakerList.addAll(makerList);
        // On the first response, the adapter, wrapper, empty view and divider are built once;
        // later responses only adjust the header and notify.
        if (makerListAdapter == null) {
            makerListAdapter = new MakerListAdapter(this, mMakerList);
            makerListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    UrlRouter.openMakerDetail(getNotNullContext(), mMakerList.get(position).getProductId());
                }
            });
            mEmptyWrapper = new HeaderAndFooterWrapper(makerListAdapter);
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_maker_empty_list, null, false);
            emptyView.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openMakerProductPublish(mActivity);
                }
            });
            mEmptyWrapper.setEmptyView(emptyView);
            // A spacer header from item_page_bg_10 is added at most once when items exist; with an
            // empty list, the header and footer at index 0 are removed instead.
            if(mMakerList.size() > 0 ){
                if(mEmptyWrapper.getHeadersCount() == 0){
                    View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_page_bg_10, null, false);
                    mEmptyWrapper.addHeaderView(footView);
                }
            }else {
                mEmptyWrapper.removeFootView(0);
                mEmptyWrapper.removeHeadView(0);
            }
            rvItems.setAdapter(mEmptyWrapper);
            rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .color(getResources().getColor(R.color.contact_divider))
                    .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                    .sizeResId(R.dimen.item_margin_1).
                    build());
        } else {
            if(mMakerList.size() > 0 ){
                if(mEmptyWrapper.getHeadersCount() == 0){
                    View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_page_bg_10, null, false);
                    mEmptyWrapper.addHeaderView(footView);
                }
            }else {
                mEmptyWrapper.removeFootView(0);
                mEmptyWrapper.removeHeadView(0);
            }
            // Example: 10 held, 4 arrive, one header gives notifyItemRangeInserted(11, 4).
            rvItems.getAdapter().notifyItemRangeInserted(size + mEmptyWrapper.getHeadersCount(), makerList.size());
        }
        // Both finish calls are made whichever gesture started the request.
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        // A page shorter than 10 is treated as the last and turns load-more off; a full page of 10
        // keeps it on even if the next page comes back empty.
        twinkRefresh.setEnableLoadmore(makerList.size() < 10 ? false : true);
        // With items held and a short page, a no-more footer sized to the screen width is added
        // once. A full page removes the footer at index 0 instead. An empty first page adds no
        // footer, because mMakerList is then empty.
        if (mMakerList.size() > 0 && makerList.size() < 10) {
            if(mEmptyWrapper.getFootersCount() == 0) {
                View view = LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
                TextView textView = ((TextView) view.findViewById(R.id.tv_no_more));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                LinearLayout llBottomRoot = ((LinearLayout) view.findViewById(R.id.bottom_root_ll));
                llBottomRoot.setBackgroundResource(R.color.page_bg);
                mEmptyWrapper.addFootView(view);
                mEmptyWrapper.notifyDataSetChanged();
            }
        } else if(makerList.size() >= 10){
            mEmptyWrapper.removeFootView(0);
        }
    }
}
