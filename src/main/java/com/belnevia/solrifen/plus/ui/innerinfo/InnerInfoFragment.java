/*
 * Shows a list of InnerInfo messages that the presenter supplies in pages of 20. initData asks for
 * page 0, and the presenter answers through showInnerInfo. The first answer creates the adapter
 * and scrolls to the last item; each pull-to-refresh asks for the next page, whose items are
 * inserted at the top. Pull-to-refresh stays enabled only while the latest page came back full.
 * Tapping a message records two analytics events and opens its link, if there is one.
 */
package com.belnevia.solrifen.plus.ui.innerinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickMsgDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.InnerInfoCustom;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.mediainnerinfo.adapter.MediaInnerInfoAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.InnerInfoPresenter;
import unnamed.RefreshListener;
import unnamed.UrlRouter;

/**
 * 小黑板
 */
public class InnerInfoFragment extends MvpFragment implements InnerInfoContract.View {


    @BindView(R.id.rv_inner_info)
    RecyclerView rvInnerInfo;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * The same list object is handed to the adapter, so changing it and then notifying refreshes
     * the view. Its size also decides which page to request next.
     */
    List<InnerInfo> mInnerInfoList;
    MediaInnerInfoAdapter innerInfoAdapter;

    InnerInfoPresenter presenter;
    /**
     * When true, the next showInnerInfo empties the list before adding the new page, then resets
     * the flag.
     */
    private boolean clearData;


    public static InnerInfoFragment newInstance() {
        return new InnerInfoFragment();
    }

    @Override
    public void inject() {
        presenter = new InnerInfoPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs first so the refresh layout is configured before the first request can
        // lead to showInnerInfo.
        initViews();
        initData();
    }


    private void initViews() {
        titleBar.setTitleName(SolrifenConstants.APP_NAME + "小黑板");

        HeadRefreshView headerView = new HeadRefreshView(getContext());
        //下拉刷新头部
        twinkRefresh.setHeaderView(headerView);
        FootLoadView bottomView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(bottomView);

        // Refresh starts disabled because its listener reads mInnerInfoList; it is enabled only in
        // showInnerInfo, after data exists. Load-more stays off.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        //刷新加载监听
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Next page is derived from the count already shown: 40 items (pages 0 and 1)
                // gives page 40 / 20 = 2.
                presenter.getInnerInfoFromDB(mInnerInfoList.size() / 20);
            }


        });
    }

    private void initData() {
        // The initial capacity matches the page size of 20.
        mInnerInfoList = new ArrayList<InnerInfo>(20);
        presenter.getInnerInfoFromDB(0);

    }

    @Override
    public void showInnerInfo(final List<InnerInfo> innerInfoList) {
        rvInnerInfo.setVisibility(View.VISIBLE);
        //清空已显示的列表
        if (clearData) {
            mInnerInfoList.clear();
            clearData = false;
        }

        // A null adapter marks the first result, so this branch sets up the adapter, the click
        // handling and the layout.
        if (innerInfoAdapter == null) {
            mInnerInfoList
                    .addAll(innerInfoList);
            innerInfoAdapter = new MediaInnerInfoAdapter(this, mInnerInfoList);
            innerInfoAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mInnerInfoList directly, because the adapter was built
                    // on that same list.
                    InnerInfoCustom innerInfoCustom = mInnerInfoList.get(position).getInnerInfoCustom();
                    //神策统计代码
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                            new SimpleClickEventProperty("查看站内信详情").toJsonObject());
                    ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_MSG_DETAIL.getActionName(),
                            new ClickMsgDetailEventProperty("小黑板").toJsonObject());
                    // Without a link, the tap is only recorded.
                    if (!TextUtils.isEmpty(innerInfoCustom.getLinkUrl())) {
                        UrlRouter.jumpByUrl(getActivity(), innerInfoCustom.getLinkUrl());
                    }
                }
            });
            rvInnerInfo.setAdapter(innerInfoAdapter);
            rvInnerInfo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            // Jumps to the last item; for 20 items that is position 19. Math.max keeps an empty
            // list at position 0.
            rvInnerInfo.scrollToPosition(Math.max(0, mInnerInfoList.size() - 1));
        } else {
            // Each later page is inserted above the items already shown.
            mInnerInfoList
                    .addAll(0, innerInfoList);
            rvInnerInfo.getAdapter().notifyDataSetChanged();
            // Scrolls to the item that was previously first. After 20 items are inserted, the old
            // item 0 sits at position 20.
            rvInnerInfo.scrollToPosition(innerInfoList.size());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 200 ms, scrolls up by 100 dp so that part of the newly inserted page
                    // is visible.
                    rvInnerInfo.smoothScrollBy(0, -UIUtils.dip2px(100));
                }
            }, 200);

        }

        twinkRefresh.finishRefreshing();

        // A page shorter than 20 items means nothing more is available. For example, 13 items
        // disables further pull-to-refresh.
        twinkRefresh.setEnableRefresh(innerInfoList.size() < 20 ? false : true);

    }

}
