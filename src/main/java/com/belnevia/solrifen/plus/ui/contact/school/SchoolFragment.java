package com.belnevia.solrifen.plus.ui.contact.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineRecyclerAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.List;

import unnamed.RefreshListener;
import unnamed.SchoolPresenter;

/**
 * The campus accounts (校园号), 20 per page.
 */
public class SchoolFragment extends MvpFragment implements SchoolContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    SchoolPresenter presenter;
    private TwoLineRecyclerAdapter<UserComplete> adapter;
    private boolean isRefreshData;

    @Override
    public void inject() {
        presenter = new SchoolPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitleName("校园号");
        adapter = new TwoLineRecyclerAdapter<UserComplete>() {
            @Override
            protected CharSequence getTitle(UserComplete item) {
                return item.getDisplayName();
            }

            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getSignature();
            }
        };
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ContactPickHelper.onUserClick(SchoolFragment.this, adapter.getItem(pos));
            }
        });
        rvUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUser.setAdapter(adapter);
        twinkRefresh.setHeaderView(new HeadRefreshView(getContext()));
        twinkRefresh.setBottomView(new FootLoadView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                presenter.getCampusMedia(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                presenter.getCampusMedia(adapter.getItemCount());
            }
        });
        isRefreshData = true;
        presenter.getCampusMedia(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onActivityResult(this, requestCode, resultCode);
    }

    @Override
    public void showCampusMedia(List<UserComplete> users) {
        if (twinkRefresh == null) {
            return;
        }
        if (isRefreshData) {
            adapter.getList().clear();
        }
        if (users != null) {
            adapter.getList().addAll(users);
        }
        adapter.notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(users != null && users.size() >= 20);
    }
}
