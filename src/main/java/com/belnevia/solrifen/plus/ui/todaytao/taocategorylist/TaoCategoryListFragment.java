/*
 * Shows the second-hand listings of one category as a paged list with pull-to-refresh and
 * load-more. The category arrives as a fragment argument and sets the title. It is passed, with a
 * timestamp cursor, to the presenter on first load, on refresh (cursor 0) and on load-more (cursor
 * from the last item), and the presenter answers through showCategoryTaoList. That callback
 * replaces or appends to mTodayTaoList depending on isRefreshData, and builds the adapter chain on
 * the first result. It also switches load-more and a no-more-data footer on page size 20. Two
 * event handlers reload the list or patch one listing in place after a polish or publish.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taocategorylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter.TaoListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.PolishSuccessEvent;
import com.belnevia.solrifen.user.bean.event.PublishTaoSuccessEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.TaoCategoryListPresenter;
import unnamed.UrlRouter;
import unnamed.RefreshListener;

/**
 * 二手交易分类列表
 */

public class TaoCategoryListFragment extends MvpFragment implements TaoCategoryListContract
        .View
{

    /**
     * Bundle key under which newInstance stores the category and initViews reads it back.
     */
    public static final String TAO_CATEGORY = "tao_category";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    //分类
    TaoCategory mTaoCategory;

    /**
     * Loaded listings in display order; it is created in initData, so it is null until
     * onViewCreated runs, and its last element supplies the load-more cursor.
     */
    List<TodayTao> mTodayTaoList;
    TaoListAdapter taoListAdapter;

    /**
     * Wraps taoListAdapter with the empty view and footers; this wrapper is the adapter actually
     * set on rvItems, so rvItems.getAdapter() returns it.
     */
    HeaderAndFooterWrapper mEmptyWrapper;

    /**
     * Set before each request so the next showCategoryTaoList knows whether to clear the list
     * first (refresh) or append (load more); starting false is harmless on the first load because
     * the list is still empty.
     */
    boolean isRefreshData = false;

    TaoCategoryListPresenter presenter;

    /**
     * The category goes into the arguments Bundle rather than a field so Android restores it when
     * it recreates the fragment.
     */
    public static TaoCategoryListFragment newInstance(TaoCategory taoCategory) {
        TaoCategoryListFragment fragment = new TaoCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAO_CATEGORY, taoCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the presenter bound to this view and hands the same instance to the base class
     * through mBasePresenter.
     */
    @Override
    public void inject() {
        presenter = new TaoCategoryListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_tao_category_list;
    }

    /**
     * initViews must run before initData: it reads mTaoCategory from the arguments, and initData
     * passes that field to the first request, which would otherwise go out with null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkNetworkDelay();

        initViews();

        initData();
    }

    private void initViews() {
        if (getArguments() != null) {
            mTaoCategory = getArguments().getParcelable(TAO_CATEGORY);
            // Keeps the layout's default title when there is no category or its name is empty.
            if (mTaoCategory != null && !TextUtils.isEmpty(mTaoCategory.getCategoryName())) {
                titleBar.setTitleName(mTaoCategory.getCategoryName());
            }
        }

        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));

        twinkRefresh.setOnRefreshListener(new RefreshListener()
        {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Clearing the flag makes the reply append; the publish timestamp of the last
                // loaded item serves as the paging cursor for the next page.
                isRefreshData = false;
                presenter.getCategoryTaoList(null, mTodayTaoList.get(mTodayTaoList.size() - 1)
                        .getPublicTimestamp(), mTaoCategory);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Cursor 0 asks for the first page again, and the flag makes the reply replace the
                // current list.
                isRefreshData = true;
                presenter.getCategoryTaoList(null, 0L, mTaoCategory);
            }
        });

        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener()
        {
            @Override
            public void onClick(View v) {
                // Records a search-click analytics event before opening search scoped to the
                // current category.
                ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("点击搜索").toJsonObject());
                UrlRouter.openTaoSearch(getActivity(), mTaoCategory);
            }
        });
    }

    private void initData() {
        // Capacity 20 matches the page size that showCategoryTaoList uses to decide whether more
        // pages exist.
        mTodayTaoList = new ArrayList<>(20);
        presenter.getCategoryTaoList(null, 0L, mTaoCategory);
    }

    /**
     * Delivered on the main thread, so it can drive the refresh layout directly; any polish
     * success reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPolishSuccess(PolishSuccessEvent e) {
        twinkRefresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishTaoSuccess(PublishTaoSuccessEvent e) {
        // States 1 and 2 reload the whole list; any other state patches the matching listing in
        // place without a request.
        if (e.getState() == 1 || e.getState() == 2) {
            twinkRefresh.startRefresh();
        } else {
            TodayTao tao = e.getTodayTao();
            if (tao != null) {
                // Matches by wid and stops at the first hit; if the event carries no listing or
                // none matches, nothing changes.
                for (TodayTao todayTao : mTodayTaoList) {
                    if (todayTao.getWid().equals(tao.getWid())) {
                        //刷新数据
                        todayTao.setTitle(tao.getTitle());
                        todayTao.setDescr(tao.getDescr());
                        todayTao.setImgUrls(tao.getImgUrls());
                        todayTao.setOldPrice(tao.getOldPrice());
                        todayTao.setPrice(tao.getPrice());
                        todayTao.setStatus(tao.getStatus());
                        todayTao.setVideoUrl(tao.getVideoUrl());
                        // Runs after the new fields are copied, just before the list is redrawn.
                        todayTao.clearAdapter();

                        if (rvItems.getAdapter() != null) {
                            rvItems.getAdapter().notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }

        }
    }


    @Override
    public void showCategoryTaoList(List<TodayTao> todayTaoList) {
        closeWaveProgress();
        // Clearing and notifying before lastSize is read makes lastSize 0 on refresh, so the
        // inserted range starts at the top; e.g. 20 shown, refresh returns 20: list cleared,
        // lastSize 0, items 0 to 19 inserted.
        if (isRefreshData) {
            mTodayTaoList.clear();
            if (rvItems.getAdapter() != null) {
                rvItems.getAdapter().notifyDataSetChanged();
            }
        }
        // lastSize is the first index of the new items; e.g. 20 items shown and a load-more page
        // of 13 inserts positions 20 to 32.
        int lastSize = mTodayTaoList.size();
        mTodayTaoList.addAll(todayTaoList);

        // First result only: builds the adapter, the wrapper with its empty view, the layout
        // manager and the divider; later results just notify the existing wrapper.
        if (taoListAdapter == null) {
            taoListAdapter = new TaoListAdapter(this, mTodayTaoList);
            taoListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail page for the listing at the clicked position, identified by
                    // its wid.
                    UrlRouter.openTaoDetail(getActivity(), mTodayTaoList.get(position)
                            .getWid());
                }
            });
            mEmptyWrapper = new HeaderAndFooterWrapper(taoListAdapter);
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .item_tao_empty_category, null, false);
            // The empty view is inflated without a parent, so its width is set here in code to the
            // screen width so that it spans the list.
            emptyView.findViewById(R.id.ll_empty)
                    .setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            mEmptyWrapper.setEmptyView(emptyView);
            rvItems.setAdapter(mEmptyWrapper);
            // Vertical scrolling is switched off on the list itself, so it does not scroll on its
            // own inside the refresh layout.
            rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager
                    .VERTICAL,
                    false)
            {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A transparent divider of item_margin_1 adds spacing between items without a visible
            // line.
            rvItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).color
                    (getResources().getColor(R.color.trans)).sizeResId(R.dimen.item_margin_1).build());
        } else {
            if (mTodayTaoList.size() == 0) {
                // With nothing in the list, the footer at index 0 is removed before the insert is
                // notified.
                mEmptyWrapper.removeFootView(0);
            }
            rvItems.getAdapter().notifyItemRangeInserted(lastSize, todayTaoList.size());
        }
        // Both finish calls are made because the reply may answer either a refresh or a load-more.
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        // A full page of 20 means more may follow; e.g. a page of 13 turns load-more off.
        twinkRefresh.setEnableLoadmore(todayTaoList.size() >= 20);

        // Adds the no-more-data footer once, only when the list has items and the page was short;
        // the footer-count check stops duplicates on repeated short pages. E.g. a first load of 7
        // adds it, and a later page of 20 removes it again at index 0.
        if (mTodayTaoList.size() > 0 && todayTaoList.size() < 20
                && mEmptyWrapper.getFootersCount() == 0) {
            // Inflated without a parent as well, so the text width is set to the screen width
            // here, on a transparent background.
            LinearLayout loadingView = (LinearLayout) LinearLayout.inflate(getContext(), R
                    .layout.no_more_data, null);
            ((TextView) loadingView.findViewById(R.id.tv_no_more)).setLayoutParams(new
                    LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) loadingView.findViewById(R.id.bottom_root_ll)).setBackgroundResource
                    (R.color.trans);
            mEmptyWrapper.addFootView(loadingView);
            mEmptyWrapper.notifyDataSetChanged();
        } else if (todayTaoList.size() >= 20) {
            mEmptyWrapper.removeFootView(0);
        }

    }
}
