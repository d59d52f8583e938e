/*
 * Pages through the users who rewarded the user given by the "userId" argument, or the current
 * user when it is absent, 20 at a time. loadRewardUsers asks userApi through ApiManager for a page
 * at an offset and appends it to the adapter. A "load more" footer is shown only when the last
 * page was full, and a tap on it loads the next page from the current item count. Rows show the
 * rewarder's name and coin amount and open the rewarder's page.
 */
package com.belnevia.solrifen.plus.ui.reward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.RewardUserItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.RewardPresenter;

/**
 * The users who rewarded a user's page with coins (argument "userId"), 20 per page.
 */
public class RewardFragment extends MvpFragment implements RewardContract.View {

    public static final String USER_ID = "userId";
    /**
     * A page with this many items is taken as a sign that more may follow.
     */
    private static final int PAGE_SIZE = 20;

    RewardPresenter presenter;
    private String userId;
    private TextView tvEmpty;
    private TextView tvMore;
    private TwoLineListAdapter<RewardUserItem> adapter;

    @Override
    public void inject() {
        presenter = new RewardPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = getArguments() == null ? null : getArguments().getString(USER_ID);
        // Falls back to the signed-in user's id from SystemManager.
        if (userId == null) {
            userId = SystemManager.getInstance().getUserId();
        }
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("打赏");
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有人打赏");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);

        // The footer is built in code and added with addFooterView before setAdapter, the order
        // that older ListView versions require.
        tvMore = new TextView(getActivity());
        tvMore.setText("加载更多");
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the footer first keeps a second tap from starting the same page twice.
                tvMore.setVisibility(View.GONE);
                // The offset is the number of rows already held, so it is 20 after the first full
                // page and the next page starts after those rows.
                loadRewardUsers(adapter.getCount());
            }
        });
        lvList.addFooterView(tvMore);

        adapter = new TwoLineListAdapter<RewardUserItem>(getActivity()) {
            @Override
            protected CharSequence getTitle(RewardUserItem item) {
                return item.getUser() == null ? "" : item.getUser().getDisplayName();
            }

            @Override
            protected CharSequence getSubtitle(RewardUserItem item) {
                return "打赏 " + item.getRewardCoin() + " 今币";
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position getCount(), so taps on it are left to its own
                // listener.
                if (position >= adapter.getCount()) {
                    return;
                }
                UserComplete user = adapter.getItem(position).getUser();
                // A reward row without a user opens nothing.
                if (user != null) {
                    ActivityNavigator.openUserPage(getActivity(), user.getId(), user.getUserRole());
                }
            }
        });
        loadRewardUsers(0);
    }

    private void loadRewardUsers(final int offset) {
        // Only the offset changes between pages; userId and the page size stay fixed.
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getRewardUserList(userId, PAGE_SIZE, offset),
                new ApiSubscriber<List<RewardUserItem>>() {
                    @Override
                    public void onNextDo(List<RewardUserItem> items) {
                        // Dropped when the view is already gone.
                        if (tvEmpty == null || getView() == null) {
                            return;
                        }
                        if (items != null) {
                            // Pages are appended and never replace earlier rows. A null list adds
                            // nothing.
                            adapter.getList().addAll(items);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 20 shows the footer, while a short page such as 7 hides
                        // it and ends paging.
                        tvMore.setVisibility(items != null && items.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
                        // The empty text shows only when nothing has loaded across all pages.
                        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first. A failed first page (offset 0) leaves the
                        // footer hidden.
                        super.onError(e);
                        // A failed page brings the footer back, so it can be tapped again.
                        if (offset > 0 && getView() != null) {
                            tvMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
