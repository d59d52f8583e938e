/*
 * Shows the user's finished tasks as a paged list with pull-to-refresh. onViewCreated sets up the
 * title and the refresh layout, then asks the presenter for page 1. The presenter answers through
 * showDoneTask, which converts each DoneTask into a ProcessTrace and either replaces or extends
 * mProcessTrace, depending on isRefreshData. The adapter and its EmptyWrapper are built on the
 * first answer and only notified after that; tapping a row opens its mobile URL in
 * BrowsePageActivity.
 */
package com.belnevia.solrifen.plus.ui.transaction.done;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.DoneTask;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.transaction.adapter.ProcessTraceItemAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.DonePresenter;
import unnamed.RefreshListener;

public class DoneFragment extends MvpFragment implements DoneContract.View {

  DonePresenter presenter;

  @BindView(R.id.title_bar)
  TitleBar titleBar;

  @BindView(R.id.rv_process_trace)
  RecyclerView rvProcessTrace;

  @BindView(R.id.twink_refresh)
  TwinklingRefreshLayout twinkRefresh;

  ProcessTraceItemAdapter processTraceItemAdapter;

  List<ProcessTrace> mProcessTrace;

  /**
   * The listener sets this before each request: true for pull-to-refresh, so the next response
   * replaces the list, and false for load-more, so the response is appended.
   */
  boolean isRefreshData = false;

  public static DoneFragment newInstance() {
    return new DoneFragment();
  }

  @Override
  public void inject() {
    presenter = new DonePresenter(this);
    mBasePresenter = presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_trace;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
    initData();
  }

  private void initViews() {
    titleBar.setTitleName("已办任务");
    HeadRefreshView headerView = new HeadRefreshView(getContext());
    twinkRefresh.setHeaderView(headerView);
    FootLoadView bottomView = new FootLoadView(getContext());
    twinkRefresh.setBottomView(bottomView);
    twinkRefresh.setOnRefreshListener(new RefreshListener() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        isRefreshData = false;
        // pages hold 20 rows each
        presenter.getDoneTask(mProcessTrace.size() / 20 + 1);
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        isRefreshData = true;
        presenter.getDoneTask(1);
      }
    });
  }

  private void initData() {
    // The list is created here, before the first request, and the adapter later shares this same
    // instance.
    mProcessTrace = new ArrayList<>();
    presenter.getDoneTask(1);
  }

  @Override
  public void showTaskUrlError() {
    toast("事务服务不可用");
    // 事务服务不可用
  }

  @Override
  public void showDoneTask(QueryPageRows<DoneTask> doneTaskQueryPageRows) {
    final QueryPageRows<ProcessTrace> processTraceRows = new QueryPageRows<>();
    processTraceRows.setPageNumber(doneTaskQueryPageRows.getPageNumber());
    processTraceRows.setPageSize(doneTaskQueryPageRows.getPageSize());
    processTraceRows.setTotalSize(doneTaskQueryPageRows.getTotalSize());
    List<ProcessTrace> processTraceList = new ArrayList<>();
    for (DoneTask processTrace : doneTaskQueryPageRows.getRows()) {
      processTraceList.add(
          new ProcessTrace(processTrace.getSUBJECT(), processTrace.getPROCESS_INSTANCE_STATUS(),
              processTrace.getCREATED_ON(), processTrace.getAPP_ID(),
              processTrace.getPROCESS_INSTANCE_ID(), processTrace.getFromURLViewThenFormURL()));
    }
    processTraceRows.setRows(processTraceList);
    // The list is cleared before the adapter check, so a refresh drops old rows whether or not the
    // adapter exists yet.
    if (isRefreshData) {
      mProcessTrace.clear();
    }
    if (processTraceItemAdapter == null) {
      mProcessTrace.addAll(processTraceRows.getRows());
      processTraceItemAdapter = new ProcessTraceItemAdapter(mProcessTrace);
      processTraceItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // Only a position that indexes into mProcessTrace opens a page; with an empty list or an
          // out-of-range position, the click does nothing.
          if (mProcessTrace.size() > 0 && position < mProcessTrace.size()) {
            ProcessTrace processTrace = mProcessTrace.get(position);
            BrowsePageActivity.open(processTrace.getPROCESS_NAME(),
                presenter.toFullUrl(processTrace.getMobileUrl()));
          }
        }
      });
      EmptyWrapper<ProcessTrace> emptyWrapper = new EmptyWrapper<>(processTraceItemAdapter);
      emptyWrapper.setEmptyView(R.layout.item_task_empty_done);
      // The RecyclerView holds the EmptyWrapper around the adapter, so later updates reach it
      // through getAdapter(), which returns this wrapper.
      rvProcessTrace.setAdapter(emptyWrapper);

      rvProcessTrace.setLayoutManager(
          new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
      rvProcessTrace.addItemDecoration(
          new HorizontalDividerItemDecoration.Builder(mActivity).color(
              getResources().getColor(R.color.transaction_divider))
              .sizeResId(R.dimen.transaction_divider)
              .marginResId(R.dimen.transaction_space, R.dimen.transaction_space).build());
    } else {
      mProcessTrace.addAll(processTraceRows.getRows());
      // The adapter already reads mProcessTrace, so appending to the list and notifying the
      // RecyclerView's adapter is enough to redraw every row.
      rvProcessTrace.getAdapter().notifyDataSetChanged();
    }
    // The end of the refresh animation is delayed by 200 ms, while load-more is finished at once
    // on the next line.
    twinkRefresh.postDelayed(new Runnable() {
      @Override
      public void run() {
        twinkRefresh.finishRefreshing();
      }
    }, 200);
    twinkRefresh.finishLoadmore();
    // A page with fewer than 20 rows is taken as the last one, so load-more is turned off; for
    // example, 20 rows keeps it on and 13 turns it off.
    twinkRefresh.setEnableLoadmore(doneTaskQueryPageRows.getRows().size() >= 20);
  }
}
