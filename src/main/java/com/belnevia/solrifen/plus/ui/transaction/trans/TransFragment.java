/*
 * Shows the logged-in user's to-do tasks in a pull-to-refresh list, and a guest panel when nobody
 * is logged in. onViewCreated sets up the refresh layout and list, then asks the presenter for
 * page 1. The presenter answers through showTodoTask or showTodoTaskPublic, which either replace
 * or append to mTodoTaskList depending on isRefreshData, set by the last refresh or load-more
 * gesture. onResume compares the stored task host URL and user id with the current ones, and
 * clears and reloads the list when either has changed. The total task count is published through a
 * static field and an EventBus post.
 */
package com.belnevia.solrifen.plus.ui.transaction.trans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.transaction.adapter.TransactionItemAdapter;
import com.belnevia.solrifen.plus.ui.transaction.done.DoneFragment;
import com.belnevia.solrifen.plus.ui.transaction.trace.TraceFragment;
import com.belnevia.solrifen.user.bean.event.IMMsgNumChangeEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiHelper;
import unnamed.TransPresenter;
import unnamed.Logger;
import unnamed.RefreshListener;

/**
 * 事务
 *
 */
public class TransFragment extends MvpFragment implements TransContract.View {

    /**
     * Total to-do count from the latest non-null page result, written by refreshTransNum and
     * readable without a fragment instance.
     */
    public static int Trans_Todo_Num = 0;

    @BindView(R.id.ll_guest)     LinearLayout  llGuest;
    @BindView(R.id.ll_content)   LinearLayout  llContent;
    @BindView(R.id.ll_flow_trace) LinearLayout llFlowTrace;
    @BindView(R.id.ll_flow_done)  LinearLayout llFlowDone;
    @BindView(R.id.tv_todo_task)        TextView            tvTodoTask;
    @BindView(R.id.tv_make_trans)       TextView            tvMakeTrans;
    @BindView(R.id.rv_todo_task)        RecyclerView        rvTodoTask;
    @BindView(R.id.twink_refresh)TwinklingRefreshLayout twinkRefresh;
    /**
     * Snapshots taken in initData, which onResume compares against the current values to detect a
     * user or host switch.
     */
    private String           mUserId;
    private String           taskHostUrl;

    TransPresenter presenter;

    /**
     * Backing list shared with transactionItemAdapter; every change is followed by
     * notifyDataSetChanged on the recycler's adapter, which is the EmptyWrapper.
     */
    List<TodoTask>         mTodoTaskList;
    TransactionItemAdapter transactionItemAdapter;

    /**
     * True makes the next result replace the list and false appends it. Only the refresh listener
     * sets it, so the page-1 requests from initData and onResume use the last value; both start
     * from an empty list, so appending gives the same rows.
     */
    boolean isRefreshData = false;//通过查询数据是更新数据还是加载数据

    @Override public void inject() {
        presenter = new TransPresenter(this);
        mBasePresenter = presenter;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_transaction;
    }

    public static TransFragment newInstance() {
        return new TransFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        tvMakeTrans.setText(Html.fromHtml(getString(R.string.make_trans_easy)));

        HeadRefreshView headerView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headerView);

        FootLoadView footLoadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footLoadView);

        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(true);

        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // The next page number is derived from the rows already held, at 20 per page: 40
                // rows gives 40/20+1 = 3, and 25 rows gives 25/20+1 = 2 because of integer
                // division.
                presenter.getTodoTask(mTodoTaskList.size() / 20 + 1);
            }

            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                // Refresh always restarts at page 1, and the flag makes that response replace the
                // current list.
                presenter.getTodoTask(1);
            }
        });
    }

    private void initData() {
        mUserId = SystemManager.getInstance().getUserId();
        taskHostUrl = ApiHelper.getTaskHostUrl();

        mTodoTaskList = new ArrayList<>();
        transactionItemAdapter = new TransactionItemAdapter(mTodoTaskList);
        transactionItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Rejects positions that don't map to a held task, such as any click while the
                // list is empty.
                if (mTodoTaskList.size() > 0 && position < mTodoTaskList.size()) {
                    TodoTask todoTask = mTodoTaskList.get(position);

                    // Opens the task's form address, made absolute by the presenter, passing the
                    // task subject along.
                    BrowsePageActivity.open(todoTask.getSubject(),presenter.toFullUrl(todoTask.getFormMobileUrlThenFormUrl()));
                    Logger.d("FullFormUrl",presenter.toFullUrl(todoTask.getFormMobileUrlThenFormUrl()));
                }
            }
        });

        // setEmptyView gives the wrapper the layout for the no-tasks state. All later
        // notifications go through rvTodoTask.getAdapter(), which returns this wrapper, not
        // transactionItemAdapter.
        EmptyWrapper emptyWrapper = new EmptyWrapper<TodoTask>(transactionItemAdapter);
        emptyWrapper.setEmptyView(R.layout.item_task_empty_todo);
        rvTodoTask.setAdapter(emptyWrapper);
        // The list itself never scrolls vertically, so vertical drags fall to the enclosing
        // refresh layout.
        rvTodoTask.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        rvTodoTask.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(getResources().getColor(R.color.transaction_divider))
                .sizeResId(R.dimen.transaction_divider)
                .marginResId(R.dimen.transaction_space, R.dimen.transaction_space)
                .build());

        //请求数据
        presenter.getTodoTask(1);
    }

    /**
     * Both pull gestures are turned off so no further requests start; only a host or user change
     * in onResume turns them back on.
     */
    @Override public void showTaskUrlError() {
        toast("事务服务不可用");
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
    }

    @Override public void showTodoTask(QueryPageRows<TodoTask> result) {
        // A null result empties the list and ends both indicators, whichever gesture started the
        // request.
        if (result == null) {
            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
        } else {
            if (isRefreshData) {
                mTodoTaskList.clear();
            }
            tvTodoTask.setText("待办任务");
            refreshTransNum(result.getTotalSize());
            mTodoTaskList.addAll(result.getRows());
            rvTodoTask.getAdapter().notifyDataSetChanged();
            // The refresh indicator closes after a 200 ms delay, while load-more closes at once.
            twinkRefresh.postDelayed(new Runnable() {
                @Override public void run() {
                    twinkRefresh.finishRefreshing();
                }
            }, 200);
            twinkRefresh.finishLoadmore();
            // A page with fewer than 20 rows counts as the last one: 12 rows disables load-more,
            // and 20 rows keeps it on for another page.
            twinkRefresh.setEnableLoadmore(result.getRows().size() >= 20);
        }
    }

    @Override public void showTodoTaskPublic(QueryPageRows<TodoTaskPublic> result) {
        if (result == null) {
            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
        } else {
            if (isRefreshData) {
                mTodoTaskList.clear();
            }
            tvTodoTask.setText("待办任务");
            refreshTransNum(result.getTotalSize());
            for (TodoTaskPublic todoTaskPublic : result.getRows()) {
                mTodoTaskList.add(new TodoTask(todoTaskPublic.getTaskSubject(),todoTaskPublic.getCreatedOn(),
                        todoTaskPublic.getFormUrl(), todoTaskPublic.getFormMobileUrl()));
            }
            rvTodoTask.getAdapter().notifyDataSetChanged();

            twinkRefresh.postDelayed(new Runnable() {
                @Override public void run() {
                    twinkRefresh.finishRefreshing();
                }
            }, 200);
            twinkRefresh.finishLoadmore();
            twinkRefresh.setEnableLoadmore(result.getRows().size() >= 20);
        }
    }

    /**
     * Stores the count, asks the IM helper to refresh the global unread number, then posts a new
     * IMMsgNumChangeEvent to EventBus subscribers, in that order.
     */
    public static void refreshTransNum(int num) {
        TransFragment.Trans_Todo_Num = num;
        BaiChuanIMHelper.refreshGlobalUnReadMsg();

        IMMsgNumChangeEvent event = new IMMsgNumChangeEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 进入我的发起
     */
    @OnClick(R.id.ll_flow_trace)  public void jumpMyTrace() {
        // Opens TraceFragment inside ContainerActivity without passing any task data.
        startActivity(ContainerActivity.getIntent(getActivity(),TraceFragment.class));
    }

    /**
     * 进入我的已办
     */
    @OnClick(R.id.ll_flow_done)  public void jumpMyDone() {
        startActivity(ContainerActivity.getIntent(getActivity(),DoneFragment.class));
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_login)
    public void login() {
        PageHelper.openLoginPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login, logout or account switch made elsewhere is picked up
        // when the user returns to this screen.
        if (SystemManager.getInstance().isLogin()) {
            //登录
            llGuest.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);

            // A host change is checked first. When both host and user changed, only this branch
            // runs, and it also updates mUserId, so the next resume does not reload a second time.
            if(!taskHostUrl.equals(ApiHelper.getTaskHostUrl())){
                //A租户登录切换B租户，导致域名变化，清空原有数据，重新请求数据
                Logger.d("TransPresenter","A租户登录切换B租户，导致域名变化，需要重新请求数据");
                twinkRefresh.setEnableRefresh(true);
                twinkRefresh.setEnableLoadmore(true);
                tvTodoTask.setText("待办任务 "+0);
                taskHostUrl = ApiHelper.getTaskHostUrl();
                mUserId = SystemManager.getInstance().getUserId();

                mTodoTaskList.clear();
                rvTodoTask.getAdapter().notifyDataSetChanged();
                presenter.getTodoTask(1);
            }else if(!mUserId.equals(SystemManager.getInstance().getUserId())){
                //同一个租户下用户变化，导致用户id变化，清空原有数据，重新请求数据
                Logger.d("TransPresenter","同一个租户下用户变化，需要重新请求数据");
                // Same reset as the host branch, but the stored host stays as it is.
                twinkRefresh.setEnableRefresh(true);
                twinkRefresh.setEnableLoadmore(true);
                tvTodoTask.setText("我的待办 "+0);
                mUserId = SystemManager.getInstance().getUserId();

                mTodoTaskList.clear();
                rvTodoTask.getAdapter().notifyDataSetChanged();
                presenter.getTodoTask(1);
            }
        } else {//未登录
            Logger.d("TransPresenter","用户退出登录，恢复初始化");
            tvTodoTask.setText("待办任务 "+0);
            // An empty id differs from any real user id, so the first resume after logging in
            // again takes the user-change branch and reloads, unless the host changed too.
            mUserId = "";
            llGuest.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            // Gestures stay off while logged out, so no task requests run behind the guest panel.
            twinkRefresh.setEnableRefresh(false);
            twinkRefresh.setEnableLoadmore(false);

            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
        }
    }
}
