/*
 * Drives a services screen with a poster banner, a draggable grid of the user's favourite
 * services, per-category service grids, a guest grid and a keyword search panel. onViewCreated
 * builds the views and listeners, paints cached data, then asks the presenter for fresh data. For
 * a logged-in user the presenter callbacks form a chain: showFavouriteAppServiceList asks for
 * categories, showAppGroupByCategoryList asks for recommendations, and showRecommendAppServiceList
 * renders and caches everything. Favouriting and unfavouriting also go through the presenter and
 * return in favoriteSuccess and cancelFavoriteSuccess. These callbacks share the favourite and
 * category lists with the search filter, along with the editing, dragging and refreshing flags.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickBannerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickEditAppEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;
import com.belnevia.solrifen.plus.utils.BannerImageLoader;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.IconCenterEditText;
import com.belnevia.solrifen.widget.draggridview.view.DragCallback;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppServicePresenter2;
import unnamed.DialogUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Logger;
import unnamed.RefreshListener;
import unnamed.UrlRouter;

/**
 * Implements the contract view so the presenter can call the show and success methods back. It
 * also serves as the click listener for the login button, the edit toggle and the add-service
 * entry, which onClick tells apart by view id.
 */
public class AppServiceFragment extends MvpFragment implements
        AppServiceContract.View, View.OnClickListener {

    /**
     * These ButterKnife fields are read by initViews, initListeners and initFromCache, so they
     * must already be bound when onViewCreated runs its body.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.ll_empty_search)
    LinearLayout llEmptySearch;
    @BindView(R.id.ll_no_app)
    LinearLayout llNoApp;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @BindView(R.id.tv_click_to_add_app)
    TextView tvClickToAddApp;
    @BindView(R.id.tv_my_service)
    TextView tvMyService;
    @BindView(R.id.my_app_drag_grid_view)
    DragGridView favAppDragGridView;
    @BindView(R.id.guest_grid_view)
    GridView guestGridView;
    @BindView(R.id.tv_guest_service)
    TextView tvGuestService;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;
    @BindView(R.id.ll_search_show)
    LinearLayout llSearchShow;
    @BindView(R.id.tv_no_app_trying)
    TextView tvNoAppTrying;
    @BindView(R.id.tv_app_edit)
    TextView tvAppEdit;
    @BindView(R.id.ll_banner_point)
    LinearLayout llBannerPoint;
    @BindView(R.id.tv_no_app_coming_soon)
    TextView tvNoAppComingSoon;
    @BindView(R.id.tv_no_app_auth)
    TextView tvNoAppAuth;
    @BindView(R.id.ll_service_add)
    LinearLayout llServiceAdd;
    @BindView(R.id.ll_service_category_container)
    LinearLayout llServiceCategoryContainer;
    @BindView(R.id.ll_search_category_container)
    LinearLayout llSearchCategoryContainer;

    /**
     * Argument key read in initViews. When true, the title bar is laid out as a full page with a
     * close button that finishes the host activity.
     */
    public static final String IS_SINGLE_PAGE = "is_single_page";

    private boolean isAppEditing = false; // 是否处于编辑模式
    private boolean isDragging = false; // 是否处于拖动状态
    private boolean isRefreshing;  //是否正在下拉刷新
    /**
     * After rendering, getList() of this adapter is the live favourite list. favoriteSuccess,
     * cancelFavoriteSuccess and the drag-save call read and change it directly, then cache it.
     */
    private AppDragAdapter favAppDragAdapter;
    /**
     * This field is replaced as a whole by cache or presenter results. The search filter and
     * updateFromLocalGroup read it.
     */
    private List<AppService> myFavAppServiceList = new ArrayList<>();// 已收藏的服务 My Service
    /**
     * Rebuilt on every non-empty keyword. It holds filtered groups, with the favourites group
     * first when it has matches.
     */
    private List<AppGroupByCategory> mSearchAppGroupByCategoryList = new ArrayList<>();
    /**
     * Category groups from cache or presenter. Rendering, search and getAppServiceFromGroupList
     * read them.
     */
    private List<AppGroupByCategory> mAppGroupByCategoryList = new ArrayList<>();
    /**
     * Holds one adapter per rendered category. It is refilled on each showAppGroupByCategory, so
     * edit-state changes reach only the grids now on screen.
     */
    private List<AppGridViewAdapter> appGridViewAdapterList = new ArrayList<>();
    private AppGridViewAdapter guestAppAdapter;
    /**
     * Set only by showServiceDisplay when the value is non-empty. It decides whether the
     * add-service entry reappears after editing and whether clicking it does anything.
     */
    private String innerAppUrl;

    private AppServicePresenter2 presenter;
    /**
     * Index of the highlighted banner dot. It is reset to 0 whenever the dots are rebuilt.
     */
    private int mCurSel = 0;
    /**
     * Order string reported by the drag adapter during a reorder. endDrag sends it once and clears
     * it, so a drag that reorders nothing saves nothing.
     */
    private String mAppIds;

    /**
     * Storing the flag in the arguments Bundle keeps it across fragment recreation, unlike a
     * constructor field.
     */
    public static AppServiceFragment newInstance(boolean isSinglePage) {
        AppServiceFragment fragment = new AppServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SINGLE_PAGE, isSinglePage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance(false).
     */
    public static AppServiceFragment newInstance() {
        AppServiceFragment fragment = new AppServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SINGLE_PAGE, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isAppEditing() {
        return isAppEditing;
    }

    @Override
    public void inject() {
        // The presenter is also stored in the inherited mBasePresenter field, alongside this typed
        // reference used throughout the fragment.
        presenter = new AppServicePresenter2(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_service;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. initListeners creates the adapters that initFromCache fills, and the
        // cached data is painted before initData requests fresh data, so the screen is not blank
        // while loading.
        initViews();
        initListeners();
        initFromCache();
        initData();
    }

    private void initViews() {

        // Single-page mode gives the title bar 48dp height and a 24dp top margin, centres the
        // title at 18sp in the default typeface, and shows a close button. Otherwise the title is
        // only made bold.
        if (getArguments() != null && getArguments().getBoolean(IS_SINGLE_PAGE, false)) {
            rlTitleBar.getLayoutParams().height = UIUtils.dip2px(48);
            ((LinearLayout.LayoutParams) rlTitleBar.getLayoutParams()).topMargin = UIUtils.dip2px(24);
            TextView tvTitleName = (TextView) rlTitleBar.findViewById(R.id.tv_title_name);
            ((RelativeLayout.LayoutParams) tvTitleName.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            tvTitleName.setTextSize(18);
            tvTitleName.setTypeface(Typeface.DEFAULT);
            ImageView ivTitleClose = (ImageView) rlTitleBar.findViewById(R.id.iv_title_close);
            ivTitleClose.setVisibility(View.VISIBLE);
            ivTitleClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        } else {
            ((TextView) rlTitleBar.findViewById(R.id.tv_title_name)).getPaint().setFakeBoldText(true);
        }

        // The edit button starts hidden. It is shown later only when some data exists and
        // isTodayCampus is false.
        tvAppEdit.setVisibility(View.GONE);
        // The refresh layout is used only for pull-to-refresh: load-more, auto-load and overscroll
        // are all turned off.
        final HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refresh.setHeaderView(headerView);
        refresh.setOverScrollBottomShow(false);
        refresh.setEnableOverScroll(false);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(false);
        refresh.setAutoLoadMore(false);
        // A pull sets isRefreshing, and onClick then ignores the edit toggle until
        // showRecommendAppServiceList clears the flag. The pull then reruns the whole initData
        // load.
        refresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshing = true;
                initData();
            }
        });
    }

    private void initListeners() {

        btnLogin.setOnClickListener(this);
        tvAppEdit.setOnClickListener(this);
        llServiceAdd.setOnClickListener(this);
        // The guest adapter is created once, and initGuestAppServiceList only swaps its list.
        // Category adapters, by contrast, are recreated on every render.
        guestAppAdapter = new AppGridViewAdapter(getActivity(), this);
        guestGridView.setAdapter(guestAppAdapter);
        favAppDragAdapter = new AppDragAdapter(getActivity(), this);
        favAppDragGridView.setAdapter(favAppDragAdapter);
        // Unfavouriting goes through the presenter, and its success returns in
        // cancelFavoriteSuccess. A reorder only records the new order string until the drag ends.
        favAppDragAdapter.setDragAdapterListener(new AppDragAdapter.DragAdapterListener() {
            @Override
            public void onCancelFavourite(AppDragAdapter adapter, AppService appService) {
                presenter.cancelFavoriteAppService(adapter, appService);
            }

            @Override
            public void onReorder(String appIds) {
                Logger.d(TAG, "onReorder=" + appIds);
                mAppIds = appIds;
            }
        });

        // The order is saved only in endDrag, and only if a reorder was reported during the drag.
        // This sends one save per drag instead of one per position change.
        favAppDragGridView.setDragCallback(new DragCallback() {
            @Override
            public void startDrag(int position) {
                isDragging = true;
            }

            @Override
            public void endDrag(int position) {
                isDragging = false;
                Logger.d(TAG, "endDrag");
                if (!TextUtils.isEmpty(mAppIds)) {
                    presenter.saveFavAppPosition(favAppDragAdapter.getList(), mAppIds);
                    mAppIds = null;
                }
            }
        });

        // While isDragging is true and no delete view is visible, a click only clears the flag,
        // which absorbs the click that follows a drag. When a delete view is visible, the click
        // goes to the grid. Otherwise the app opens, except in edit mode.
        favAppDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (!isDragging || favAppDragGridView.isDeleteViewVisible()) {
                    if (favAppDragGridView.isDeleteViewVisible()) {
                        favAppDragGridView.clicked(position);
                        return;
                    }
                    if (!isAppEditing) {
                        ApplicationOpenHelper.verifyThenOpenApp(favAppDragAdapter.getList().get(position), getActivity());
                    }
                } else {
                    isDragging = false;
                }
            }
        });

        // Returning false leaves the long press unconsumed, so a click can still arrive
        // afterwards. The click listener above absorbs it through isDragging.
        favAppDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                favAppDragGridView.startDrag(position);
                return false;
            }
        });


        // Opening search hides the edit button so it cannot be toggled while results cover the
        // screen, then focuses the input with the keyboard.
        llSearchShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tvAppEdit.setVisibility(View.GONE);
                llSearchContainer.setVisibility(View.VISIBLE);
                showKeyboard(etSearch);
            }
        });

        // Clearing the text fires afterTextChanged with an empty keyword. That hides the
        // empty-search view and removes the old results before the panel closes.
        tvSearchCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvAppEdit.setVisibility(View.VISIBLE);
                llSearchContainer.setVisibility(View.GONE);
                etSearch.setText("");
                hideKeyboard();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, and matching is a case-sensitive substring test on the
                // name. Example: keyword "lib" with favourite "library" and a category "Study"
                // holding "library" and "lab" gives two groups: favourites [library] and Study
                // [library]. The same app can appear in several groups.
                final String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    llEmptySearch.setVisibility(View.GONE);
                    llSearchCategoryContainer.removeAllViews();
                } else {
                    mSearchAppGroupByCategoryList.clear();
                    if (myFavAppServiceList != null && myFavAppServiceList.size() > 0) {
                        List<AppService> appServiceList = new ArrayList<>();
                        for (AppService s1 : myFavAppServiceList) {
                            if (s1.getName().contains(keyword)) {
                                appServiceList.add(s1);
                            }
                        }
                        // Groups with no matches are left out. When nothing matches anywhere the
                        // list stays empty, and showSearchAppGroupByCategory shows the
                        // empty-search view.
                        if (appServiceList.size() > 0) {
                            mSearchAppGroupByCategoryList.add(new AppGroupByCategory("我的服务", appServiceList));
                        }
                    }

                    if (mAppGroupByCategoryList != null && mAppGroupByCategoryList.size() > 0) {
                        for (AppGroupByCategory category : mAppGroupByCategoryList) {
                            List<AppService> appServiceList = new ArrayList<>();
                            for (AppService s1 : category.getApps()) {
                                if (s1.getName().contains(keyword)) {
                                    appServiceList.add(s1);
                                }
                            }
                            if (appServiceList.size() > 0) {
                                mSearchAppGroupByCategoryList.add(new AppGroupByCategory(category.getCategoryName(), appServiceList));
                            }
                        }
                    }

                    showSearchAppGroupByCategory(mSearchAppGroupByCategoryList, keyword);
                }
            }
        });
    }

    /**
     * Paints the last cached state before the network answers. A logged-in user gets cached
     * favourites and categories, and a guest gets the cached guest list. Both lists are assigned
     * to the fields, and later presenter callbacks replace them.
     */
    private void initFromCache() {
        if (SystemManager.getInstance().isLogin()) {
            myFavAppServiceList = presenter.getCachedFavAppService();
            mAppGroupByCategoryList = presenter.getCachedGroupByCategory();
            if (myFavAppServiceList.isEmpty()
                    && mAppGroupByCategoryList.isEmpty()) {
                // With neither favourites nor categories cached, only the no-app view is shown,
                // and the content and search entry are hidden.
                llNoApp.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
                llSearchShow.setVisibility(View.GONE);
            } else {
                setFavAppServiceListAndNotify(myFavAppServiceList);
                showAppGroupByCategory(mAppGroupByCategoryList);
                // The edit button appears only when isTodayCampus is false. The same rule is
                // applied wherever the button is shown.
                if (!SystemManager.getInstance().isTodayCampus()) {
                    tvAppEdit.setVisibility(View.VISIBLE);
                }
                // Cached content is enough to stop the loading animation early, without waiting
                // for the network.
                closeWaveProgress();
            }

        } else {
            List<AppService> guestAppServiceList = presenter.getCachedGuestAppService();
            if (guestAppServiceList.size() > 0) {
                initGuestAppServiceList(guestAppServiceList);
            } else {
                llContainer.setVisibility(View.GONE);
                llSearchShow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public so the host can reload the page, and also called by pull-to-refresh. It does nothing
     * until inject has created the presenter. It always requests the service display settings,
     * then takes one of three paths: logged in normally, logged in with isTodayCampus, or guest.
     */
    public void initData() {
        if (presenter != null) {
            LoginV5Helper.validate();
            presenter.getServiceDisplay();
            // A fallback that closes the wave progress after 5000 ms, whether or not the requests
            // below have answered. Each call posts a new one, and none is cancelled.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    closeWaveProgress();
                }
            }, 5 * 1000);
            // 已经登录了
            if (SystemManager.getInstance().isLogin()) {

                tvAppEdit.setText("编辑");
                llNoLogin.setVisibility(View.GONE);
                tvGuestService.setVisibility(View.GONE);
                guestGridView.setVisibility(View.GONE);
                tvMyService.setVisibility(View.VISIBLE);
                // In isTodayCampus mode the guest grid is shown and every favourite and edit view
                // is hidden. Categories are requested directly with true, skipping the favourites
                // step of the normal chain.
                if (SystemManager.getInstance().isTodayCampus()) {
                    guestGridView.setVisibility(View.VISIBLE);
                    tvMyService.setVisibility(View.GONE);
                    llNoApp.setVisibility(View.GONE);
                    tvAppEdit.setVisibility(View.GONE);
                    tvClickToAddApp.setVisibility(View.GONE);
                    favAppDragGridView.setVisibility(View.GONE);
                    llServiceCategoryContainer.setVisibility(View.GONE);
                    presenter.getAppGroupByCategoryList(true);
                } else {
                    // Starts the chain favourites, then categories, then recommendations, which
                    // ends in showRecommendAppServiceList.
                    presenter.getFavouriteAppServiceList();
                }
            } else {
                // 未登录
                llNoLogin.setVisibility(View.VISIBLE);
                llNoApp.setVisibility(View.GONE);
                tvGuestService.setVisibility(View.VISIBLE);
                guestGridView.setVisibility(View.VISIBLE);
                tvAppEdit.setVisibility(View.GONE);
                tvClickToAddApp.setVisibility(View.GONE);
                favAppDragGridView.setVisibility(View.GONE);
                tvMyService.setVisibility(View.GONE);
                llServiceCategoryContainer.setVisibility(View.GONE);
                // Guests see the login prompt and guest grid only. The result arrives in
                // showGuestAppServiceList.
                presenter.getGuestAppServiceList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the no-app view for guests on every resume, including one shown earlier by
        // showGuestAppServiceList.
        if(!SystemManager.getInstance().isLogin()) {
            llNoApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                PageHelper.openLoginPage();
                break;
            case R.id.tv_app_edit:

                // Editing requires login, so a guest tapping edit is sent to the login page
                // instead.
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    return;
                }

                // 1: 校内身份有效, 2: 校内身份失效, 3: 校内平台故障
                int campusStatus = LoginV5Helper.getCampusStatus();
                if (campusStatus == 1) {
                    // The toggle is ignored during a pull refresh, because
                    // showRecommendAppServiceList resets edit mode when the refresh completes.
                    if (isRefreshing) {
                        return;
                    }
                    // Entering edit mode disables pull-to-refresh and hides the add entry. Leaving
                    // it re-enables refresh, and brings the add entry back only when innerAppUrl
                    // is non-empty. Both directions send a tracking event.
                    if (!isAppEditing) {
                        isAppEditing = true;
                        showEditingView(true);
                        tvAppEdit.setText("完成");
                        refresh.setEnableRefresh(false);
                        llServiceAdd.setVisibility(View.GONE);
                        //sensor 编辑
                        ShenCeHelper.track(ShenCeEvent.CLICK_EDIT_APP.getActionName(), new ClickEditAppEventProperty("编辑").toJsonObject());
                    } else {
                        isAppEditing = false;
                        showEditingView(false);
                        tvAppEdit.setText("编辑");
                        refresh.setEnableRefresh(true);
                        if (!TextUtils.isEmpty(innerAppUrl)) {
                            llServiceAdd.setVisibility(View.VISIBLE);
                        }
                        //sensor 完成编辑
                        ShenCeHelper.track(ShenCeEvent.CLICK_EDIT_APP.getActionName(), new ClickEditAppEventProperty("完成编辑").toJsonObject());
                    }
                } else if (campusStatus == 2) {
                    // The dialog's confirm action revalidates the campus login and opens the login
                    // page only when tenant info exists. Any status other than 1, 2 or 3 makes the
                    // edit tap do nothing.
                    DialogUtils.showMessageDialogWithListener((Context) getActivity(), "身份失效", "校内身份已失效，请重新验证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginV5Helper.validate();

                            if (SystemManager.getInstance().getTenantInfo() != null) {
                                getActivity().startActivity(new Intent(getActivity(), IdsLoginActivity.class).putExtra("hide_register", true));
                            }
                        }
                    }).show();

                } else if (campusStatus == 3) {
                    // For status 3 the confirm action only retries validation, without opening any
                    // page.
                    DialogUtils.showMessageDialogWithListener((Context) getActivity(), "查看失败", "校内平台服务器故障，请稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginV5Helper.validate();
                        }
                    }).show();
                }
                break;
            case R.id.ll_service_add:
                // Without innerAppUrl the tap does nothing. The entry is normally hidden then
                // anyway.
                if (!TextUtils.isEmpty(innerAppUrl)) {
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("更多服务入口").toJsonObject());
                    BrowsePageActivity.open("", innerAppUrl, false, "", false);
                }
                break;
            default:
                break;
        }
    }


    private void initGuestAppServiceList(List<AppService> guestAppServiceList) {
        // Shows the content and search entry. The guest label is shown only outside isTodayCampus
        // mode, while the grid is always shown.
        llContainer.setVisibility(View.VISIBLE);
        llSearchShow.setVisibility(View.VISIBLE);
        if (!SystemManager.getInstance().isTodayCampus()) {
            tvGuestService.setVisibility(View.VISIBLE);
            tvGuestService.setText("游客服务 ");
        }
        guestGridView.setVisibility(View.VISIBLE);
        guestAppAdapter.setListInfo(guestAppServiceList);
    }

    /**
     * In isTodayCampus mode the favourite section is hidden whatever list is passed. Otherwise a
     * null or empty list shows the add-app prompt and gives the adapter a new empty list rather
     * than null, while a non-empty list is passed to the adapter as is.
     */
    public void setFavAppServiceListAndNotify(List<AppService> favAppServiceList) {
        if (SystemManager.getInstance().isTodayCampus()) {
            tvAppEdit.setVisibility(View.GONE);
            tvClickToAddApp.setVisibility(View.GONE);
            favAppDragGridView.setVisibility(View.GONE);
        } else {
            if (favAppServiceList == null || favAppServiceList.isEmpty()) {
                tvClickToAddApp.setVisibility(View.VISIBLE);
                favAppDragGridView.setVisibility(View.GONE);
                favAppDragAdapter.setListInfo(new ArrayList<AppService>());
            } else {
                tvClickToAddApp.setVisibility(View.GONE);
                favAppDragGridView.setVisibility(View.VISIBLE);
                favAppDragAdapter.setListInfo(favAppServiceList);
            }
            tvMyService.setText("我的服务 ");
        }

    }


    // 显示分组内容
    public void showAppGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        // 空的集合不做处理
        if (appGroupByCategoryList == null || appGroupByCategoryList.isEmpty()) {
            // Returning early leaves any categories already rendered, and appGridViewAdapterList,
            // untouched, so an empty result does not wipe the screen.
            return;
        }

        // This is a full rebuild: the old category views and adapters are dropped before the new
        // ones are inflated. Categories without apps get no header or grid.
        llServiceCategoryContainer.setVisibility(View.VISIBLE);
        llServiceCategoryContainer.removeAllViews();
        appGridViewAdapterList.clear();

        for (AppGroupByCategory category : appGroupByCategoryList) {
            if (category.getApps() == null || category.getApps().isEmpty()) {
                continue;
            }

            View viewLabel = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.app_service_cateroty, null);
            TextView textViewLabel = (TextView) viewLabel.findViewById(R.id.serviceLabel);
            GridView gridView = (GridView) viewLabel.findViewById(R.id.serviceLabelAppGridView);
            // Each category adapter routes its favourite action through the presenter, and the
            // result comes back in favoriteSuccess with this adapter. The group id set below is
            // what the "1012" check in showEditingView compares.
            final AppGridViewAdapter adapter = new AppGridViewAdapter(getActivity(), this);
            adapter.setOnStoreAppListener(new AppGridViewAdapter.OnStoreAppListener() {
                @Override
                public void onFavourite(AppGridViewAdapter adapter, AppService appService) {
                    presenter.favoriteAppService(adapter, appService);
                }
            });
            gridView.setAdapter(adapter);
            textViewLabel.setText(category.getCategoryName());
            adapter.setListInfo(category.getApps());
            adapter.setGroupId(category.getCategoryId());
            llServiceCategoryContainer.addView(viewLabel);

            appGridViewAdapterList.add(adapter);
        }

    }


    // 显示搜索结果分组内容
    public void showSearchAppGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList, String keyWord) {
        // Old results are cleared first, so an empty result leaves only the empty-search view.
        llSearchCategoryContainer.removeAllViews();

        // 空的集合不做处理
        if (appGroupByCategoryList == null || appGroupByCategoryList.isEmpty()) {
            llEmptySearch.setVisibility(View.VISIBLE);
            return;
        }


        llEmptySearch.setVisibility(View.GONE);
        for (AppGroupByCategory category : appGroupByCategoryList) {
            if (category.getApps() == null || category.getApps().isEmpty()) {
                continue;
            }

            View viewLabel = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.app_service_cateroty, null);
            TextView textViewLabel = (TextView) viewLabel.findViewById(R.id.serviceLabel);
            GridView gridView = (GridView) viewLabel.findViewById(R.id.serviceLabelAppGridView);
            // Search adapters receive the keyword through the two-argument setListInfo and have no
            // favourite listener. They are not added to appGridViewAdapterList, so edit mode does
            // not reach them.
            final AppGridViewAdapter adapter = new AppGridViewAdapter(getActivity(), this);
            gridView.setAdapter(adapter);
            textViewLabel.setText(category.getCategoryName());
            adapter.setListInfo(category.getApps(), keyWord);
            llSearchCategoryContainer.addView(viewLabel);

        }

    }

    /**
     * 我的服务、服务分组编辑状态
     *
     * @param isShow
     */
    private void showEditingView(boolean isShow) {
        // The drag adapter and each category adapter with a group id other than "1012" (compared
        // case-insensitively) switch together. Each category adapter also receives the current
        // favourite list.
        favAppDragAdapter.showEditingView(isShow);

        for (AppGridViewAdapter adapter : appGridViewAdapterList) {
            if (!"1012".equalsIgnoreCase(adapter.getGroupId())) {
                adapter.showEditingView(isShow, favAppDragAdapter.getList());
            }
        }
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    /**
     * 是否是推荐应用
     */
    private void checkIsRecommendApp(Set<String> recommendAppIdSet, List<AppService> appServiceList, List<AppGroupByCategory> appGroupByCategoryList) {

        // Only sets the flag. An app missing from the set keeps whatever flag it already carried.
        // After updateFromLocalGroup, favourites and categories can hold the same objects, so one
        // flag set can show in both places.
        if (appServiceList != null && !appServiceList.isEmpty()) {
            for (AppService appService : appServiceList) {
                if (recommendAppIdSet.contains(appService.appId)) {
                    appService.isRecommendAppFlag = true;
                }
            }
        }

        if (appGroupByCategoryList != null && !appGroupByCategoryList.isEmpty()) {
            for (AppGroupByCategory category : appGroupByCategoryList) {
                List<AppService> currentAppServiceList = category.getApps();
                if (currentAppServiceList != null && !currentAppServiceList.isEmpty()) {
                    for (AppService appService : currentAppServiceList) {
                        if (recommendAppIdSet.contains(appService.appId)) {
                            appService.isRecommendAppFlag = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Out-of-range or unchanged indexes are ignored. Example: with 3 dots and mCurSel 0, index 2
     * unhighlights dot 0, highlights dot 2 and stores 2, while index 3 is ignored.
     */
    private void setCurPoint(int index) {
        if (index < 0 || index > llBannerPoint.getChildCount() - 1
                || mCurSel == index)
            return;
        ((ImageView) llBannerPoint.getChildAt(mCurSel)).setImageResource(R.drawable.banner_server_unselect);
        ((ImageView) llBannerPoint.getChildAt(index)).setImageResource(R.drawable.banner_server_select);
        mCurSel = index;
    }

    @Override
    public void showServiceDisplay(ServiceDisplay serviceDisplay) {
        // An empty value hides the add entry but leaves any earlier innerAppUrl in place.
        if (!TextUtils.isEmpty(serviceDisplay.getInnerAppUrl())) {
            innerAppUrl = serviceDisplay.getInnerAppUrl();
            llServiceAdd.setVisibility(View.VISIBLE);
        } else {
            llServiceAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServiceBanner(@Nullable final List<Poster> serviceBannerList) {
        //如果数据为空或者空的, 需要把Banner 设置为gone
        if (serviceBannerList == null || serviceBannerList.isEmpty()) {
            banner.setVisibility(View.GONE);
            llBannerPoint.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // The pager gets 20dp side margins and a 10dp gap between pages. With 2 or more
            // posters clipChildren is false, so neighbouring pages can draw into the margins; a
            // single poster keeps clipping on.
            BannerViewPager pager = (BannerViewPager) banner.findViewById(R.id.bannerViewPager);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            params.leftMargin = UIUtils.dip2px(20);
            params.rightMargin = UIUtils.dip2px(20);
            pager.setPageMargin(UIUtils.dip2px(10));
            pager.setClipChildren(serviceBannerList.size() < 2);

            // Each image is centre-cropped, then given rounded corners with a 12-pixel radius, in
            // that order.
            RequestOptions options = new RequestOptions().transform(
                    new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(12)));

            // Keeps the dot row in step with the page the banner reports as selected.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setCurPoint(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            //设置banner样式
            banner.setBannerStyle(0)
                    //设置图片加载器
                    .setImageLoader(new BannerImageLoader(options))
                    //设置图片集合
                    .setImages(serviceBannerList)
                    //设置轮播时间
                    .setDelayTime(3000)
                    //设置是否自动轮播
                    .isAutoPlay(true)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int i) {
                            // The click index is looked up in the list passed in, and null posters
                            // are skipped. A click sends a tracking event, then opens the poster
                            // link with its description as the title.
                            Poster poster = serviceBannerList.get(i);
                            if (poster != null) {
                                //sensor 顶部banner广告
                                ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(), new ClickBannerEventProperty(poster.getDescr(), poster.getWid(),
                                        "服务页", poster.getPosterName(), poster.getPosterId()).toJsonObject());
                                UrlRouter.openUrlWithTitle(getActivity(), poster.getLinkUrl(), poster.getDescr());
                            }
                        }
                    })
                    //banner设置方法全部调用完毕时最后调用
                    .start();

            // Dots are rebuilt only for 2 or more posters. The first dot is selected and mCurSel
            // reset to match, so setCurPoint starts from dot 0. Example: 3 posters give 3 dots,
            // with dot 0 selected. All dots share one LayoutParams with 4dp side margins.
            if (serviceBannerList.size() > 1) {
                llBannerPoint.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llBannerPoint.removeAllViews();
                mCurSel = 0;
                for (int i = 0; i < serviceBannerList.size(); i++) {
                    ImageView point = new ImageView(getActivity());
                    params1.leftMargin = UIUtils.dip2px(4);
                    params1.rightMargin = UIUtils.dip2px(4);
                    point.setLayoutParams(params1);
                    point.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (i == 0) {
                        point.setImageResource(R.drawable.banner_server_select);
                    } else {
                        point.setImageResource(R.drawable.banner_server_unselect);
                    }
                    llBannerPoint.addView(point);
                }
            } else {
                llBannerPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showGuestAppServiceList(List<AppService> guestAppServiceList) {
        // The guest list is cached only when non-empty, so an empty answer keeps the earlier
        // cache. For an empty list the content is hidden, and the no-app view is shown only in
        // isTodayCampus mode.
        closeWaveProgress();
        if (guestAppServiceList != null && !guestAppServiceList.isEmpty()) {
            initGuestAppServiceList(guestAppServiceList);
            presenter.cacheGuestAppService(guestAppServiceList);
        } else {
            llContainer.setVisibility(View.GONE);
            llSearchShow.setVisibility(View.GONE);
            if (SystemManager.getInstance().isTodayCampus()) {
                llNoApp.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void favoriteSuccess(AppGridViewAdapter adapter, AppService appService) {
        // A service already present (by equals) is not added twice, and new favourites go to the
        // end. A null adapter, as passed by the first-login loop, skips refreshing the category
        // adapters. The list is cached after every change.
        if (!favAppDragAdapter.getList().contains(appService)) {
            favAppDragAdapter.getList().add(appService);
        }
        setFavAppServiceListAndNotify(favAppDragAdapter.getList());
        if (adapter != null) {
            for (AppGridViewAdapter adapter1 : appGridViewAdapterList) {
                if (!"1012".equalsIgnoreCase(adapter1.getGroupId())) {
                    adapter1.showEditingView(isAppEditing, favAppDragAdapter.getList());
                }
            }
        }

        presenter.cacheFavAppService(favAppDragAdapter.getList());
    }

    @Override
    public void cancelFavoriteSuccess(AppDragAdapter dragAdapter, AppService appService) {
        // Removes the service, re-renders the favourite section, and notifies the adapter that
        // asked for the change. It then refreshes the edit state of the category adapters and
        // caches the shorter list.
        favAppDragAdapter.getList().remove(appService);
        setFavAppServiceListAndNotify(favAppDragAdapter.getList());
        dragAdapter.notifyDataSetChanged();
        for (AppGridViewAdapter adapter1 : appGridViewAdapterList) {
            if (!"1012".equalsIgnoreCase(adapter1.getGroupId())) {
                adapter1.showEditingView(isAppEditing, favAppDragAdapter.getList());
            }
        }

        presenter.cacheFavAppService(favAppDragAdapter.getList());
    }

    /**
     * Sums the apps in all categories, and a null list counts as 0. Example: two categories with
     * no apps give 0, so showRecommendAppServiceList treats the screen as empty even though the
     * list is not.
     */
    private int getAppCountInCategory(List<AppGroupByCategory> mAppGroupByCategoryList) {
        int appCount = 0;
        if (mAppGroupByCategoryList != null) {
            for (AppGroupByCategory appGroupByCategory : mAppGroupByCategoryList) {
                appCount = appCount + appGroupByCategory.getApps().size();
            }
        }
        return appCount;
    }

    @Override
    public void showFavouriteAppServiceList(List<AppService> appServiceList) {
        // Stores the favourites and continues the chain with false, the flag the isTodayCampus
        // path in initData passes as true.
        myFavAppServiceList = appServiceList;
        presenter.getAppGroupByCategoryList(false);
    }

    @Override
    public void showAppGroupByCategoryList(List<AppGroupByCategory> appGroupByCategoryList) {
        mAppGroupByCategoryList = appGroupByCategoryList;
        // 更新myFavAppServiceList 内容
        updateFromLocalGroup();
        presenter.getRecommendAppServiceList();
    }

    /**
     * Replaces each favourite with the object of the same id from the categories, so both lists
     * share instances. A favourite with no match keeps its old object. Replacing items with set
     * leaves the size unchanged, so reading it once before the loop stays correct.
     */
    public void updateFromLocalGroup() {
        //刷新用户已经收藏的的服务包含新的属性 是否有新内容
        int size = myFavAppServiceList.size();
        for (int i = 0; i < size; ++i) {
            AppService oldAppService = myFavAppServiceList.get(i);
            AppService appService = getAppServiceFromGroupList(oldAppService.getAppId());
            if (appService != null) {
                myFavAppServiceList.set(i, appService);
            }
        }
    }

    @Nullable
    private AppService getAppServiceFromGroupList(String appid) {

        AppService appService = null;
        List<AppService> appServiceList = null;
        for (AppGroupByCategory category : mAppGroupByCategoryList) {
            appServiceList = category.getApps();
            if (appServiceList == null) {
                continue;
            }
            for (AppService appService1 : appServiceList) {
                if (appid.equalsIgnoreCase(appService1.getAppId())) {
                    appService = appService1;
                    break;
                }
            }
            if (appService != null) break;
        }
        return appService;
    }

    @Override
    public void showRecommendAppServiceList(List<AppService> recommendAppServiceList) {
        // This is the last step of the load chain. It ends the pull-refresh, caches the
        // recommendations and clears isRefreshing, which lets the edit toggle work again.
        closeWaveProgress();
        refresh.finishRefreshing();
        presenter.cacheRecommendAppService(recommendAppServiceList);
        isRefreshing = false;
        // 如果处于编辑状态，还原编辑状态
        if (isAppEditing) {
            isAppEditing = false;
            showEditingView(false);
            tvAppEdit.setText("编辑");
            refresh.setEnableRefresh(true);
            if (!TextUtils.isEmpty(innerAppUrl)) {
                llServiceAdd.setVisibility(View.VISIBLE);
            }
        }


        // Runs only when isServiceFirstLogin(true) holds, no favourites exist, and isTodayCampus
        // is false. The favourites are then set to the recommendations, and each one is favourited
        // through the presenter with a null adapter. Each success appends it to the drag adapter.
        if (SystemManager.getInstance().isServiceFirstLogin(true) && (myFavAppServiceList == null || myFavAppServiceList.isEmpty()) && !SystemManager.getInstance().isTodayCampus()) {
            // 收藏推荐应用
            myFavAppServiceList = recommendAppServiceList;
            for (AppService appService : recommendAppServiceList) {

                presenter.favoriteAppService(null, appService);
            }
        }


        // The screen counts as empty when there are no favourites and the categories are null,
        // empty or hold 0 apps in total.
        if ((myFavAppServiceList == null || myFavAppServiceList.isEmpty()) && (mAppGroupByCategoryList == null
                || mAppGroupByCategoryList.isEmpty() || getAppCountInCategory(mAppGroupByCategoryList) == 0)) {
            llNoApp.setVisibility(View.VISIBLE);
            // The campus status is read once here and captured, so the retry link acts on that
            // value even if the status changes later. Status 1 shows only the no-services text.
            // Any other status shows the invalid-identity text and link, whose tap does something
            // only for 2 or 3.
            final int campusStatus = LoginV5Helper.getCampusStatus();
            if (campusStatus == 1) {
                tvNoAppTrying.setText("暂时还没有服务哦~");
                tvNoAppComingSoon.setVisibility(View.GONE);
                tvNoAppAuth.setVisibility(View.GONE);
            } else {
                tvNoAppTrying.setText("认证失效");
                tvNoAppComingSoon.setVisibility(View.VISIBLE);
                tvNoAppComingSoon.setText("校内身份失效，重新认证才能访问服务");
                tvNoAppAuth.setVisibility(View.VISIBLE);
                tvNoAppAuth.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (campusStatus == 2) {
                            if (SystemManager.getInstance().getTenantInfo() != null) {
                                startActivity(new Intent(getActivity(), IdsLoginActivity.class).putExtra("hide_register", true));
                            }
                        } else if (campusStatus == 3) {
                            DialogUtils.showMessageDialog(getActivity(), "认证失败", "校内平台服务器故障，请稍后再试").show();
                        }
                    }
                });
            }
            llContainer.setVisibility(View.GONE);
            llSearchShow.setVisibility(View.GONE);
            tvAppEdit.setVisibility(View.GONE);
        } else {
            llNoApp.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            llSearchShow.setVisibility(View.VISIBLE);
            if (!SystemManager.getInstance().isTodayCampus()) {
                tvAppEdit.setVisibility(View.VISIBLE);
            }
            // A null recommendation list gives an empty set, so no recommendation flags are set.
            Set<String> recommendAppIdSet = new HashSet<>();
            if (recommendAppServiceList != null) {
                for (AppService appService : recommendAppServiceList) {
                    recommendAppIdSet.add(appService.appId);
                }
            }
            checkIsRecommendApp(recommendAppIdSet, myFavAppServiceList, mAppGroupByCategoryList);

            if (!myFavAppServiceList.isEmpty()) {
                // The tip view id goes on the second favourite when there are at least two,
                // otherwise on the first. Example: 5 favourites use index 1, and 1 favourite uses
                // index 0.
                int index = (myFavAppServiceList.size() >= 2) ? 1 : 0;
                myFavAppServiceList.get(index).tipViewId = R.id.my_app_view;
            }
            // Renders both sections before caching them. initFromCache reads the cached copies on
            // the next launch.
            setFavAppServiceListAndNotify(myFavAppServiceList);
            presenter.cacheFavAppService(myFavAppServiceList);
            showAppGroupByCategory(mAppGroupByCategoryList);
            presenter.cacheGroupByCategory(mAppGroupByCategoryList);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play follows the fragment's start and stop, so the banner rotates only while the
        // fragment is started.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

}
