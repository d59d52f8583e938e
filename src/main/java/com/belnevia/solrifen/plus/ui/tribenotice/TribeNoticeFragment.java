/*
 * Shows a tribe's notices in a RecyclerView inside a TwinklingRefreshLayout, and adds new pages as
 * they arrive. onViewCreated reads the tribe id from the arguments, sets up the title bar and the
 * refresh layout, and then asks the presenter for the first page and for whether the user is a
 * manager. The presenter returns results through showTribeNotice and showIsManager. Refresh and
 * load-more both call getTribeNotice, and clearData tells the result handler whether to replace
 * the list or append to it. A PublishTribeNoticeEvent starts a refresh that also scrolls back to
 * the top.
 */
package com.belnevia.solrifen.plus.ui.tribenotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TribeNotice;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.newtribenotice.NewTribeNoticeFragment;
import com.belnevia.solrifen.plus.ui.tribenotice.adapter.TribeNoticeAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.PublishTribeNoticeEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshListener;
import unnamed.TribeNoticePresenter;

public class TribeNoticeFragment extends MvpFragment implements TribeNoticeContract.View {


  @BindView(R.id.rv_tribe_notice)
  RecyclerView rvTribeNotice;
  /**
   * Argument key that newInstance stores the tribe id under and onViewCreated reads it back from.
   */
  public static final String TRIBE_ID = "tribeId";
  @BindView(R.id.twink_refresh)
  TwinklingRefreshLayout twinkRefresh;
  /**
   * Created in inject and also assigned to mBasePresenter; it answers through showTribeNotice and
   * showIsManager.
   */
  TribeNoticePresenter presenter;
  @BindView(R.id.title_bar)
  TitleBar titleBar;
  /**
   * 当前群ID
   */
  String mTribeId;
  /**
   * 公告列表
   */
  List<TribeNotice> mTribeNoticeList;
  /**
   * Set by a publish event so the next showTribeNotice scrolls to the first row; it is cleared
   * once used.
   */
  private boolean isNeedScrollToTop;
  /**
   * True when the next result must replace the list (refresh) rather than be appended (load more);
   * showTribeNotice resets it after clearing.
   */
  private boolean clearData;

  /**
   * Built on the first result and wrapped in headerAndFooterWrapper, which supplies the empty view
   * and the "no more" footer.
   */
  TribeNoticeAdapter tribeNoticeAdapter;
  HeaderAndFooterWrapper headerAndFooterWrapper;

  /**
   * The tribe id goes into the arguments bundle because onViewCreated reads it from there.
   */
  public static TribeNoticeFragment newInstance(String tribeId) {
    TribeNoticeFragment fragment = new TribeNoticeFragment();
    Bundle bundle = new Bundle();
    bundle.putString(TRIBE_ID, tribeId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void inject() {
    presenter = new TribeNoticePresenter(this);
    mBasePresenter = presenter;
  }

  @Override
  protected boolean isNeedEventBus() {
    return true;
  }

  /**
   * Runs on the main thread because it touches views; the scroll flag is consumed when the
   * refreshed page reaches showTribeNotice.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPublishTribeNotice(PublishTribeNoticeEvent event) {
    // 发布公告后刷新列表
    twinkRefresh.startRefresh();
    isNeedScrollToTop = true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_tribe_notice;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Expects creation through newInstance; if the arguments are missing, getArguments returns
    // null and this call fails.
    mTribeId = getArguments().getString(TRIBE_ID);
    initViews();
    initData();
  }

  private void initViews() {
    // The new-notice action stays hidden until showIsManager reports that the user is a manager.
    titleBar.setRightActionShow(false);
    titleBar.setTitleName("群公告");
    titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
      @Override
      public void onClick(View button) {
        startActivity(ContainerActivity.getIntent(getActivity(), NewTribeNoticeFragment.class).putExtra("tribeId", mTribeId));
      }
    });

    HeadRefreshView headerView = new HeadRefreshView(getContext());
    twinkRefresh.setHeaderView(headerView);
    FootLoadView footerView = new FootLoadView(getContext());
    twinkRefresh.setBottomView(footerView);
    // Pull gestures start disabled; here refresh runs only through startRefresh in
    // onPublishTribeNotice, and showTribeNotice turns load-more on after a full page.
    twinkRefresh.setEnableRefresh(false);
    twinkRefresh.setEnableLoadmore(false);

    twinkRefresh.setOnRefreshListener(new RefreshListener() {

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        clearData = false;
        // The count already held is the offset, so with 20 notices loaded the next request starts
        // at 20.
        presenter.getTribeNotice(mTribeId, mTribeNoticeList.size());
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        clearData = true;
        // Offset 0 fetches the first page again, and clearData makes showTribeNotice drop the old
        // rows first.
        presenter.getTribeNotice(mTribeId, 0);
      }
    });
  }

  private void initData() {
    // Must exist before any result or load-more, because the adapter shares this same list
    // instance.
    mTribeNoticeList = new ArrayList<>(20);
    presenter.getTribeNotice(mTribeId, 0);
    presenter.getIsManager(mTribeId);
  }

  @Override
  public void showTribeNotice(List<TribeNotice> tribeNotices) {
    rvTribeNotice.setVisibility(View.VISIBLE);
    if (clearData) {
      mTribeNoticeList.clear();
      clearData = false;
    }

    mTribeNoticeList.addAll(tribeNotices);
    // The first result builds the adapter chain; later results only notify, since the adapter
    // reads the shared list directly.
    if (tribeNoticeAdapter == null) {
      tribeNoticeAdapter = new TribeNoticeAdapter(mTribeNoticeList);
      headerAndFooterWrapper = new HeaderAndFooterWrapper(tribeNoticeAdapter);
      headerAndFooterWrapper.setEmptyView(R.layout.item_contact_empty_tribenotice);
      rvTribeNotice.setAdapter(headerAndFooterWrapper);
      rvTribeNotice.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
    } else {
      if(rvTribeNotice.getAdapter() != null) {
        rvTribeNotice.getAdapter().notifyDataSetChanged();
      }
    }

    twinkRefresh.finishRefreshing();
    twinkRefresh.finishLoadmore();
    // A page of 20 or more means more may follow: 20 items enable load-more, while 7 disable it.
    twinkRefresh.setEnableLoadmore(tribeNotices.size() >= 20);

    // Adds the "no more data" footer once, when the page was short and the list isn't empty; the
    // footer-count check stops duplicates. An empty list shows the wrapper's empty view instead.
    if(mTribeNoticeList.size() > 0 && tribeNotices.size() < 20 && headerAndFooterWrapper.getFootersCount() == 0) {
      LinearLayout noMoreLayout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
      TextView tvNoMore = (TextView) noMoreLayout.findViewById(R.id.tv_no_more);
      tvNoMore.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
      headerAndFooterWrapper.addFootView(noMoreLayout);
      headerAndFooterWrapper.notifyDataSetChanged();
    } else if(tribeNotices.size() >= 20) {
      headerAndFooterWrapper.removeFootView(0);
    }

    // The flag is reset before scrolling so that only the first result after a publish jumps to
    // the top.
    if (isNeedScrollToTop) {
      isNeedScrollToTop = false;
      twinkRefresh.scrollTo(0, 0);
      rvTribeNotice.scrollToPosition(0);
    }
  }

  @Override
  public void showIsManager(boolean isManager) {
    titleBar.setRightActionShow(isManager);
  }
}
