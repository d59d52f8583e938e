/*
 * Shows the signed-in user's own posted items in a pull-to-refresh list and keeps that list in
 * step with edits made elsewhere. TaoMyListPresenter fetches pages and performs actions, and the
 * fragment receives each result through the TaoMyListContract.View callbacks. Every fetch passes a
 * timestamp cursor, where 0 means the first page. Before each fetch isRefreshData is set, and
 * showMyTaoList reads it to either replace or append to mTodayTaoList, the one list that the
 * adapter, click handlers and event handlers all index into. Pinning an item takes two steps:
 * onPolish stores mPolishWid, then showScore uses it once the balance check returns.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taomylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.taomylist.adapter.TaoMyListAdapter;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.MyTaoEditEvent;
import com.belnevia.solrifen.user.bean.event.PolishSuccessEvent;
import com.belnevia.solrifen.user.bean.event.PublishTaoSuccessEvent;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmDialog;
import unnamed.RefreshListener;
import unnamed.TaoMyListPresenter;
import unnamed.UrlRouter;

public class TaoMyListFragment extends MvpFragment implements TaoMyListContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * 判断是否是刷新数据
     */
    boolean isRefreshData = false;
    /**
     * Wraps the item adapter so one empty view appears when there are no items, and also holds the
     * single "no more data" footer.
     */
    HeaderAndFooterWrapper mEmptyWrapper;
    TaoMyListAdapter taoMyListAdapter;

    List<TodayTao> mTodayTaoList;
    TaoMyListPresenter presenter;

    public static TaoMyListFragment newInstance() {
        TaoMyListFragment fragment = new TaoMyListFragment();
        return fragment;
    }

    @Override
    public void inject() {
        // The same presenter instance goes into the base class field and into the typed field, so
        // both refer to one object.
        mBasePresenter = presenter = new TaoMyListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_tao_my_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must attach the refresh listener before initData issues the first request, so
        // the list can be refreshed as soon as data arrives.
        checkNetworkDelay();
        initViews();
        initData();
    }

    private void initViews() {
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        // Load-more stays off until showMyTaoList receives a full page of 20.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // The public timestamp of the last loaded item is the cursor for the next page,
                // and isRefreshData is false so the results are appended.
                presenter.getMyTaoList(mTodayTaoList.get(mTodayTaoList.size() - 1).getPublicTimestamp());
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                // Cursor 0 reloads from the first page, and the true flag makes showMyTaoList
                // clear the old items before adding the new ones.
                presenter.getMyTaoList(0);
            }
        });
    }

    private void initData() {
        // The first request runs with isRefreshData false, but the list is still empty, so
        // appending gives the same result as replacing.
        mTodayTaoList = new ArrayList<>(20);
        presenter.getMyTaoList(0);
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    @Override
    public void showMyTaoList(List<TodayTao> todayTaoList) {
        closeWaveProgress();
        if (isRefreshData) {
            mTodayTaoList.clear();
        }
        mTodayTaoList.addAll(todayTaoList);
        // The adapter, wrapper, empty view, layout manager and divider are created only on the
        // first response. Later responses only notify the adapter that the shared list has
        // changed.
        if (taoMyListAdapter == null) {
            taoMyListAdapter = new TaoMyListAdapter(this, mTodayTaoList);
            taoMyListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the adapter and indexes mTodayTaoList directly, so
                    // the list and adapter must stay the same object.
                    UrlRouter.openTaoDetail(getActivity(), mTodayTaoList.get(position).getWid());
                }
            });
            taoMyListAdapter.setActionOptListener(new TaoMyListAdapter.ActionOptListener() {
                @Override
                public void onRePublish(int position) {
                    UrlRouter.openTodayTaoPublish(getActivity(), mTodayTaoList.get(position));
                }

                @Override
                public void onDel(int position) {
                    new ConfirmDialog(getActivity()).builder()
                            .setCancelable(false)
                            .setMsg("确定删除该下架商品吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.delTao(mTodayTaoList.get(position));
                                }
                            }).show();
                }

                @Override
                public void onPolish(int position) {
                    // The wid is stored before the balance request because showScore has no
                    // position of its own. The actual pin happens only after the user confirms
                    // there.
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("置顶商品").toJsonObject());
                    mPolishWid = mTodayTaoList.get(position).getWid();
                    presenter.getScore();
                }

                @Override
                public void onEdit(int position) {
                    UrlRouter.openTodayTaoPublish(getActivity(), mTodayTaoList.get(position));
                }

                @Override
                public void onMoreOpt(final int position) {
                    new ActionSheetDialog(getActivity()).builder().setTitle("更多操作").addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("分享").toJsonObject());
                            ShareUtils.shareTodayTao(getActivity(), mTodayTaoList.get(position));
                        }
                    }).addSheetItem("下架商品", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            new ConfirmDialog(getActivity()).builder()
                                    .setCancelable(false)
                                    .setTitle("商品下架")
                                    .setMsg("确定把该商品下架吗？\n多分享可以增加曝光率哦~")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("下架商品").toJsonObject());
                                            presenter.outShelf(mTodayTaoList.get(position));
                                        }
                                    }).show();
                        }
                    }).show();
                }
            });
            mEmptyWrapper = new HeaderAndFooterWrapper<>(taoMyListAdapter);
            // The empty view's publish button opens the publish screen with no item, which starts
            // a new post rather than an edit.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tao_empty_my_list, null, false);
            TextView tvInfo = emptyView.findViewById(R.id.tv_info);
            tvInfo.setText("还在等什么，快去发布吧~");
            emptyView.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openTodayTaoPublish(getActivity(), null);
                }
            });
            mEmptyWrapper.setEmptyView(emptyView);
            rvItems.setAdapter(mEmptyWrapper);
            rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .color(getResources().getColor(R.color.trans))
                    .sizeResId(R.dimen.item_margin_10)
                    .build());
        } else {
            rvItems.getAdapter().notifyDataSetChanged();
        }
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        //数据不足20条 不显示上拉加载数据
        twinkRefresh.setEnableLoadmore(todayTaoList.size() >= 20);
        // The footer is added only when some items exist, this page was short, and no footer is
        // present yet, so repeated short pages never stack footers. When the list is empty, the
        // wrapper's empty view shows instead.
        if (mTodayTaoList.size() > 0 && todayTaoList.size() < 20 && mEmptyWrapper.getFootersCount() == 0) {

            LinearLayout inflate = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
            TextView noMore = inflate.findViewById(R.id.tv_no_more);
            noMore.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout linearLayout = inflate.findViewById(R.id.bottom_root_ll);
            linearLayout.setBackgroundResource(R.color.trans);
            mEmptyWrapper.addFootView(inflate);
            mEmptyWrapper.notifyDataSetChanged();
        } else {
            // A full page means more items may follow, so the "no more" footer is taken away
            // again.
            if (todayTaoList.size() >= 20) {
                mEmptyWrapper.removeFootView(0);
            }
        }
    }

    @Override
    public void delTaoSuccess(TodayTao todayTao) {
        // Removes the item by equality rather than by position, so this works when called from the
        // event handler too.
        mTodayTaoList.remove(todayTao);
        // Once the last item is gone, the footer is dropped so that only the empty view is left.
        if (mTodayTaoList.size() == 0 && mEmptyWrapper != null) {
            mEmptyWrapper.removeFootView(0);
        }
        if (rvItems.getAdapter() != null) {
            rvItems.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showPolishSuccess() {
        alertSuccess("置顶商品成功");
        // After pinning, the list order can change, so the whole list is reloaded from the first
        // page and replaced.
        isRefreshData = true;
        presenter.getMyTaoList(0);
        // Posts an event so other subscribers know an item was pinned.
        EventBus.getDefault().post(new PolishSuccessEvent());
    }

    @Override
    public void outShelfSuccess(TodayTao todayTao) {
        // The item's status is changed in place and the list is redrawn, with no reload from the
        // server.
        todayTao.setStatus("OUT_SHELVES");
        rvItems.getAdapter().notifyDataSetChanged();
    }

    /**
     * Written by onPolish and read when the user confirms in showScore. It holds the wid of the
     * item to pin.
     */
    String mPolishWid;

    @Override
    public void showScore(int score) {
        // The threshold of 6 is the cost stated in the dialog text. A score of 6 gets the confirm
        // dialog; a score of 5 gets the insufficient-balance dialog, which links to the earning
        // rules.
        if (score >= 6) {
            new ConfirmDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setMsg("你需要花费6个今币\n才能进行置顶商品哦~")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.polishTao(mPolishWid);
                        }
                    }).show();
        } else {
            new ConfirmDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setMsg("你当前今币余额不足\n置顶商品需要花费6个今币")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("如何赚今币", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter.openCurrencyRules();
                        }
                    }).show();
        }

    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaoEditSucess(MyTaoEditEvent event) {
        TodayTao todayTao = event.getTodayTao();
        // Option 2 follows the same path as a successful delete, and option 1 marks the matching
        // item off the shelf. Any other option is ignored.
        if (event.getOption() == 2) {
            delTaoSuccess(todayTao);
        } else if (event.getOption() == 1) {
            for (TodayTao tao : mTodayTaoList) {
                // Items are matched by wid because the event carries its own copy of the item. The
                // loop stops at the first match.
                if (tao.getWid().equals(todayTao.getWid())) {
                    tao.setStatus("OUT_SHELVES");
                    if (rvItems.getAdapter() != null) {
                        rvItems.getAdapter().notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishTaoSuccessEvent(PublishTaoSuccessEvent event) {
        // States 1 and 2 trigger a full pull-to-refresh, which runs onRefresh and reloads from
        // cursor 0.
        if (event.getState() == 1 || event.getState() == 2) {
            twinkRefresh.startRefresh();
        } else {
            TodayTao todayTao = event.getTodayTao();
            if (todayTao != null) {
                for (TodayTao tao : mTodayTaoList) {
                    if (tao.getWid().equals(todayTao.getWid())) {
                        // An item that was off the shelf is reloaded through a refresh rather than
                        // patched in place.
                        if (TextUtils.equals(tao.getStatus(), "OUT_SHELVES")) {
                            twinkRefresh.startRefresh();
                            return;
                        }
                        tao.setTitle(todayTao.getTitle());
                        tao.setDescr(todayTao.getDescr());
                        tao.setImgUrls(todayTao.getImgUrls());
                        tao.setOldPrice(todayTao.getOldPrice());
                        tao.setPrice(todayTao.getPrice());
                        tao.setStatus(todayTao.getStatus());
                        tao.setVideoUrl(todayTao.getVideoUrl());
                        // The item's fields are copied from the event's item, then clearAdapter is
                        // called on it before the list is redrawn. If no item matches the wid,
                        // nothing changes.
                        tao.clearAdapter();
                        if (rvItems.getAdapter() != null) {
                            rvItems.getAdapter().notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        // Comparing activities means only a share started from this fragment's own activity shows
        // the success message.
        if (event.getActivity() == getActivity()) {
            alertSuccess("分享成功");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request codes 1 and 2 that return RESULT_OK count as a successful share. All
            // other results are ignored.
            if (requestCode == 1 || requestCode == 2) {
                alertSuccess("分享成功");
            }
        }
    }
}
