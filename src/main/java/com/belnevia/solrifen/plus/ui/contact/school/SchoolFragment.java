/*
 * Lists campus accounts in a paged list whose rows show each account's signature. The first page
 * is requested as soon as the view exists, and later pages are requested by the refresh layout
 * through the adapter's page loader. The isRefreshData flag is set with each request and read when
 * the answer reaches showCampusMedia, which hands the page to the adapter together with that flag.
 * Activity results are forwarded to ContactPickHelper.
 */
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
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.ContactUserAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.List;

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

    /**
     * Created in inject and shared with the base class as mBasePresenter.
     */
    SchoolPresenter presenter;
    private ContactUserAdapter adapter;
    /**
     * Records whether the request in flight is a first page, for showCampusMedia.
     */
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
        adapter = new ContactUserAdapter(this) {
            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getSignature();
            }
        };
        rvUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUser.setAdapter(adapter);
        // A first page requests offset 0, and a later one the current row count, so 40 loaded
        // accounts lead to getCampusMedia(40).
        adapter.bindRefresh(twinkRefresh, new ContactUserAdapter.PageLoader() {
            @Override
            public void load(boolean firstPage) {
                isRefreshData = firstPage;
                presenter.getCampusMedia(firstPage ? 0 : adapter.getItemCount());
            }
        });
        // The first load sets the flag itself, matching what the loader does for a first page.
        isRefreshData = true;
        presenter.getCampusMedia(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showCampusMedia(List<UserComplete> users) {
        // Ignores the result once the refresh layout is unbound, since showPage needs it.
        if (twinkRefresh == null) {
            return;
        }
        adapter.showPage(twinkRefresh, isRefreshData, users);
    }
}
