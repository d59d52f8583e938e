/*
 * Lists the users returned by the follow query for one user, 20 at a time, with a footer that
 * loads the next page. load(offset) appends each page to the list the adapter reads, and the
 * footer appears only when a full page comes back. Tapping a row opens that user's home page.
 */
package com.belnevia.solrifen.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.android.holder.follow.FollowItemHolder;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * The users a user follows (extras "userId", and "focusTotal" as shown on the opener), 20 per page,
 * each in a follow row that follows or unfollows him.
 */
public class FocusActivity extends MvpActivity {

    private static final int PAGE_SIZE = 20;

    /**
     * From the "userId" extra, or the logged-in user when that extra is missing or empty.
     */
    private String userId;
    /**
     * Grows page by page; the adapter and the row-click handler both index into it.
     */
    private final List<UserComplete> users = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView tvEmpty;
    private TextView tvMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = SystemManager.getInstance().getUserId();
        }
        String focusTotal = getIntent().getStringExtra("focusTotal");
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName(TextUtils.isEmpty(focusTotal) ? "关注" : "关注 " + focusTotal);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有关注任何人");
        ListView lvList = (ListView) findViewById(R.id.lv_list);
        tvMore = new TextView(this);
        tvMore.setText("加载更多");
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before loading, so the footer can't start a second request for the same
                // page.
                tvMore.setVisibility(View.GONE);
                // The next offset is the number already loaded: after two pages of 20, it is 40.
                load(adapter.getCount());
            }
        });
        lvList.addFooterView(tvMore);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return users.size();
            }

            @Override
            public UserComplete getItem(int position) {
                return users.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its holder in the view's tag, so the holder is reused
                // rather than built again.
                FollowItemHolder holder = convertView == null ? new FollowItemHolder() : (FollowItemHolder) convertView.getTag();
                holder.setData(getItem(position));
                holder.getRootView().setTag(holder);
                return holder.getRootView();
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer also has a list position, equal to the count, so clicks on it are
                // skipped here.
                if (position < adapter.getCount()) {
                    UserComplete user = users.get(position);
                    ActivityNavigator.openUserPage(FocusActivity.this, user.getId(), user.getUserRole());
                }
            }
        });
        load(0);
    }

    private void load(final int offset) {
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getFollowers(userId, PAGE_SIZE, offset),
                new ApiSubscriber<List<UserComplete>>() {
                    @Override
                    public void onNextDo(List<UserComplete> users) {
                        // A response that arrives after the screen has started closing is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (users != null) {
                            FocusActivity.this.users.addAll(users);
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than 20 is taken as the last one. With 45 users, offsets
                        // 0, 20 and 40 return 20, 20 and 5 users, and the footer stays hidden
                        // after the third page.
                        tvMore.setVisibility(users != null && users.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
                        // The empty text depends on the total loaded so far, not on this page.
                        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page brings the footer back, so it can be tapped again.
                        if (offset > 0 && !isFinishing()) {
                            // Offset 0 is excluded, so a failed first load shows neither the
                            // footer nor the empty text.
                            tvMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
