/*
 * Shows the messages from one creator user in a RecyclerView and loads them page by page through
 * MediaInnerInfoPresenter. onViewCreated reads the creator id from the fragment arguments, sets
 * the title and a chat action when a contact is found, then builds the refresh layout and requests
 * page 0. The presenter answers through showMediaInnerInfo. The first answer creates the adapter
 * and scrolls to the newest item. Later answers are older pages, which are put at the front of the
 * same list the adapter reads. Pull-down stays enabled only while the last page that arrived was
 * full.
 */
package com.belnevia.solrifen.plus.ui.mediainnerinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.mobileim.contact.IYWContact;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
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

import unnamed.MediaInnerInfoPresenter;
import unnamed.RefreshListener;
import unnamed.UrlRouter;

// 媒体站内信
public class MediaInnerInfoFragment extends MvpFragment implements MediaInnerInfoContract.View {
    /**
     * Bundle key that newInstance writes the creator id under and onViewCreated reads it back
     * from.
     */
    public static final String CREATOR_USER_ID = "creatorUserId";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_inner_info)
    RecyclerView rvInnerInfo;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    MediaInnerInfoPresenter presenter;

    /**
     * When true, the next result replaces the held items instead of adding to them, and the flag
     * resets after that one use.
     */
    private boolean clearData;
    String mCreatorUserId;
    /**
     * The same list instance is given to the adapter, so adding items here changes what the
     * adapter shows once it is notified.
     */
    List<InnerInfo> mInnerInfoList;
    MediaInnerInfoAdapter mediaInnerInfoAdapter;

    /**
     * The id travels in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static MediaInnerInfoFragment newInstance(String creatorUserId) {
        MediaInnerInfoFragment innerInfoFragment = new MediaInnerInfoFragment();
        Bundle args = new Bundle();
        args.putString(CREATOR_USER_ID, creatorUserId);
        innerInfoFragment.setArguments(args);
        return innerInfoFragment;
    }

    @Override
    public void inject() {
        presenter = new MediaInnerInfoPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_meida_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is set up: no title, no refresh listener and no data request.
        if (getArguments() != null) {
            mCreatorUserId = getArguments().getString(CREATOR_USER_ID);
            final IYWContact contact = BaiChuanIMHelper.getContact(mCreatorUserId);
            // A null contact leaves the title bar at its defaults and adds no chat action.
            if(contact != null) {
                titleBar.setTitleName(contact.getShowName());
                titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        BaiChuanIMHelper.openP2pChattingPage(mCreatorUserId, contact.getShowName());
                    }
                });
            }

            // The order matters. The refresh listener set in initViews reads mInnerInfoList, which
            // initData creates, and refresh stays disabled until the first result arrives.
            initViews();
            initData();
        }
    }

    private void initViews() {
        HeadRefreshView refreshView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(refreshView);
        FootLoadView loadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(loadView);
        // Both pull directions start disabled. showMediaInnerInfo later turns on pull-down after a
        // full page, and load-more is never enabled here.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);

        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The next page index is the number of items held divided by the page size of 20;
                // for example, 40 loaded items request page 2.
                super.onRefresh(refreshLayout);
                // pulling down loads the next page of older messages
                presenter.getMediaInnerInfoFromDB(mInnerInfoList.size() / 20, mCreatorUserId);
            }
        });
    }

    private void initData() {
        mInnerInfoList = new ArrayList<>(20);
        // A null adapter sends the first showMediaInnerInfo call down the path that creates the
        // adapter and scrolls to the bottom.
        mediaInnerInfoAdapter = null;
        presenter.getMediaInnerInfoFromDB(0, mCreatorUserId);
    }

    @Override
    public void showMediaInnerInfo(List<InnerInfo> innerInfoList) {
        rvInnerInfo.setVisibility(View.VISIBLE);
        if(clearData) {
            mInnerInfoList.clear();
            clearData = false;
        }
        // On the first result the items are appended, the adapter and a vertical layout manager
        // are attached, and the list jumps to the last item. Math.max keeps the position at 0 when
        // the result is empty.
        if(mediaInnerInfoAdapter == null) {
            mInnerInfoList.addAll(innerInfoList);
            mediaInnerInfoAdapter = new MediaInnerInfoAdapter(this, mInnerInfoList);
            mediaInnerInfoAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(android.view.View view, int position) {
                    // The position indexes the shared list, and a row opens its link only when the
                    // link is not empty.
                    InnerInfoCustom innerInfoCustom = mInnerInfoList.get(position).getInnerInfoCustom();
                    if(!TextUtils.isEmpty(innerInfoCustom.getLinkUrl())) {
                        UrlRouter.jumpByUrl(getActivity(), innerInfoCustom.getLinkUrl());
                    }
                }
            });
            rvInnerInfo.setAdapter(mediaInnerInfoAdapter);
            rvInnerInfo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvInnerInfo.scrollToPosition(Math.max(0, mInnerInfoList.size() - 1));
        } else {
            // Later results are older messages, so they go in front of the existing items and the
            // whole data set is redrawn.
            mInnerInfoList.addAll(0, innerInfoList);
            rvInnerInfo.getAdapter().notifyDataSetChanged();
            // Scrolling to the size of the inserted page keeps the item that was on top before in
            // view; after 20 inserts it sits at position 20. After 200 ms the list scrolls up by
            // 100 dp to reveal part of the new page.
            rvInnerInfo.scrollToPosition(innerInfoList.size());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvInnerInfo.smoothScrollBy(0, -UIUtils.dip2px(100));
                }
            }, 200);
        }
        twinkRefresh.finishRefreshing();
        // Pull-down stays on only when this page had 20 or more items, since a shorter page means
        // no older ones remain.
        twinkRefresh.setEnableRefresh(innerInfoList.size() >= 20);
    }
}
