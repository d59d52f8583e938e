package com.belnevia.solrifen.plus.ui.contact;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineRecyclerAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import unnamed.RefreshListener;

/**
 * The users of a contact screen: the name, a second line the screen chooses, and a tap that picks
 * the user (or opens the user's page). Loaded in pages of 20 through a refresh layout.
 */
public abstract class ContactUserAdapter extends TwoLineRecyclerAdapter<UserComplete> {

    private final Fragment fragment;

    public ContactUserAdapter(final Fragment fragment) {
        this.fragment = fragment;
        setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ContactPickHelper.onUserClick(fragment, getItem(pos));
            }
        });
    }

    @Override
    protected CharSequence getTitle(UserComplete item) {
        return item.getDisplayName();
    }

    /**
     * Pulling down loads the first page again, pulling up the next one.
     */
    public void bindRefresh(TwinklingRefreshLayout twinkRefresh, final PageLoader loader) {
        twinkRefresh.setHeaderView(new HeadRefreshView(fragment.getContext()));
        twinkRefresh.setBottomView(new FootLoadView(fragment.getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loader.load(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loader.load(false);
            }
        });
    }

    /**
     * Shows a loaded page: the first page replaces the list, a later one is added to it. More can
     * be loaded while pages come full.
     */
    public void showPage(TwinklingRefreshLayout twinkRefresh, boolean firstPage, List<UserComplete> users) {
        if (firstPage) {
            getList().clear();
        }
        if (users != null) {
            getList().addAll(users);
        }
        notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(users != null && users.size() >= 20);
    }

    public interface PageLoader {
        void load(boolean firstPage);
    }
}
