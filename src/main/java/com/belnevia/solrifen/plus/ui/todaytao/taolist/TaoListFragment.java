/*
 * Shows a five-column category grid, a poster banner and a paged list of TodayTao items with
 * pull-to-refresh and load-more, plus a publish button with a first-use tip animation and a
 * first-visit intro dialog. onViewCreated wires the views, then initData asks the presenter for
 * categories, the banner and the first page; the results arrive through showTaoCategory,
 * showBanner and showTaoList. mTodayTaoList is the one list behind the item adapter, and
 * isRefreshData tells showTaoList whether an incoming page replaces the list or is appended to it.
 * Event bus handlers remove or patch entries in that list, or scroll to the top and start a
 * refresh.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter.TaoCategoryAdapter;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter.TaoListAdapter;
import com.belnevia.solrifen.plus.utils.BannerImageLoader;
import com.belnevia.solrifen.user.bean.event.MyTaoEditEvent;
import com.belnevia.solrifen.user.bean.event.PolishSuccessEvent;
import com.belnevia.solrifen.user.bean.event.PublishTaoSuccessEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.DialogUtils;
import android.graphics.Bitmap;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RefreshListener;
import unnamed.TaoListPresenter;
import unnamed.UrlRouter;

public class TaoListFragment extends MvpFragment implements TaoListContract.View {
    @BindView(R.id.rv_tao_category)
    RecyclerView rvTaoCategory;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.linear_banner)
    LinearLayout linearBanner;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.rl_publish_tip)
    RelativeLayout rlPublishTip;
    @BindView(R.id.iv_p1)
    ImageView ivP1;
    @BindView(R.id.iv_p2)
    ImageView ivP2;
    @BindView(R.id.iv_p3)
    ImageView ivP3;
    @BindView(R.id.iv_p_tip)
    ImageView ivPTip;

    /**
     * Created in initData with room for one page of 20, then handed to TaoListAdapter, so every
     * add, remove or in-place edit here is what the adapter shows.
     */
    List<TodayTao> mTodayTaoList;
    HeaderAndFooterWrapper mEmptyWrapper;
    TaoListPresenter presenter;
    TaoListAdapter taoListAdapter;
    /**
     * Set true by pull-to-refresh and false by load-more; it starts false, so the first page is
     * appended to the empty list.
     */
    boolean isRefreshData = false;
    /**
     * Animators currently running on the tip views, kept so the next tipAnimation call can cancel
     * them before starting new ones.
     */
    private final List<Animator> tipAnimators = new ArrayList<>();

    public static TaoListFragment newInstance() {
        TaoListFragment taoListFragment = new TaoListFragment();
        return taoListFragment;
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    @Override
    public void inject() {
        // The same instance is stored in the base class field mBasePresenter as well as in the
        // typed field used by this class.
        presenter = new TaoListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_tao_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views get their listeners and state before initData issues any request, so results never
        // arrive at unwired views.
        checkNetworkDelay();
        initViews();
        initData();
    }

    private void initViews() {
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshData = false;
                // The publish timestamp of the last loaded item is the paging cursor. Load-more is
                // enabled only after a page of 20 or more (see showTaoList), so the list is not
                // empty when this runs.
                presenter.getTaoList(null, mTodayTaoList.get(mTodayTaoList.size()-1).getPublicTimestamp());
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reloads the banner and asks for the first page with cursor 0; isRefreshData
                // makes showTaoList clear the old items before adding the new ones.
                super.onRefresh(refreshLayout);
                presenter.refreshBanner();
                isRefreshData = true;
                presenter.getTaoList(null,0L);
            }
        });
        // The flag defaults to true and is cleared once the intro dialog shows, so it shows on the
        // first visit only.
        if (AppEnvironment.getBoolean("_FIRST_OPEN_TODAY_TAO", true)) {
            AppEnvironment.clearFlag("_FIRST_OPEN_TODAY_TAO");
            final Dialog dialog = DialogUtils.createCenterDialog(getActivity(), R.layout.layout_first_open_today_tao);
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.today_tao_dialog_tip)));
            ((TextView) dialog.findViewById(R.id.tv_desc)).setText(Html.fromHtml(getString(R.string.today_tao_desc)));
            // Publishing from the dialog goes through jump2TaoPublish, which also clears the
            // publish-tip flag.
            dialog.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    jump2TaoPublish();
                }
            });
            dialog.show();
        }
        // Also runs from showTaoList each time a page leaves the list non-empty.
        tipAnimation();

        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump2TaoPublish();
            }
        });
    }

    private void tipAnimation() {
        // The publish tip shows until the user first goes to publish, which clears the flag. Old
        // animations are cleared before restarting, because showTaoList calls this again for every
        // page.
        if (AppEnvironment.getBoolean("_FIRST_PUBLISH_TODAY_TAO", true)) {
            rlPublishTip.setVisibility(View.VISIBLE);
            for (Animator old : tipAnimators) {
                old.cancel();
            }
            tipAnimators.clear();
            ivPTip.clearAnimation();
            ivP1.clearAnimation();
            ivP2.clearAnimation();
            ivP3.clearAnimation();
            // Each view gets its own Animator, because one Animator has a single target: tip_y
            // drives ivPTip and tip_y_scale drives each of the three dots.
            Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.tip_y);
            animator.setTarget(ivPTip);
            animator.start();
            Animator animator1 = AnimatorInflater.loadAnimator(getActivity(), R.animator.tip_y_scale);
            animator1.setTarget(ivP1);
            animator1.start();
            Animator animator2 = AnimatorInflater.loadAnimator(getActivity(), R.animator.tip_y_scale);
            animator2.setTarget(ivP2);
            animator2.start();
            Animator animator3 = AnimatorInflater.loadAnimator(getActivity(), R.animator.tip_y_scale);
            animator3.setTarget(ivP3);
            animator3.start();
            tipAnimators.add(animator);
            tipAnimators.add(animator1);
            tipAnimators.add(animator2);
            tipAnimators.add(animator3);
        } else {
            // Once the flag has been cleared, every later call hides the tip.
            rlPublishTip.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mTodayTaoList = new ArrayList<>(20);
        presenter.getTaoCategory();
        // The banner id comes from the current tenant's info held by SystemManager.
        presenter.getBanner(SystemManager.getInstance().getTenantInfo().taoBannerId);
        presenter.getTaoList(null,0L);
    }

    /**
     * Clears the flag first, so later tipAnimation calls hide the tip; a visible tip is hidden at
     * once, then the publish screen opens with a null argument.
     */
    public void jump2TaoPublish() {
        AppEnvironment.clearFlag("_FIRST_PUBLISH_TODAY_TAO");
        if (rlPublishTip.getVisibility() == View.VISIBLE) {
            ivPTip.clearAnimation();
            ivP1.clearAnimation();
            ivP2.clearAnimation();
            ivP3.clearAnimation();
            rlPublishTip.setVisibility(View.GONE);
        }
        UrlRouter.openTodayTaoPublish(getActivity(),null);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started; onStop pauses it.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void showBanner(final List<Poster> bannerList) {
        // A null or empty list hides both the banner container and the banner.
        if (bannerList == null || bannerList.isEmpty()) {
            linearBanner.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        } else {
            linearBanner.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            BannerViewPager viewPager = banner.findViewById(R.id.bannerViewPager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // The pager gets 20dp side margins and 10dp between pages. Clipping is turned off only
            // when there are two or more posters, which lets neighbouring pages draw into those
            // margins; with one poster, clipping stays on.
            layoutParams.leftMargin = UIUtils.dip2px(20);
            layoutParams.rightMargin = UIUtils.dip2px(20);
            viewPager.setPageMargin(UIUtils.dip2px(10));
            viewPager.setClipChildren(bannerList.size() < 2 ? true : false);
            // Images are centre-cropped first, then given corners of radius 12.
            RequestOptions options = new RequestOptions().transform(
                    new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(12)));
            banner.setBannerStyle(0);
            banner.setImageLoader(new BannerImageLoader(options));
            // Rotates every 3000 ms. A click is checked against the list size and skips null
            // posters, then opens the poster's link with its description as the title.
            banner.setImages(bannerList).setDelayTime(3000).isAutoPlay(true).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (position < bannerList.size()) {
                        Poster poster = bannerList.get(position);
                        if (poster != null) {
                            UrlRouter.openUrlWithTitle(getActivity(), poster.getLinkUrl(), poster.getDescr());
                        }
                    }

                }
            }).start();
        }

    }


    @Override
    public void showTaoList(List<TodayTao> todayTaoList) {
        closeWaveProgress();
        if (isRefreshData) {
            nsv.scrollTo(0,0);
            mTodayTaoList.clear();
            if (rvItems.getAdapter()!=null) {
                rvItems.getAdapter().notifyDataSetChanged();
            }
        }
        int positionStart = mTodayTaoList.size();
        mTodayTaoList.addAll(todayTaoList);
        if (taoListAdapter == null) {
            taoListAdapter = new TaoListAdapter(this, mTodayTaoList);
            taoListAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    UrlRouter.openTaoDetail(getActivity(), mTodayTaoList.get(position).getWid());
                }
            });
            // The adapter is built once, on the first page; the wrapper shows the inflated empty
            // layout, which has its own publish button, when there are no items.
            mEmptyWrapper = new HeaderAndFooterWrapper<TodayTao>(taoListAdapter);
            View emptyContent = LayoutInflater.from(getActivity()).inflate(R.layout.item_tao_empty_list, null, false);
            emptyContent.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2TaoPublish();
                }
            });
            mEmptyWrapper.setEmptyView(emptyContent);
            rvItems.setAdapter(mEmptyWrapper);
            // The list never scrolls on its own; refreshes and events scroll nsv back to the top
            // instead.
            rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A transparent divider sized by item_margin_1 just spaces the items.
            rvItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).
                    color(getResources().getColor(R.color.trans)).sizeResId(R.dimen.item_margin_1).
                    build());
        } else {
            // An empty page on an empty list drops the footer, leaving only the empty view.
            if (mTodayTaoList.size() == 0) {
                mEmptyWrapper.removeFootView(0);
            }
            rvItems.getAdapter().notifyItemRangeInserted(positionStart, todayTaoList.size());
        }
        // Both are finished because this one callback answers both refresh and load-more.
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        // A full page of 20 is taken to mean more may follow; a shorter page ends paging.
        twinkRefresh.setEnableLoadmore(todayTaoList.size() >= 20);
        if (mTodayTaoList.size() > 0 && todayTaoList.size() < 20) {
            // The count check keeps the "no more" footer from being added twice across pages.
            if (mEmptyWrapper.getFootersCount() == 0) {
                LinearLayout footerView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
                footerView.findViewById(R.id.tv_no_more).setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                footerView.findViewById(R.id.bottom_root_ll).setBackgroundResource(R.color.trans);
                mEmptyWrapper.addFootView(footerView);
                mEmptyWrapper.notifyDataSetChanged();
            }
        } else if (todayTaoList.size() >= 20) {
            mEmptyWrapper.removeFootView(0);
        }
        // With no items, the floating publish button and the tip are hidden, because the empty
        // view offers its own publish button.
        if (mTodayTaoList.size() == 0) {
            ivPublish.setVisibility(View.GONE);
            rlPublishTip.setVisibility(View.GONE);
        } else {
            ivPublish.setVisibility(View.VISIBLE);
            tipAnimation();
        }
    }

    @Override
    public void showTaoCategory(final List<TaoCategory> taoCategoryList) {
        // Nested scrolling is disabled and vertical scrolling is refused, so the five-column grid
        // is laid out at full height and never scrolls itself.
        rvTaoCategory.setNestedScrollingEnabled(false);
        rvTaoCategory.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        TaoCategoryAdapter taoCategoryAdapter = new TaoCategoryAdapter(this, taoCategoryList);
        taoCategoryAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the list for the tapped category, using the list passed into this call.
                UrlRouter.openTaoCategoryList(getActivity(), taoCategoryList.get(position));
            }
        });
        rvTaoCategory.setAdapter(taoCategoryAdapter);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPolishSuccess(PolishSuccessEvent event) {
        // Goes back to the top and starts the same pull-to-refresh path that reloads the banner
        // and the first page.
        nsv.scrollTo(0,0);
        twinkRefresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaoEditSucess(MyTaoEditEvent event) {
        // Option 2 removes the item with List.remove(Object); the full data set is redrawn because
        // its position is not known. If that empties the list, the footer is dropped so the empty
        // view shows alone.
        if (event.getOption() == 2) {
            // 删除
            mTodayTaoList.remove(event.getTodayTao());
            if (mTodayTaoList.size() == 0) {
                mEmptyWrapper.removeFootView(0);
            }
            rvItems.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishTaoSuccess(PublishTaoSuccessEvent event) {
        // States 1 and 2 both jump to the top and refresh. Any other state carries an edited item:
        // a null item is ignored; otherwise the first entry with the same wid has its fields
        // overwritten in place and the list is redrawn.
        if (event.getState()==1) {
            nsv.scrollTo(0,0);
            twinkRefresh.startRefresh();
        }else if(event.getState()==2){
            nsv.scrollTo(0,0);
            twinkRefresh.startRefresh();
        }else{
            TodayTao todayTao = event.getTodayTao();
            if (todayTao==null) {
                return;
            }
            for (TodayTao tao : mTodayTaoList) {
                if (tao.getWid().equals(todayTao.getWid())) {
                    tao.setTitle(todayTao.getTitle());
                    tao.setDescr(todayTao.getDescr());
                    tao.setImgUrls(todayTao.getImgUrls());
                    tao.setOldPrice(todayTao.getOldPrice());
                    tao.setPrice(todayTao.getPrice());
                    tao.setStatus(todayTao.getStatus());
                    tao.setVideoUrl(todayTao.getVideoUrl());
                    // Called on the patched entry after its fields change and before the list is
                    // redrawn.
                    tao.clearAdapter();
                    if (rvItems.getAdapter() != null) {
                        rvItems.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
        }
    }
}
