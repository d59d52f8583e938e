/*
 * Runs a keyword search for items, optionally within a category, and shows the results as a paged
 * list. The search action in the box sends a first-page request through the presenter. Results
 * come back to showSearchTaoList, which either replaces or extends the shared list depending on
 * isRefreshData. Pull-up asks for the next page, passing the last item's publish timestamp as the
 * cursor, and pull-down repeats the first page with cursor 0. Both gestures stay off until the
 * first response arrives, and a no-more-data footer or an empty view shows whether the last page
 * held 20 items.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taosearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter.TaoListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.IconCenterEditText;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshListener;
import unnamed.TaoSearchPresenter;
import unnamed.UrlRouter;

public class TaoSearchFragment extends MvpFragment implements TaoSearchContract.View {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.et_search)
    IconCenterEditText etSearch;

    @BindView(R.id.rv_items)
    RecyclerView rvItems;

    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;


    /**
     * Argument key under which newInstance stores the category parcelable that initViews reads
     * back.
     */
    public static final String TAO_CATEGORY = "tao_category";

    TaoCategory mTaoCategory;
    /**
     * Trimmed text from the search box, captured on each editor action and reused by refresh and
     * load-more so they repeat the same query.
     */
    String mSearchKey;
    /**
     * Set true before first-page requests and false before load-more, so showSearchTaoList knows
     * whether to clear the list before adding the response.
     */
    boolean isRefreshData = false;
    TaoSearchPresenter presenter;
    /**
     * Backing list shared with the adapter and the item click handler; it is created in initData,
     * so it exists before any response or load-more.
     */
    List<TodayTao> mTodayTaoList;
    TaoListAdapter taoListAdapter;
    /**
     * Wraps the adapter to add the empty-search view and the no-more-data footer; it is created
     * together with the adapter on the first response.
     */
    HeaderAndFooterWrapper mEmptyWrapper;

    /**
     * The category goes into the fragment arguments; if it is null or has an empty name, the
     * search box keeps its default hint.
     */
    public static TaoSearchFragment newInstance(TaoCategory category) {
        TaoSearchFragment fragment = new TaoSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAO_CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // Keeps a typed reference for search calls and also hands it to the base class as its
        // presenter.
        presenter = new TaoSearchPresenter(this);
        this.mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_tao_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 检查无网络
        checkNetworkDelay();
        initViews();
        initData();
    }

    private void initViews() {
        if (getArguments() != null) {
            mTaoCategory = getArguments().getParcelable(TAO_CATEGORY);
            if (mTaoCategory != null && !TextUtils.isEmpty(mTaoCategory.getCategoryName())) {
                etSearch.setHint("在【" + mTaoCategory.getCategoryName() + "】下搜索");
            }
        }
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        // Both gestures start disabled because there is no query or list yet; showSearchTaoList
        // enables them after the first response.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // Load-more is only enabled after a response of at least 20 items, so the list has
                // a last item whose publish timestamp can act as the paging cursor.
                presenter.getSearchTaoList(mSearchKey,
                        mTodayTaoList.get(mTodayTaoList.size() - 1).getPublicTimestamp(), mTaoCategory);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                // Cursor 0 asks again for the first page of the same key.
                presenter.getSearchTaoList(mSearchKey, 0L, mTaoCategory);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // The key is read on every editor action, but only the search action sends a request.
            mSearchKey = etSearch.getText().toString().trim();
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initWaveProgress();
                hideKeyboard();
                etSearch.clearFocus();
                // Marks the coming response as a new result set so earlier results are cleared.
                isRefreshData = true;
                presenter.getSearchTaoList(mSearchKey, 0L, mTaoCategory);
                handled = true;
            }
            // Returning true consumes the search action; other actions are left to default
            // handling.
            return handled;
        });
    }

    private void initData() {
        mTodayTaoList = new ArrayList<>(20);
        // Shows the keyboard on the search box 100 ms after the view is set up, not at once.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(etSearch);
            }
        }, 100L);
    }

    @Override
    public void showSearchTaoList(List<TodayTao> todayTaoList) {
        // 关闭搜索等待
        closeWaveProgress();

        // A new search drops old items and notifies first, so the range insert below starts from
        // position 0.
        if (isRefreshData) {
            mTodayTaoList.clear();
            if(rvItems.getAdapter() != null){
                rvItems.getAdapter().notifyDataSetChanged();
            }
        }
        // Size before appending, used as the start of the inserted range; for example, 20 loaded
        // plus a page of 20 gives an insert at 20 of 20 items.
        int itemCount = mTodayTaoList.size();
        mTodayTaoList.addAll(todayTaoList);
        // The first response builds the adapter, empty view, layout manager and divider once;
        // later responses only update the wrapper.
        if (taoListAdapter == null) {
            taoListAdapter = new TaoListAdapter(this, mTodayTaoList);
            taoListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mTodayTaoList directly.
                    UrlRouter.openTaoDetail(getActivity(), mTodayTaoList.get(position).getWid());
                }
            });
            mEmptyWrapper = new HeaderAndFooterWrapper(taoListAdapter);
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tao_empty_search, null, false);
            emptyView.findViewById(R.id.ll_empty).
                    setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            mEmptyWrapper.setEmptyView(emptyView);
            rvItems.setAdapter(mEmptyWrapper);
            // Vertical scrolling is turned off in the RecyclerView's own layout manager.
            rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvItems.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(mActivity)
                    .color(getResources().getColor(R.color.trans))
                    .sizeResId(R.dimen.item_margin_1)
                    .build());
        } else {
            // An empty list after appending means the search found nothing, so the footer at index
            // 0 is removed and the empty view can show.
            if (mTodayTaoList.size() == 0) {
                mEmptyWrapper.removeFootView(0);
            }
            rvItems.getAdapter().notifyItemRangeInserted(itemCount, todayTaoList.size());
        }
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableRefresh(true);
        // A page of 20 or more leaves load-more on and a shorter page ends paging; for example, 20
        // enables it and 13 disables it.
        twinkRefresh.setEnableLoadmore(todayTaoList.size() >= 20);

        // Adds the no-more-data footer once, when there are results and this page was short; the
        // footer count check stops it from being added twice.
        if (mTodayTaoList.size() > 0 && todayTaoList.size() < 20 &&
                mEmptyWrapper.getFootersCount() == 0) {
            LinearLayout fl = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);

            ((TextView) fl.findViewById(R.id.tv_no_more)).
                    setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) fl.findViewById(R.id.bottom_root_ll)).setBackgroundResource(R.color.trans);
            mEmptyWrapper.addFootView(fl);
            mEmptyWrapper.notifyDataSetChanged();
        } else if (todayTaoList.size() >= 20) {
            // A full page removes that footer again so more items can be loaded below.
            mEmptyWrapper.removeFootView(0);
        }
    }
}
