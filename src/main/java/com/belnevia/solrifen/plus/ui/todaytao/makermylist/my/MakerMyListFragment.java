/*
 * Shows the user's own maker products in a vertical RecyclerView, fetched from the presenter in
 * pages and appended as the user scrolls. The presenter reports back through showMakerMyList and
 * showDelMakerResult. The isFresh flag decides whether a response replaces or extends the list. A
 * delete starts when EventBus posts a MakerMyListBean: the bean is kept in a field, a confirm
 * dialog runs, and the presenter deletes it. Both callbacks switch between the list container and
 * the empty-state stub.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MakerApplySucessEvent;
import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.adapter.MakerMyListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogUtils;
import unnamed.ListUtils;
import unnamed.MakerMyListPresenter;
import unnamed.UrlRouter;

public class MakerMyListFragment extends MvpFragment implements
        MakerMyListContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.empty_maker_stub)
    ViewStub emptyMakerStub;
    @BindView(R.id.common_view)
    View view;
    private MakerMyListAdapter adapter;
    private MakerMyListPresenter presenter;
    private List<MakerMyListBean> list;
    TwinklingRefreshWrapper wrapper;
    HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * True means the next response replaces the list, as on the first load and after an apply
     * event; load-more sets it false so later pages are appended.
     */
    private boolean isFresh = true;
    /**
     * Item waiting for delete confirmation, set by onDelMaker and read by the dialog's confirm
     * button; a newer event overwrites it.
     */
    private MakerMyListBean bean;

    public static MakerMyListFragment newInstance() {
        return new MakerMyListFragment();
    }

    @Override
    public void inject() {
        // The presenter is also given to the base class through mBasePresenter, so base-class
        // presenter handling covers it too.
        presenter = new MakerMyListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_maker_mylist_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
    }

    /**
     * Sets up the title action, adapter chain, divider, load-more handling and the first page
     * request, in that order, so the adapter exists before any response arrives.
     */
    private void initRecyclerView() {
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.openMakerPublish(mActivity, true);
            }
        });

        list = new ArrayList<>();
        adapter = new MakerMyListAdapter(mActivity, list);

        // The RecyclerView holds this wrapper rather than the inner adapter, so the end footer can
        // be added and all change notifications go through the wrapper.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside the backing list are ignored rather than indexed.
                if (position < list.size()) {
                    MakerMyListBean bean = list.get(position);
                    if (bean != null) {
                        UrlRouter.openMakerDetail(mActivity, bean.getProductId());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.addItemDecoration(new DividerDecoration(UIUtils.getColor(R.color.bottom_bg_color),
                UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height_maker)));
        rvList.setAdapter(headerAndFooterWrapper);

        wrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                isFresh = false;
                // The offset is the number of items already shown; with 10 loaded, the next
                // request starts at 10.
                presenter.getMakerMyList(list.size());
            }
        });
        // Pull-to-refresh is turned off, so only load-more fires and onRefresh stays empty.
        refresh.setEnableRefresh(false);

        // First request at offset 0 with isFresh still true, so its result fills the empty list.
        presenter.getMakerMyList(list.size());
    }

    @Override
    public void showDelMakerResult(String productId, boolean isScuess, String errorCode) {
        if (isScuess) {
            ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(), new SecondHandClickEventProperty("删除校内帮").toJsonObject());
            // Removes the first item whose productId matches; the break right after removal stops
            // iteration, since continuing over the changed list would throw.
            for (MakerMyListBean bean : list) {
                if (bean != null) {
                    if (TextUtils.equals(bean.getProductId(), productId)) {
                        list.remove(bean);
                        break;
                    }
                }
            }
            headerAndFooterWrapper.notifyDataSetChanged();
        } else {
            alertWarn("该技能下有未完成订单，无法删除~");
        }
        // The empty state is checked after both success and failure.
        if (list.size() == 0) {
            view.setVisibility(View.GONE);
            // inflates the stub the first time, only shows it afterwards
            emptyMakerStub.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMakerMyList(List<MakerMyListBean> rspMakerList) {
        // Tells the refresh wrapper whether this response ends a refresh or a load-more.
        wrapper.finishLoading(isFresh);

        if (isFresh) {
            list.clear();
        }
        if (!ListUtils.isEmpty(rspMakerList)) {
            // The page's item count goes to the refresh wrapper for its load-more handling.
            wrapper.setLoadMoreByItemCount(rspMakerList.size());

            list.addAll(rspMakerList);
            headerAndFooterWrapper.notifyDataSetChanged();
        }

        // less than a full page came back: show the end-of-list footer once
        int SIZE = 10;
        // A page shorter than 10 marks the end. For example, 7 items adds the footer, and
        // footIsAdded(0) keeps later short pages from adding it again.
        if (rspMakerList.size() < SIZE) {
            if (!headerAndFooterWrapper.footIsAdded(0)) {
                View end = LayoutInflater.from(mActivity).inflate(
                        R.layout.layout_consult_recycler_footer, null);
                RelativeLayout bottomViewLayout = (RelativeLayout) end.findViewById(R.id.bottom_tv_rl);
                // The footer is inflated without a parent, so full-screen-width params are set by
                // hand.
                bottomViewLayout.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

                headerAndFooterWrapper.addFooterView(end, 0);
                headerAndFooterWrapper.notifyDataSetChanged();
            }
        }

        if (list.size() == 0) {
            view.setVisibility(View.GONE);
            // inflates the stub the first time, only shows it afterwards
            emptyMakerStub.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyMakerScuess(MakerApplySucessEvent event) {
        // The success message only shows when the event's isInner flag is set.
        if (event.isInner)
            alertSuccess("提交成功");
        // Restarts from the first page: isFresh true and offset 0 make the response replace the
        // whole list.
        isFresh = true;
        presenter.getMakerMyList(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMaker(MakerMyListBean bean) {
        if (bean != null) {
            this.bean = bean;
            showRejectDelDialog(UIUtils.getString(R.string.maker_del_this_product), UIUtils.getString(R.string.maker_cancel), UIUtils.getString(R.string.maker_sure));
        }
    }

    /**
     * Both buttons dismiss the dialog; confirm also asks the presenter to delete the stored bean's
     * product, and the outcome returns through showDelMakerResult.
     */
    private void showRejectDelDialog(String delMsg, String cancelMsg, String sureMsg) {
        final Dialog dialog = DialogUtils.createFullscreenDialog(mActivity,
                R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView confirmText = (TextView) dialog.findViewById(R.id.confirm_message);
            confirmText.getPaint().setFakeBoldText(true);

            TextView cancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            cancel.setText(cancelMsg);

            TextView go = (TextView) dialog.findViewById(R.id.confirm_go);
            go.getPaint().setFakeBoldText(true);

            cancel.setText(cancelMsg);
            go.setText(sureMsg);

            confirmText.setText(delMsg);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (bean != null) {
                        presenter.delMaker(bean.getProductId());
                    }
                }
            });

            // The dialog is not shown while the host activity is finishing.
            if (!mActivity.isFinishing())
                dialog.show();
        }
    }
}
