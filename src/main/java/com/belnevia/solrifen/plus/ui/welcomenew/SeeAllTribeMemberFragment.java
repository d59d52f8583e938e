/*
 * Shows a tribe's members as a paged vertical list. onViewCreated reads the tribe id from the
 * arguments, then initRecyclerView builds the shared member list, its adapter and the
 * header/footer wrapper, enables load-more and requests the first page at offset 0. Each later
 * page is requested at offset list.size(). getTribeMember appends each returned page to that same
 * list and tells the wrapper to redraw. Pull-to-refresh is turned off, and tapping a row opens
 * that member's user page.
 */
package com.belnevia.solrifen.plus.ui.welcomenew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TribeMember;
import com.belnevia.solrifen.plus.ui.welcomenew.adapter.MoreMemberAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ActivityNavigator;
import unnamed.ApiSubscriber;

public class SeeAllTribeMemberFragment extends MvpFragment {

    /**
     * Key under which newInstance stores the tribe id and onViewCreated reads it back.
     */
    public static final String TRIBRE_ID = "tribe_id";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    TwinklingRefreshWrapper wrapper;

    List<TribeMember> list;
    MoreMemberAdapter adapter;

    HeaderAndFooterWrapper headerAndFooterWrapper;

    long tribeId;

    /**
     * The id must travel through the arguments Bundle, because onViewCreated only reads it from
     * there.
     */
    public static SeeAllTribeMemberFragment newInstance(long tribeId) {
        SeeAllTribeMemberFragment fragment = new SeeAllTribeMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TRIBRE_ID, tribeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_member;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, tribeId stays 0 and the member requests are sent with 0.
        if (bundle != null) {
            tribeId = bundle.getLong(TRIBRE_ID);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        // This one list object is passed to the adapter, appended to by getTribeMember, read by
        // the click listener, and its size is the next page offset.
        list = new ArrayList<>();
        adapter = new MoreMemberAdapter(mActivity, list);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<TribeMember>(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards the index before reading the list, so a position outside the loaded
                // members opens nothing.
                if (position >= 0 && position < list.size()) {
                    TribeMember tribeMember = list.get(position);
                    if (tribeMember != null) {
                        ActivityNavigator.openUserPage(mActivity, tribeMember.getId(), tribeMember.getUserRole());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new DividerDecoration());
        // The RecyclerView gets the wrapper rather than the plain adapter, so change notifications
        // must go to headerAndFooterWrapper.
        rvList.setAdapter(headerAndFooterWrapper);

        wrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The offset is the number of members already loaded. After two pages of 20 it is
                // 40, so the next request starts at the 41st member.
                getTribeMember(list.size());
            }
        });
        // Only load-more stays on, which is why onRefresh above does nothing.
        refresh.setEnableRefresh(false);

        // First page. Later pages come only from load-more.
        getTribeMember(0);
    }

    UserApi userApi;

    /**
     * Pages are a fixed 20 items. The UserApi is created on the first call and reused after that.
     */
    private void getTribeMember(int offset) {
        if (userApi == null) {
            userApi = ApiManager.getInstance().create2(UserApi.class);
        }
        ApiManager.getInstance().requestWrapped(userApi.getTribeMember(tribeId, 20, offset), new ApiSubscriber<List<TribeMember>>() {
            @Override
            public void onNextDo(List<TribeMember> tribeMembers) {
                // When the wrapper or list is not set, the response is dropped.
                if (wrapper != null && list != null) {
                    // Loading is ended before the result is checked, so a null page clears the
                    // indicator but leaves the list unchanged.
                    wrapper.finishLoading(false);
                    if (tribeMembers != null) {
                        // The wrapper gets the size of the returned page, for example 20 or fewer,
                        // before the items are appended.
                        wrapper.setLoadMoreAndAutoByItemCount(tribeMembers.size());
                        list.addAll(tribeMembers);
                        // The wrapper is notified because it, not MoreMemberAdapter, is attached
                        // to the RecyclerView.
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void inject() {

    }
}
