/*
 * Shows the campus red list for today or yesterday in a two-line ListView. load sets the title
 * texts, clears the liked set and asks the presenter for the chosen day. The presenter answers
 * through showHotlist or showYesterdayHotlist, and each applies the data only if it matches the
 * day currently chosen, so a late answer for the other day is dropped. showList removes the "more"
 * marker, fills the adapter and, for today, shows the refresh countdown. Likes are tracked by row
 * position in liked, which showLike fills.
 */
package com.belnevia.solrifen.user.redlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.bean.UserHotVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.RedListPresenter;

/**
 * The red list of the campus (extra "isYesterday", "YES" for yesterday's, otherwise today's). The
 * title action switches between the two days; a long press likes a listed user, a tap opens the
 * user's page.
 */
public class RedListActivity extends MvpActivity implements RedListContract.View {

    public static final String IS_YESTERDAY = "isYesterday";
    private static final String TYPE_LIKE = "LIKE";

    private RedListPresenter presenter;
    private TitleBar titleBar;
    private TextView tvHeader;
    private TextView tvEmpty;
    private TwoLineListAdapter<UserHotVo> adapter;
    /**
     * Row positions already liked in the list being shown. The set is emptied on each day switch,
     * because positions refer to the current list only.
     */
    private Set<Integer> liked = new HashSet<>();
    private boolean isYesterday;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_list);
        presenter = new RedListPresenter(this);
        // The match ignores case, so "yes" also selects yesterday; a missing extra selects today.
        isYesterday = "YES".equalsIgnoreCase(getIntent().getStringExtra(IS_YESTERDAY));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightActionShow(true);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View backView) {
                // The day is flipped before load, so the titles and the request follow the new
                // choice.
                isYesterday = !isYesterday;
                load();
            }
        });
        tvHeader = (TextView) findViewById(R.id.tv_header);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无上榜同学");
        ListView lvList = (ListView) findViewById(R.id.lv_list);
        adapter = new TwoLineListAdapter<UserHotVo>(this) {
            @Override
            protected CharSequence getTitle(UserHotVo item) {
                // The place is the item's index plus one, found by indexOf on each call; for
                // example, the third entry shows No.3.
                UserComplete user = item.getUser();
                // The list comes in ranking order; the server sends no place (the strip sets its first three).
                return "No." + (getList().indexOf(item) + 1) + "  " + (user == null ? "" : user.getDisplayName());
            }

            @Override
            protected CharSequence getSubtitle(UserHotVo item) {
                // The subtitle uses the same list index that showLike stores, so a liked row reads
                // 已点赞 after the redraw.
                return liked.contains(getList().indexOf(item)) ? "已点赞" : "长按点赞";
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row with no user does nothing.
                UserComplete user = adapter.getItem(position).getUser();
                if (user != null) {
                    ActivityNavigator.openUserPage(RedListActivity.this, user.getId(), user.getUserRole());
                }
            }
        });
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete user = adapter.getItem(position).getUser();
                // Rows already liked and rows with no user send no request; returning true
                // consumes the long press in either case.
                if (user != null && !liked.contains(position)) {
                    presenter.doRedListLike(position, isYesterday, user.getId(), TYPE_LIKE);
                }
                return true;
            }
        });
        load();
    }

    private void load() {
        titleBar.setTitleName(isYesterday ? "昨日红人榜" : "今日红人榜");
        titleBar.setRightActionName(isYesterday ? "今日" : "昨日");
        // Liked marks belong to one list, so they are reset before the other day's list is
        // requested.
        liked.clear();
        if (isYesterday) {
            presenter.getYesterdayHotList();
        } else {
            presenter.getHotList(false);
        }
    }

    private void showList(UserHotListVo userHotListVo) {
        List<UserHotVo> list = new ArrayList<>();
        if (userHotListVo != null && userHotListVo.getUserHots() != null) {
            for (UserHotVo hotVo : userHotListVo.getUserHots()) {
                // The "more" marker belongs to the strip on the circle page, not to the list.
                if (!hotVo.isMore()) {
                    list.add(hotVo);
                }
            }
        }
        adapter.setList(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The countdown is shown only for today and only when the seconds are positive. Integer
        // division rounds the minutes down, so 150 seconds shows 2 and 59 seconds shows 0.
        if (!isYesterday && userHotListVo != null && userHotListVo.getNextFlushSeconds() > 0) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText("距下次刷新 " + userHotListVo.getNextFlushSeconds() / 60 + " 分钟");
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotlist(UserHotListVo userHotListVo) {
        // An answer for today that arrives after switching to yesterday is ignored.
        if (!isYesterday) {
            showList(userHotListVo);
        }
    }

    @Override
    public void showYesterdayHotlist(UserHotListVo userHotListVo) {
        // An answer for yesterday that arrives after switching back to today is ignored.
        if (isYesterday) {
            showList(userHotListVo);
        }
    }

    @Override
    public void showLike(int position, String type) {
        // Records the liked position and redraws, so that row's subtitle changes.
        liked.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
