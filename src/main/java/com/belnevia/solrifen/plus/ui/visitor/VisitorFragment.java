/*
 * Lists who visited a user's page, using the current user when no id is given. onViewCreated asks
 * for the visit total and the first page (timeValue 0); each later page passes the last row's
 * timeValue, and results are appended to the adapter's own list. The preTimeValue delivered with
 * each page marks newer rows with a 新 tag on one's own list. Deleting takes two steps:
 * confirmDelete records pendingDelete before the request, and the success or failure callback
 * consumes it.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.model.Visitor;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.VisitorPresenter;

/**
 * Who visited a user's page (argument "userId"), 20 per page, newest first. Visits newer than the
 * last look at one's own list are marked new; on one's own list a long press deletes a visit.
 */
public class VisitorFragment extends MvpFragment implements VisitorContract.View {

    public static final String USER_ID = "userId";

    VisitorPresenter presenter;
    private String userId;
    /**
     * -1 means no value received yet, and getTitle adds no tag while it is negative;
     * showVisitorList overwrites it with each page before redrawing.
     */
    private long preTimeValue = -1;
    private TextView tvHeader;
    private TextView tvEmpty;
    private TextView tvMore;
    private TwoLineListAdapter<Visitor> adapter;
    /**
     * The visit whose deletion is in flight; set on confirm and cleared by either callback, so the
     * success callback knows which row to remove.
     */
    private Visitor pendingDelete;

    @Override
    public void inject() {
        presenter = new VisitorPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = getArguments() == null ? null : getArguments().getString(USER_ID);
        if (userId == null) {
            userId = SystemManager.getInstance().getUserId();
        }
        // isMe decides the title, the new tag and whether long-press delete is offered; a null
        // userId (no argument and no current user) counts as not me.
        final boolean isMe = userId != null && userId.equals(SystemManager.getInstance().getUserId());

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName(isMe ? "我的访客" : "TA的访客");
        tvHeader = (TextView) view.findViewById(R.id.tv_header);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有访客");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);

        tvMore = new TextView(getActivity());
        tvMore.setText("加载更多");
        tvMore.setGravity(android.view.Gravity.CENTER);
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Visitor> list = adapter.getList();
                if (!list.isEmpty()) {
                    // The last row's timeValue is the cursor for the next page; an empty list
                    // sends nothing, since the first page comes from the request with 0.
                    presenter.getVisitorList(userId, list.get(list.size() - 1).getTimeValue());
                }
            }
        });
        lvList.addFooterView(tvMore);

        adapter = new TwoLineListAdapter<Visitor>(getActivity()) {
            @Override
            protected CharSequence getTitle(Visitor item) {
                UserComplete user = item.getUser();
                String name = user == null ? "" : user.getDisplayName();
                // A row is tagged only on one's own list, only once preTimeValue is known, and
                // only if its timeValue is strictly greater: with preTimeValue 500, a visit at 501
                // is tagged and one at 500 is not.
                return isMe && preTimeValue >= 0 && item.getTimeValue() > preTimeValue ? name + "  新" : name;
            }

            @Override
            protected CharSequence getSubtitle(Visitor item) {
                String time = item.getVisitTime() == null ? "" : item.getVisitTime();
                return item.getVisitDesc() == null ? time : time + "  " + item.getVisitDesc();
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the footer view, so a position at or past
                // adapter.getCount() is the load-more footer and is ignored.
                if (position >= adapter.getCount()) {
                    return;
                }
                UserComplete user = adapter.getItem(position).getUser();
                if (user != null) {
                    ActivityNavigator.openUserPage(getActivity(), user.getId(), user.getUserRole());
                }
            }
        });
        if (isMe) {
            lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= adapter.getCount()) {
                        return false;
                    }
                    // Returning true consumes the long press so it does not also fire the click.
                    confirmDelete(adapter.getItem(position));
                    return true;
                }
            });
        }

        presenter.getStatistic(userId);
        presenter.getVisitorList(userId, 0);
    }

    private void confirmDelete(final Visitor visitor) {
        new AlertDialog.Builder(getActivity())
                .setMessage("删除这条来访记录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the request so the success callback can remove this exact
                        // object.
                        pendingDelete = visitor;
                        presenter.delVisitorHistory(userId, visitor.getTimeValue());
                    }
                })
                .show();
    }

    @Override
    public void showStatistic(Statistic statistic) {
        if (tvHeader == null || statistic == null) {
            return;
        }
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText("累计访客 " + statistic.getVisit());
    }

    @Override
    public void showVisitorList(List<Visitor> visitors, long preTimeValue) {
        if (adapter == null) {
            return;
        }
        this.preTimeValue = preTimeValue;
        if (visitors != null) {
            // Rows are appended to the list the adapter holds, so each page adds to what is shown.
            adapter.getList().addAll(visitors);
        }
        adapter.notifyDataSetChanged();
        // A page of 20 or more means more may follow; 19 rows or null hide the footer.
        tvMore.setVisibility(visitors != null && visitors.size() >= 20 ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void delHistorySucess() {
        if (adapter == null || pendingDelete == null) {
            return;
        }
        // Removes by equals() on the stored Visitor, then clears pendingDelete so a second success
        // call does nothing.
        adapter.getList().remove(pendingDelete);
        pendingDelete = null;
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void delHistoryFail(String msg) {
        // A failed delete leaves the row in place and shows msg in a warning.
        pendingDelete = null;
        alertWarn(msg);
    }
}
