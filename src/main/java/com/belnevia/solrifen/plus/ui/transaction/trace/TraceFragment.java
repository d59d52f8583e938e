/*
 * Lists the user's started processes with pull-to-refresh and load-more. A refresh asks for page 1
 * and sets isRefreshData so showRows first clears mProcessTrace; load-more derives the next page
 * from the row count and appends. Both result callbacks end in showRows, which also stops the
 * refresh indicators and leaves load-more on only after a full page of 20. Clicking a row starts
 * ContainerActivity for ProgressFragment with that ProcessTrace.
 */
package com.belnevia.solrifen.plus.ui.transaction.trace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.transaction.adapter.ProcessTraceItemAdapter;
import com.belnevia.solrifen.plus.ui.transaction.progress.ProgressFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshListener;
import unnamed.TracePresenter;

/**
 * The processes the user started ("我的发起"), 20 per page from page 1; a row opens its comments.
 */
public class TraceFragment extends MvpFragment implements TraceContract.View {

    TracePresenter presenter;
    TitleBar titleBar;
    RecyclerView rvProcessTrace;
    TwinklingRefreshLayout twinkRefresh;

    ProcessTraceItemAdapter processTraceItemAdapter;
    List<ProcessTrace> mProcessTrace = new ArrayList<>();
    /**
     * Tells showRows whether the next result replaces the list (refresh) or is appended (load
     * more); the first load in onViewCreated leaves it false, and appending to the still-empty
     * list gives the same result.
     */
    boolean isRefreshData = false;

    @Override
    public void inject() {
        presenter = new TracePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trace;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        rvProcessTrace = (RecyclerView) view.findViewById(R.id.rv_process_trace);
        twinkRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.twink_refresh);

        titleBar.setTitleName("我的发起");
        twinkRefresh.setHeaderView(new HeadRefreshView(getContext()));
        twinkRefresh.setBottomView(new FootLoadView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // Pages start at 1 and hold 20 rows, so with 40 rows held this asks for page 40 /
                // 20 + 1 = 3.
                presenter.getProcessTrace(mProcessTrace.size() / 20 + 1);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                presenter.getProcessTrace(1);
            }
        });

        processTraceItemAdapter = new ProcessTraceItemAdapter(mProcessTrace);
        processTraceItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // ProgressFragment reads this extra key back with getParcelable, so the row object
                // travels as a Parcelable.
                startActivity(ContainerActivity.getIntent(getActivity(), ProgressFragment.class)
                        .putExtra(ProgressFragment.PROCESS_TRACE, mProcessTrace.get(position)));
            }
        });
        // rvProcessTrace.getAdapter() therefore returns this wrapper, and showRows notifies
        // through it rather than through processTraceItemAdapter directly.
        EmptyWrapper<ProcessTrace> emptyWrapper = new EmptyWrapper<>(processTraceItemAdapter);
        emptyWrapper.setEmptyView(R.layout.item_task_empty_done);
        rvProcessTrace.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvProcessTrace.setAdapter(emptyWrapper);

        presenter.getProcessTrace(1);
    }

    @Override
    public void showTaskUrlError() {
        toast("事务服务不可用");
    }

    @Override
    public void showProcessTrace(QueryPageRows<ProcessTrace> processTraceRows) {
        showRows(processTraceRows == null ? null : processTraceRows.getRows());
    }

    @Override
    public void showProcessTracePublic(QueryPageRows<ProcessTracePublic> processTracePublicRows) {
        // Converts each ProcessTracePublic into a ProcessTrace from name, status, start date, app
        // id, instance id and mobile URL, so the list, the adapter and ProgressFragment deal with
        // one type; null input stays null.
        List<ProcessTrace> rows = null;
        if (processTracePublicRows != null && processTracePublicRows.getRows() != null) {
            rows = new ArrayList<>();
            for (ProcessTracePublic trace : processTracePublicRows.getRows()) {
                rows.add(new ProcessTrace(trace.getProcessName(), trace.getProcessInstanceStatus(),
                        trace.getStartDate(), trace.getAppId(), trace.getProcessInstanceId(), trace.getMobileUrl()));
            }
        }
        showRows(rows);
    }

    private void showRows(List<ProcessTrace> rows) {
        // Skips a result that lands before onViewCreated has found the RecyclerView.
        if (rvProcessTrace == null) {
            return;
        }
        if (isRefreshData) {
            mProcessTrace.clear();
        }
        if (rows != null) {
            mProcessTrace.addAll(rows);
        }
        rvProcessTrace.getAdapter().notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        // A page shorter than 20 means nothing more to load: 20 rows keep load-more on, while 7
        // rows or null turn it off.
        twinkRefresh.setEnableLoadmore(rows != null && rows.size() >= 20);
    }
}
