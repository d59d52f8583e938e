/*
 * Shows the messages of one app in a list and loads further pages by pull-to-refresh, placing each
 * new page above the ones already shown. newInstance stores the title and app id as arguments.
 * inject creates AppMessagePresenter and registers it as the base presenter. After the view is
 * created, initView sets up the title and refresh views, then initData builds the adapter and
 * requests page currentPage. The presenter answers through showMessage, then updateStatusFinished
 * redraws the list once statuses have been refreshed.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.appmsglist.adapter.AppMessageAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppMessagePresenter;
import unnamed.Logger;
import unnamed.RefreshListener;

public class AppMessageListFragment extends MvpFragment implements AppMessageListContract.View {

    public static final String TITLE_NAME = "titleName";
    public static final String APP_ID = "appId";
    @BindView(R.id.lv_app_msg)
    ListView lvAppMsg;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    AppMessagePresenter presenter;
    String titleName;
    String appId;
    private List<AppMessage> appMessageList;
    private AppMessageAdapter appMessageAdapter;
    /**
     * Starts at 0 and goes up by one after each page is shown, so every request asks for the next
     * page not yet loaded.
     */
    private int currentPage;

    public static AppMessageListFragment newInstance(String titleName, String appId) {
        AppMessageListFragment fragment = new AppMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_NAME, titleName);
        bundle.putString(APP_ID, appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new AppMessagePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_message_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it reads titleName, which initData then passes to the
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        // Falls back to the default title when the argument is absent.
        titleName = getArguments().getString(TITLE_NAME, "应用消息");
        titleBar.setTitleName(titleName);
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        FootLoadView loadView = new FootLoadView(UIUtils.getContext());
        refreshLayout.setBottomView(loadView);
        // Bottom load-more is off, so pulling down at the top is the only way to fetch more pages.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // currentPage was already advanced by the previous showMessage, so this asks for
                // the next page.
                presenter.getMessage(appId, currentPage);
            }
        });

    }

    private void initData() {
        appId = getArguments().getString(APP_ID);
        appMessageList = new ArrayList<>();
        appMessageAdapter = new AppMessageAdapter(getActivity());
        lvAppMsg.setAdapter(appMessageAdapter);
        appMessageAdapter.setTitleName(titleName);
        presenter.getMessage(appId, currentPage);
    }

    @Override
    public void showMessage(List<AppMessage> appMessages) {
        Logger.d(TAG, new Gson().toJson(appMessages));
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // The new page is inserted at index 0, above the messages already shown.
        appMessageList.addAll(0, appMessages);
        appMessageAdapter.setListInfo(appMessageList);
        // The first page jumps to its last item, e.g. position 9 of 10; an empty page gives max(0,
        // -1) = 0. Later pages select position appMessages.size(), the top message of the earlier
        // content, so the view keeps its place. After 200 ms it then scrolls up 100 dp over 500 ms
        // to reveal part of the new page.
        if (currentPage == 0) {
            lvAppMsg.setSelection(Math.max(0, appMessages.size() - 1));
        } else {
            lvAppMsg.setSelection(appMessages.size());
            //滑动到顶部留出部分空隙
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvAppMsg.smoothScrollBy(-UIUtils.dip2px(100), 500);
                }
            }, 200);
        }
        currentPage++;
        // A page with fewer than 10 items is taken as the last one and disables further pulls; for
        // example, 7 items turns refresh off.
        refreshLayout.setEnableRefresh(appMessages.size() >= 10 );
        presenter.refreshMessageListStatus(appMessages);

    }

    @Override
    public void updateStatusFinished() {
        appMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search comparing msgId with the string form of each message id; returns null when
     * nothing matches. msgId must not be null.
     */
    public AppMessage getAppMessage(String msgId) {
        for (AppMessage appMessage : appMessageList) {
            if (msgId.equals(String.valueOf(appMessage.getMsgId()))) {
                return appMessage;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks statuses for the whole list only when the adapter has recorded a clicked
        // message id.
        if (!TextUtils.isEmpty(appMessageAdapter.getClickedMsgId())) {
            presenter.refreshMessageListStatus(appMessageList);
        }
    }
}
