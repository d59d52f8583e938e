/*
 * Shows the user's IM groups in a pull-to-refresh list and, when started with a "share_data"
 * extra, lets the user pick a group to share that content into instead of opening it. Tribes come
 * from the tribe service into mList, and updateTribeList splits them into mTribeList and
 * mRoomsList. Those two list objects were handed to the TribeAndRoomList that the adapter reads,
 * so they are cleared and refilled in place and never replaced. refreshAdapter is the single
 * redraw path and also toggles the empty view and the "no more data" footer. Loads start in
 * onCreate, on pull-down, on a QuitTribeEvent and on return from another activity.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.QuitTribeEvent;

/**
 * 群组列表界面
 *
 */
public class TribeActivity extends MvpActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    protected final static long POST_DELAYED_TIME = 300;
    /**
     * Non-null only in share mode; it switches the title bar, the adapter and the item-click
     * behaviour.
     */
    FreshCustomRes mFreshCustomRes;
    private final Handler handler = new Handler();
    private YWPullToRefreshListView mPullToRefreshListView;
    private ListView mMessageListView;
    private TribeAdapter mAdapter;
    private List<YWTribe> mList;

    private List<YWTribe> mTribeList;
    private List<YWTribe> mRoomsList;
    private TribeAndRoomList mTribeAndRoomList;
    private IYWTribeService mTribeService;
    private View mMFootView;
    private View mProgress;
    private View emptyView;
    private YWIMKit mIMKit;
    /**
     * Largest visibleItemCount seen so far, passed to the adapter to size head-image loading.
     */
    private int max_visible_item_count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);
        mFreshCustomRes = getIntent().getParcelableExtra("share_data");
        if (mFreshCustomRes != null) {
            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setIvBackVisible(false);
            titleBar.setLeftActionName("关闭");
        }
        mProgress = findViewById(R.id.progress);
        mIMKit = BaiChuanIMHelper.getIMKit();
        // The IM kit must exist before anything else is built; TribeAdapter's constructor also
        // reads it. Returning here leaves the lists and adapter unset.
        if (mIMKit == null) {
            Toast.makeText(this, "消息服务初始化中,请稍后...", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        mTribeService = mIMKit.getTribeService();
        mList = new ArrayList<>();

        mTribeList = new ArrayList<>();
        mRoomsList = new ArrayList<>();
        // The adapter reads these two lists through this wrapper, so later code must clear and
        // refill them rather than assign new lists.
        mTribeAndRoomList = new TribeAndRoomList(mTribeList, mRoomsList);
        mAdapter = new TribeAdapter(this, mTribeAndRoomList);
        if (mFreshCustomRes != null) {
            mAdapter.setShareMode(true);
        }
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        mPullToRefreshListView = (YWPullToRefreshListView) findViewById(R.id.message_list);
        mMessageListView = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);
        mPullToRefreshListView.setRefreshingLabel("同步群组");
        mPullToRefreshListView.setReleaseLabel("松开同步群组");
        mPullToRefreshListView.setDisableRefresh(false);
        // Footer shown under the list only when there are more than five rows; see refreshAdapter.
        mMFootView = (LinearLayout) LinearLayout.inflate(this, R.layout.no_more_data, null);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The server sync starts POST_DELAYED_TIME (300 ms) after the pull. Success
                // replaces mList and rebuilds both groups; failure redraws the old data. Either
                // way the spinner ends with a sync message.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(cancelRefresh);
                        IYWTribeService tribeService = TribeHelper.getTribeService();
                        if (null != tribeService) {
                            tribeService.getAllTribesFromServer(new IWxCallback() {

                                @Override
                                public void onSuccess(Object... result) {
                                    mList.clear();
                                    // Relies on the first callback argument being the tribe list.
                                    mList.addAll((ArrayList<YWTribe>) result[0]);
                                    updateTribeList();
                                    mPullToRefreshListView.onRefreshComplete(false, true, R.string.aliwx_sync_success);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(int code, String info) {
                                    refreshAdapter();
                                    mPullToRefreshListView.onRefreshComplete(false, false, R.string.aliwx_sync_failed);
                                }
                            });
                        }
                    }
                }, POST_DELAYED_TIME);
            }
        });
        initTribeListView();
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the lists and views can be touched directly; the server
     * reload then refills them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitTribeEvent(QuitTribeEvent event) {
        // Both lists are emptied and redrawn at once, before the server responds.
        if (this.mRoomsList != null) {
            this.mRoomsList.clear();
        }
        if (this.mTribeList != null) {
            this.mTribeList.clear();
        }
        refreshAdapter();
        getAllTribesFromServer();
    }

    private void initTribeListView() {
        if (mMessageListView != null) {
            mMessageListView.setAdapter(mAdapter);
            mMessageListView.setOnItemClickListener(this);
            mMessageListView.setOnScrollListener(this);
        }
        getAllTribesFromServer();
    }

    /**
     * Initial load. The progress view is hidden once the server answers, whether it succeeds or
     * fails.
     */
    private void getAllTribesFromServer() {
        if (mTribeService != null) {
            mTribeService.getAllTribesFromServer(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    mList.clear();
                    mList.addAll((ArrayList<YWTribe>) result[0]);
                    updateTribeList();
                    mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int code, String info) {
                    refreshAdapter();
                    mProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Tribes of type CHATTING_TRIBE go to mTribeList and every other type goes to mRoomsList. The
     * adapter is redrawn right away, then each tribe's details are fetched from the server on a
     * pool thread.
     */
    private void updateTribeList() {
        // With an empty mList, the split lists are emptied and the adapter is redrawn; no detail
        // fetch runs.
        mTribeList.clear();
        mRoomsList.clear();
        if (!mList.isEmpty()) {

            for (YWTribe tribe : mList) {
                if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                    mTribeList.add(tribe);
                } else {
                    mRoomsList.add((tribe));
                }
            }
            refreshAdapter();
            // Only counts detail replies. Access is synchronized because callbacks can arrive on
            // several threads.
            final List<YWTribe> mDetailList = new ArrayList<>(mList.size());

            for (final YWTribe tribe : mList) {
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        mTribeService.getTribeFromServer(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                boolean allReceived;
                                synchronized (mDetailList) {
                                    mDetailList.add((YWTribe) result[0]);
                                    // mList.size() is read when each reply arrives. With 3 tribes,
                                    // only the third successful reply triggers the final redraw.
                                    // An error reply adds nothing, so the count then never reaches
                                    // the size and that redraw does not run.
                                    allReceived = mDetailList.size() == mList.size();
                                }
                                if (allReceived) {
                                    // Callbacks may run off the main thread, so the redraw is
                                    // posted to the UI thread.
                                    UIUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDetailList.clear();
                                            refreshAdapter();
                                        }
                                    });
                                }
                            }


                            @Override
                            public void onProgress(int progress) {}

                            @Override
                            public void onError(int code, String info) {}
                        }, tribe.getTribeId());
                    }
                });
            }
        } else {
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        int position = position1;
        // The click position counts list headers. With one header, a tap at position 1 selects
        // item 0. The range check drops taps on headers and footers.
        position -= mMessageListView.getHeaderViewsCount();
        if (position >= 0 && position < mTribeAndRoomList.size()) {
            YWTribe tribe = (YWTribe) mTribeAndRoomList.getItem(position);
            if (mFreshCustomRes != null) {
                // In share mode, picking a tribe opens the send dialog. Success or failure both
                // close the screen with a slide-down animation, reporting RESULT_OK or
                // RESULT_CANCELED to the caller.
                ShareUtils.showSendToTribeDialog(TribeActivity.this, tribe, mFreshCustomRes, new ShareUtils.ShareResultListener() {
                    @Override
                    public void shareSuccess() {
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    }

                    @Override
                    public void shareFail(String msg) {
                        setResult(RESULT_CANCELED);
                        finish();
                        overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    }
                });
            } else {
                Intent intent = new Intent(TribeActivity.this, TribeInfoActivity.class);
                intent.putExtra("tribe_id", tribe.getTribeId());
                startActivity(intent);
            }
        }
    }

    /**
     * Redraws the rows, shows the empty view when there are no rows, and adds the footer above
     * five rows (6 rows adds it; 5 removes it). The footer is added only while the list has at
     * most one footer, so repeated refreshes do not stack copies.
     */
    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChangedWithAsyncLoad();
            if (mAdapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                try {
                    if (mAdapter.getCount() > 5) {
                        if (mPullToRefreshListView.getRefreshableView()
                                .getFooterViewsCount() <= 1) {
                            mPullToRefreshListView.getRefreshableView().addFooterView(mMFootView);
                        }
                    } else {
                        mPullToRefreshListView.getRefreshableView().removeFooterView(mMFootView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ends a running pull-to-refresh with the sync-failed message. The onRefresh task removes any
     * pending post of it before syncing.
     */
    private Runnable cancelRefresh = new Runnable() {

        @Override
        public void run() {
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete(false, false, R.string.aliwx_sync_failed);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Head images are loaded only once scrolling stops, using the visible count gathered in
        // onScroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mAdapter != null) {
                mAdapter.loadAsyncTask();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        max_visible_item_count = Math.max(visibleItemCount, max_visible_item_count);
        if (mAdapter != null) {
            mAdapter.setMax_visible_item_count(max_visible_item_count);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the service's local getAllTribes without a server call, for any request or
        // result code. Unlike the server callbacks, this replaces the mList reference instead of
        // refilling it.
        if (mTribeService != null) {
            mList = mTribeService.getAllTribes();
            updateTribeList();
        }
    }
}
