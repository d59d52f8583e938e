/*
 * Presents the user's app-service screens: favourite, recommended, guest and category-grouped app
 * lists, plus the service display settings and banner. The constructor reads two stored server
 * addresses and a priority flag, then builds up to two AmpApi clients. Every list or action method
 * picks one of four paths: only the primary client, only the secondary, both, or neither, in which
 * case nothing is requested. When both exist, two requests are zipped, each item is stamped with
 * the URL of its source server, and results are merged without duplicates; the favourite and
 * cancel calls later use that stamp to choose a server. Lists are also cached as JSON in shared
 * preferences under keys built from the user id or tenant id, and the saved favourites set the
 * display order.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.model.WrapperAmp;
import com.belnevia.solrifen.plus.model.WrapperAmpFun;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceContract;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;
import com.belnevia.solrifen.user.bean.event.CacheFavAppServiceEvent;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已废弃
 * 我的应用列表
 */
@Deprecated
public class AppServicePresenter extends BasePresenter<AppServiceContract.View> implements AppServiceContract.Presenter {

    private String TAG = "AppServicePresenter";

    /**
     * Raw server addresses read from shared preferences under amp_server and amp_server_2; either
     * may be empty, which leaves the matching client null.
     */
    private String ampServerUrl, backupAmpServerUrl;
    /**
     * Priority flag read from preferences; "1" makes ampServerUrl the primary address, and any
     * other value swaps the two addresses.
     */
    private String priorityUrl;

    /**
     * Base URLs actually used for each client, ending in a slash whenever not empty. Besides
     * building the clients they are stamped onto merged items and compared with
     * AppService.getAmpUrl to route favourite and cancel requests, so they must keep the exact
     * form that applyPrimaryAmpUrl and applySecondaryAmpUrl wrote.
     */
    private String primaryAmpUrl, ampUrl2;
    /**
     * Either client is null when its address is empty; every request method branches on which of
     * the two are non-null.
     */
    private AmpApi primaryAmpApi, secondaryAmpApi;

    /**
     * The clients are built once here; refreshAmpApi has no other caller in this class, so a later
     * change to the stored addresses is seen only by a new presenter.
     */
    public AppServicePresenter(@NonNull AppServiceContract.View view) {
        this.view = view;
        refreshAmpApi();
    }

    /**
     * Picks the primary address by priorityUrl: with "1" it takes amp_server, with "2" it takes
     * amp_server_2. A missing trailing slash is appended so ApiManager gets a base URL ending in
     * /. Returns null when the chosen address is empty, and primaryAmpUrl is assigned in both
     * cases.
     */
    private AmpApi createPrimaryApi() {
        if ("1".equals(priorityUrl)) {
            primaryAmpUrl = ampServerUrl;
        } else {
            primaryAmpUrl = backupAmpServerUrl;
        }
        AmpApi result = null;
        if (!TextUtils.isEmpty(primaryAmpUrl)) {
            if (!primaryAmpUrl.endsWith("/")) {
                primaryAmpUrl += "/";
            }
            Logger.d(TAG, "ampApi1 = " + primaryAmpUrl);
            result = ApiManager.getInstance().createService(primaryAmpUrl, AmpApi.class);
        }
        return result;
    }

    /**
     * Mirror of createPrimaryApi with the choice reversed, so each client takes the stored address
     * the other did not; when both addresses are empty, both clients end up null.
     */
    private AmpApi createSecondaryApi() {
        if ("1".equals(priorityUrl)) {
            ampUrl2 = backupAmpServerUrl;
        } else {
            ampUrl2 = ampServerUrl;
        }
        AmpApi result = null;
        if (!TextUtils.isEmpty(ampUrl2)) {
            if (!ampUrl2.endsWith("/")) {
                ampUrl2 += "/";
            }
            Logger.d(TAG, "ampApi2 = " + ampUrl2);
            result = ApiManager.getInstance().createService(ampUrl2, AmpApi.class);
        }
        return result;
    }

    /**
     * The three preference reads must come before the two create calls, because those methods read
     * priorityUrl, ampServerUrl and backupAmpServerUrl.
     */
    private void refreshAmpApi() {
        Logger.d(TAG, "refreshAmpApi");
        // The default "1" means that when no priority was ever stored, amp_server becomes the
        // primary address.
        priorityUrl = SPCacheUtil.getString("priorityUrl", "1");
        ampServerUrl = SPCacheUtil.getString("amp_server", "");
        backupAmpServerUrl = SPCacheUtil.getString("amp_server_2", "");
        primaryAmpApi = createPrimaryApi();
        secondaryAmpApi = createSecondaryApi();
    }

    /**
     * 获取配置
     */
    @Override
    public void getServiceDisplay() {
        // Loads the service display settings, then chains the banner request from inside the
        // callback when the settings carry a banner id.
        subscribeWrapped(userApi.getServiceDisplay(), new ApiSubscriber() {
            @Override
            public void onNextDo(Object bean) {
                handleServiceDisplay((ServiceDisplay) bean);
            }

            public void handleServiceDisplay(ServiceDisplay serviceDisplay) {
                if (view != null) {
                    view.showServiceDisplay(serviceDisplay);
                    // With an empty banner id no poster request is made, and showServiceBanner is
                    // still called with null, so the banner always gets an answer.
                    if (!TextUtils.isEmpty(serviceDisplay.getBannerId())) {
                        getServiceBannerPoster(serviceDisplay.getBannerId());
                    } else {
                        view.showServiceBanner(null);
                    }
                }
            }
        });
    }

    /**
     * 获取banner图片
     */
    @Override
    public void getServiceBannerPoster(String bannerId) {
        subscribeWrapped(userApi.getServiceBanner(bannerId),
                new ApiSubscriber<List<Poster>>() {
                    @Override
                    public void onNextDo(List<Poster> posters) {
                        // Posters go to the view unchanged and in server order; nothing is cached
                        // here.
                        if (view != null) {
                            List<Poster> list = posters;
                            view.showServiceBanner(list);
                        }
                    }
                });
    }

    /**
     * 使用本地储存的顺序排序
     */
    private List<AppService> sortByCachedOrder(List<AppService> favouriteAppServices) {
        // Orders the fetched favourites by the list last saved with cacheFavAppService. First come
        // the cached items that are also in the fetched list, in cached order, then the fetched
        // items that are new, in fetched order. Example: cached [B, A] and fetched [A, B, C] give
        // [B, A, C]. An app that is cached but no longer fetched is dropped, because only fetched
        // items are added.
        Logger.d(TAG, "通过缓存排序");
        List<AppService> recorderApps = getCachedFavAppService();
        // With an empty fetched list or an empty cache there is nothing to reorder, and the
        // fetched list is returned as it is.
        if (favouriteAppServices.size() > 0 && recorderApps.size() > 0) {
            List<AppService> tempFavouriteAppServices = new ArrayList<>();
            AppService matchedItem;
            for (AppService recorderItem : recorderApps) {
                // contains uses AppService.equals, while the element actually added is looked up
                // by appId ignoring case. The result therefore holds the fetched objects, not the
                // cached copies.
                if (favouriteAppServices.contains(recorderItem)) {
                    matchedItem = findMatchingService(favouriteAppServices, recorderItem);
                    tempFavouriteAppServices.add(matchedItem);
                }
            }
            //将新用户添加的服务添加,放到最后一个
            for (AppService item : favouriteAppServices) {
                if (!tempFavouriteAppServices.contains(item)) {
                    tempFavouriteAppServices.add(item);
                }
            }
            return tempFavouriteAppServices;
        }
        return favouriteAppServices;
    }

    /**
     * Linear search returning the first fetched item whose appId matches ignoring case, or null if
     * none does; each fetched item's appId must be non-null or equalsIgnoreCase throws.
     */
    private AppService findMatchingService(List<AppService> favouriteAppServices, AppService recorderItem) {
        AppService matchedItem = null;
        for (AppService item : favouriteAppServices) {
            if (item.appId.equalsIgnoreCase(recorderItem.appId)) {
                matchedItem = item;
                break;
            }
        }
        return matchedItem;
    }

    /**
     * 获取收藏列表
     */
    @Override
    public void getFavouriteAppServiceList() {
        // Four cases by which clients exist: only the primary, only the secondary, both, or
        // neither. With neither, no branch runs and the view gets no callback at all.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            // The cached favourites are wrapped and handed to withCache; whatever arrives in
            // onNextDo is reordered with sortByCachedOrder before display.
            ObservableUtil observable = primaryAmpApi.getStoreAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedFavAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getFavouriteAppServiceList 仅ampApi1获取数据 " + appServices.size());
                    if (view != null) {
                        view.showFavouriteAppServiceList(sortByCachedOrder(appServices));
                    }
                }

                // On failure the cached list is shown directly; it is already in its saved order,
                // so it is not sorted again.
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showFavouriteAppServiceList(getCachedFavAppService());
                    }
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            ObservableUtil observable = secondaryAmpApi.getStoreAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedFavAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getFavouriteAppServiceList 仅ampApi2获取数据 " + appServices.size());
                    if (view != null) {
                        view.showFavouriteAppServiceList(sortByCachedOrder(appServices));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showFavouriteAppServiceList(getCachedFavAppService());
                    }
                }
            });
        } else if (primaryAmpApi != null) {
            // Both-servers path: each source is given the cache and mapped by WrapperAmpFun, so
            // the zip function receives two lists of AppService.
            Observable observableA = primaryAmpApi.getStoreAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedFavAppService()))
                    .map(new WrapperAmpFun());

            Observable observableB = secondaryAmpApi.getStoreAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedFavAppService()))
                    .map(new WrapperAmpFun());

            // zip emits only after both sources have produced a result, and an error from either
            // one ends in onError, which shows the cache. subscribeOn(io) and observeOn(main
            // thread) make results and errors arrive on the Android main thread, where the view is
            // touched.
            ObservableUtil.zip(observableA, observableB, new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                @Override
                public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> appServiceAs, @io.reactivex.annotations.NonNull List<AppService> appServiceBs) throws Exception {
                    Logger.d(TAG, "getFavouriteAppServiceList ampApi1获取数据 " + appServiceAs.size());
                    Logger.d(TAG, "getFavouriteAppServiceList ampApi2获取数据 " + appServiceBs.size());
                    // Stamping happens before the merge and records which server each item came
                    // from; favoriteAppService and cancelFavoriteAppService compare this stamp
                    // with primaryAmpUrl and ampUrl2 to pick the client.
                    applyPrimaryAmpUrl(appServiceAs);
                    applySecondaryAmpUrl(appServiceBs);
                    List<AppService> combinedList = new ArrayList();
                    combinedList.addAll(appServiceAs);
                    // Primary items come first, and a secondary item is appended only if no equal
                    // item is in the primary list. On a clash the primary copy and its primary
                    // stamp are kept. Example: A=[x, y] and B=[y, z] give [x, y, z], with y
                    // stamped for the primary server.
                    for (AppService appServiceB : appServiceBs) {
                        if (!appServiceAs.contains(appServiceB)) {
                            combinedList.add(appServiceB);
                        }
                    }
                    return combinedList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<AppService>>() {
                        @Override
                        public void onNextDo(List<AppService> appServices) {
                            if (view != null) {
                                view.showFavouriteAppServiceList(sortByCachedOrder(appServices));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (view != null) {
                                view.showFavouriteAppServiceList(getCachedFavAppService());
                            }
                        }
                    });
        }
    }

    /**
     * 获取推荐列表
     */
    @Override
    public void getRecommendAppServiceList() {
        // Same four-way branching as getFavouriteAppServiceList, against the recommend endpoint
        // and the recommend cache, but results are shown in server order without
        // sortByCachedOrder.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            ObservableUtil observable = primaryAmpApi.getRecommendAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedRecommendAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getRecommendAppServiceList 仅ampApi1获取数据 " + appServices.size());
                    if (view != null) {
                        view.showRecommendAppServiceList(appServices);
                    }
                }

                // A failed load shows the user's cached recommend list instead.
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showRecommendAppServiceList(getCachedRecommendAppService());
                    }
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            ObservableUtil observable = secondaryAmpApi.getRecommendAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedRecommendAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getRecommendAppServiceList 仅ampApi2获取数据 " + appServices.size());
                    if (view != null) {
                        view.showRecommendAppServiceList(appServices);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showRecommendAppServiceList(getCachedRecommendAppService());
                    }
                }
            });
        } else if (primaryAmpApi != null) {
            Observable observableA = primaryAmpApi.getRecommendAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedRecommendAppService()))
                    .map(new WrapperAmpFun());

            Observable observableB = secondaryAmpApi.getRecommendAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedRecommendAppService()))
                    .map(new WrapperAmpFun());

            ObservableUtil.zip(observableA, observableB, new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                @Override
                public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> appServiceAs, @io.reactivex.annotations.NonNull List<AppService> appServiceBs) throws Exception {
                    Logger.d(TAG, "getRecommendAppServiceList ampApi1获取数据 " + appServiceAs.size());
                    Logger.d(TAG, "getRecommendAppServiceList ampApi2获取数据 " + appServiceBs.size());
                    // As with favourites, items are stamped with their source URL and merged
                    // primary-first, dropping secondary items equal to a primary one.
                    applyPrimaryAmpUrl(appServiceAs);
                    applySecondaryAmpUrl(appServiceBs);
                    List<AppService> combinedList = new ArrayList();
                    combinedList.addAll(appServiceAs);
                    for (AppService appServiceB : appServiceBs) {
                        if (!appServiceAs.contains(appServiceB)) {
                            combinedList.add(appServiceB);
                        }
                    }
                    return combinedList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<AppService>>() {
                        @Override
                        public void onNextDo(List<AppService> appServices) {
                            if (view != null) {
                                view.showRecommendAppServiceList(appServices);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (view != null) {
                                view.showRecommendAppServiceList(getCachedRecommendAppService());
                            }
                        }
                    });
        }
    }

    /**
     * 收藏
     */
    @Override
    public void favoriteAppService(final AppGridViewAdapter adapter, final AppService appService) {
        // With a single client the request goes to that client, and errors are reported through
        // alertApiErrorMsg as well as ApiSubscriber.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            Logger.d(TAG, "favoriteAppService 仅ampApi1有效");
            subscribeWrappedAmp(primaryAmpApi.favoriteAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    alertApiErrorMsg(view, t);
                }

                @Override
                public void onNextDo(Object o) {
                    if (view != null) {
                        view.favoriteSuccess(adapter, appService);
                    }
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            Logger.d(TAG, "favoriteAppService 仅ampApi2有效");
            subscribeWrappedAmp(secondaryAmpApi.favoriteAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    alertApiErrorMsg(view, t);
                }

                @Override
                public void onNextDo(Object o) {
                    if (view != null) {
                        view.favoriteSuccess(adapter, appService);
                    }
                }
            });
        } else if (primaryAmpApi != null) {
            // 两个地址都有效时，按服务所属的地址选择接口
            if (!TextUtils.isEmpty(primaryAmpUrl) && primaryAmpUrl.equals(appService.getAmpUrl())) {
                // getAmpUrl carries the stamp written during a merged load, so an app whose stamp
                // equals primaryAmpUrl is favourited on the primary client.
                Logger.d(TAG, "favoriteAppService 都有效，需要判断,ampApi1生效");
                // In these two branches only onNextDo is overridden. A failure goes to
                // ApiSubscriber's own onError, and alertApiErrorMsg is not called, unlike the
                // single-server branches.
                subscribeWrappedAmp(primaryAmpApi.favoriteAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object bean) {
                        if (view != null) {
                            view.favoriteSuccess(adapter, appService);
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(ampUrl2) && ampUrl2.equals(appService.getAmpUrl())) {
                Logger.d(TAG, "favoriteAppService 都有效，需要判断,ampApi2生效");
                subscribeWrappedAmp(secondaryAmpApi.favoriteAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object bean) {
                        if (view != null) {
                            view.favoriteSuccess(adapter, appService);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void reportFavAppService(String appIds) {

    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelFavoriteAppService(final AppDragAdapter adapter, final AppService appService) {
        // Same routing as favoriteAppService but calls cancelFavAppService; no branch here
        // overrides onError, so failures are left to ApiSubscriber and the view hears only of
        // success.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            subscribeWrappedAmp(primaryAmpApi.cancelFavAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object o) {
                    Logger.d(TAG, "cancelFavoriteAppService 仅ampApi1有效");
                    if (view != null) {
                        view.cancelFavoriteSuccess(adapter, appService);
                    }
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            subscribeWrappedAmp(secondaryAmpApi.cancelFavAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object o) {
                    Logger.d(TAG, "cancelFavoriteAppService 仅ampApi2有效");
                    if (view != null) {
                        view.cancelFavoriteSuccess(adapter, appService);
                    }
                }
            });
        } else if (primaryAmpApi != null) {
            if (!TextUtils.isEmpty(primaryAmpUrl) && primaryAmpUrl.equals(appService.getAmpUrl())) {
                subscribeWrappedAmp(primaryAmpApi.cancelFavAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        Logger.d(TAG, "cancelFavoriteAppService 都有效，需要判断,ampApi1生效");
                        if (view != null) {
                            view.cancelFavoriteSuccess(adapter, appService);
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(ampUrl2) && ampUrl2.equals(appService.getAmpUrl())) {
                // As in favoriteAppService, an app stamped with neither URL leads to no request
                // and no callback.
                subscribeWrappedAmp(secondaryAmpApi.cancelFavAppService(appService.getAppId()), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        Logger.d(TAG, "cancelFavoriteAppService 都有效，需要判断,ampApi2生效");
                        if (view != null) {
                            view.cancelFavoriteSuccess(adapter, appService);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取游客app列表
     */
    @Override
    public void getGuestAppServiceList() {
        // Guest lists use the tenant-keyed cache from getCachedGuestAppService, with the same
        // four-way branching and display in server order.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            ObservableUtil observable = primaryAmpApi.getGuestAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedGuestAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getGuestAppServiceList 仅ampApi1获取数据 " + appServices.size());
                    if (view != null) {
                        view.showGuestAppServiceList(appServices);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showGuestAppServiceList(getCachedGuestAppService());
                    }
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            ObservableUtil observable = secondaryAmpApi.getGuestAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedGuestAppService()));
            subscribeWrappedAmp(observable, new ApiSubscriber<List<AppService>>() {
                @Override
                public void onNextDo(List<AppService> appServices) {
                    Logger.d(TAG, "getGuestAppServiceList 仅ampApi2获取数据 " + appServices.size());
                    if (view != null) {
                        view.showGuestAppServiceList(appServices);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showGuestAppServiceList(getCachedGuestAppService());
                    }
                }
            });
        } else if (primaryAmpApi != null) {
            Observable observableA = primaryAmpApi.getGuestAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedGuestAppService()))
                    .map(new WrapperAmpFun());

            Observable observableB = secondaryAmpApi.getGuestAppServiceList().withCache(new WrapperAmp<List<AppService>>(getCachedGuestAppService()))
                    .map(new WrapperAmpFun());

            ObservableUtil.zip(observableA, observableB, new BiFunction<List<AppService>, List<AppService>, List<AppService>>() {
                @Override
                public List<AppService> apply(@io.reactivex.annotations.NonNull List<AppService> appServiceAs, @io.reactivex.annotations.NonNull List<AppService> appServiceBs) throws Exception {
                    Logger.d(TAG, "getGuestAppServiceList ampApi1获取数据 " + appServiceAs.size());
                    Logger.d(TAG, "getGuestAppServiceList ampApi2获取数据 " + appServiceBs.size());
                    // Primary-first merge with duplicates dropped by AppService.equals; in this
                    // path neither applyPrimaryAmpUrl nor applySecondaryAmpUrl is called.
                    List<AppService> combinedList = new ArrayList();
                    combinedList.addAll(appServiceAs);
                    for (AppService appServiceB : appServiceBs) {
                        if (!appServiceAs.contains(appServiceB)) {
                            combinedList.add(appServiceB);
                        }
                    }
                    return combinedList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<AppService>>() {
                        @Override
                        public void onNextDo(List<AppService> appServices) {
                            if (view != null) {
                                view.showGuestAppServiceList(appServices);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (view != null) {
                                view.showGuestAppServiceList(getCachedGuestAppService());
                            }
                        }
                    });
        }
    }

    /**
     * 保存排序
     */
    @Override
    public void saveFavAppPosition(final List<AppService> favAppServiceList, String appIds) {
        // Sends the new order, as the appIds string, to the one existing client and writes the
        // local cache only after the server accepts it; on failure nothing is cached.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            subscribeWrappedAmp(primaryAmpApi.saveFavAppPosition(appIds), new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object bean) {
                    Logger.d(TAG, "saveFavAppPosition 仅ampApi1有效 网络保存成功 本地也缓存");
                    cacheFavAppService(favAppServiceList);
                }
            });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            subscribeWrappedAmp(secondaryAmpApi.saveFavAppPosition(appIds), new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object bean) {
                    Logger.d(TAG, "saveFavAppPosition 仅ampApi2有效 网络保存成功 本地也缓存");
                    cacheFavAppService(favAppServiceList);
                }
            });
        } else if (primaryAmpApi != null) {
            // With both clients the order is sent to neither server and is only cached locally;
            // with neither client, nothing is sent or cached.
            Logger.d(TAG, "saveFavAppPosition 都有效 无法网络保存 仅本地缓存");
            cacheFavAppService(favAppServiceList);
        }
    }

    /**
     * 保存收藏app列表
     */
    @Override
    public void cacheFavAppService(List<AppService> appServiceList) {
        // Serialises the list with fastjson under the current user id plus app_favor, the key
        // getCachedFavAppService reads; this stored order is what sortByCachedOrder applies on the
        // next load. The event is posted after the write, so listeners that reload the cache see
        // the new list.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_favor", String.class, JSON.toJSONString(appServiceList));
        Logger.d(TAG, "发送CacheFavAppServiceEvent，通知刷新");
        EventBus.getDefault().post(new CacheFavAppServiceEvent());
    }

    /**
     * 读取收藏app列表
     */
    @Override
    public List<AppService> getCachedFavAppService() {
        // A missing entry loads as the default empty string and yields a new empty list; a
        // non-empty value is parsed back with fastjson.
        String key = SystemManager.getInstance().getUserId() + "app_favor";
        String cached = CacheFactory.loadSpCache(key, String.class, "");
        Logger.d(TAG, "getCachedFavAppService key=" + key + "," + cached);
        if (!TextUtils.isEmpty(cached)) {
            return JSON.parseArray(cached, AppService.class);
        }
        return new ArrayList<>(0);
    }

    /**
     * 保存GroupByCategory
     */
    @Override
    public void cacheGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        // Stores the category groups per user; getCachedGroupByCategory reads the same key, and
        // that cache is what the view shows when category loading fails.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_service_label", String.class, JSON.toJSONString(appGroupByCategoryList));
    }

    /**
     * 读取GroupByCategory
     */
    @Override
    public List<AppGroupByCategory> getCachedGroupByCategory() {
        String cached = CacheFactory.loadSpCache(SystemManager.getInstance()
                .getUserId() + "app_service_label", String.class, "");
        if (!TextUtils.isEmpty(cached)) {
            return JSON.parseArray(cached, AppGroupByCategory.class);
        }
        return new ArrayList<>(0);
    }


    /**
     * 保存游客app列表
     */
    @Override
    public void cacheGuestAppService(List<AppService> appServiceList) {
        // Written under the tenant id rather than the user id, matching the key that
        // getCachedGuestAppService reads.
        CacheFactory.refresSpCache(SystemManager.getInstance().getTenantId() + "app_guest", String.class, JSON.toJSONString(appServiceList));
    }

    /**
     * 读取游客app列表
     */
    @Override
    public List<AppService> getCachedGuestAppService() {
        //只以租户id为key
        String cached = CacheFactory.loadSpCache(SystemManager.getInstance()
                .getTenantId() + "app_guest", String.class, "");
        if (!TextUtils.isEmpty(cached)) {
            return JSON.parseArray(cached, AppService.class);
        }
        return new ArrayList<>(0);
    }

    /**
     * 保存推荐app列表
     */
    @Override
    public void cacheRecommendAppService(List<AppService> appServiceList) {
        // Recommend cache, keyed by user id; getCachedRecommendAppService reads it back for the
        // withCache argument and the error fallback.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_recommend", String.class, JSON.toJSONString(appServiceList));
    }

    /**
     * 读取推荐app列表
     */
    @Override
    public List<AppService> getCachedRecommendAppService() {
        String cached = CacheFactory.loadSpCache(SystemManager.getInstance()
                .getUserId() + "app_recommend", String.class, "");
        if (!TextUtils.isEmpty(cached)) {
            return JSON.parseArray(cached, AppService.class);
        }
        return new ArrayList<>(0);
    }

    /**
     * 对全部列表信息进行整理，重新分组
     */
    private List<AppGroupByCategory> regroupAppCategories(List<AppGroupByCategory> appGroupByCategories) {
        // Flattens all groups into one de-duplicated app list and sets each app's categoryNames to
        // its group name. The scan stops at the first group whose id is "1012" and keeps that
        // group aside; groups after it are not scanned.
        List<AppService> tempListApp = new ArrayList<>();
        AppGroupByCategory tempPer = null;
        for (AppGroupByCategory item : appGroupByCategories) {
            if ("1012".equalsIgnoreCase(item.getCategoryId())) {
                tempPer = item;
                break;
            }

            for (AppService app : item.getApps()) {
                app.setCategoryNames(item.getCategoryName());
                // Duplicates are found by AppService.equals, so an app listed in several groups is
                // kept once, at its first position.
                if (!tempListApp.contains(app)) {
                    tempListApp.add(app);
                }
            }
        }

        // The limit counts distinct apps before the "1012" group. Up to 20, the view gets at most
        // three groups, in this order: 校内服务, 校外服务, then the set-aside group. Example: 15 apps, 3
        // of them with a category name containing 校外 or 外部, give 校内服务 with 12 apps and 校外服务 with
        // 3. Above 20, the input list is returned untouched, including the "1012" group in its
        // place. An empty input returns an empty list.
        if (tempListApp.size() <= 20) {
            Logger.d(TAG, "appId去重后，数量不超过20个时，不展示分组,显示校内外应用");
            List<AppGroupByCategory> filteredList = new ArrayList<>(2);
            List<AppService> schoolApp = new ArrayList<>();
            List<AppService> outsideApp = new ArrayList<>();
            for (AppService app : tempListApp) {
                //分类名含校外或外部的归入校外服务
                if (app.getCategoryNames().contains("校外")
                        || app.getCategoryNames().contains("外部")) {
                    outsideApp.add(app);
                } else {
                    schoolApp.add(app);
                }
            }
            // Empty sides are left out, so a list with only outside apps yields just the 校外服务
            // group.
            if (schoolApp.size() > 0) {
                filteredList.add(new AppGroupByCategory("校内服务", schoolApp));
            }
            if (outsideApp.size() > 0) {
                filteredList.add(new AppGroupByCategory("校外服务", outsideApp));
            }
            if (tempPer != null) {
                filteredList.add(tempPer);
            }
            return filteredList;
        }
        return appGroupByCategories;
    }

    /**
     * 获取分组列表
     */
    @Override
    public void getAppGroupByCategoryList(final boolean isOpenTenant) {
        // Same four-way branching as the other loads; isOpenTenant switches each client to a guest
        // URL built from its own base URL.
        if (primaryAmpApi != null && secondaryAmpApi == null) {
            ObservableUtil observable;
            if (isOpenTenant) {
                // String.replace rewrites every "/client/" in the base URL to
                // "/guest/client/userAppListGroupByCategory", so a base ending in /client/ becomes
                // one ending in /guest/client/userAppListGroupByCategory. A base without /client/
                // is passed unchanged.
                observable = primaryAmpApi.getOpenTenantAppGroupByCategoryList(primaryAmpUrl.replace("/client/", "/guest/client/userAppListGroupByCategory"));
            } else {
                observable = primaryAmpApi.getAppGroupByCategoryList();
            }
            subscribeWrappedAmp(observable.withCache(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory())),
                    new ApiSubscriber<List<AppGroupByCategory>>() {
                        @Override
                        public void onNextDo(List<AppGroupByCategory> appGroupByCategories) {
                            Logger.d(TAG, "getAppGroupByCategoryList 仅ampApi1获取分组 " + appGroupByCategories.size());
                            if (view != null) {
                                // regroupAppCategories may flatten the groups into 校内服务 and 校外服务
                                // before display; the error path shows the cache without
                                // regrouping.
                                view.showAppGroupByCategoryList(regroupAppCategories(appGroupByCategories));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (view != null) {
                                view.showAppGroupByCategoryList(getCachedGroupByCategory());
                            }
                        }
                    });
        } else if (primaryAmpApi == null && secondaryAmpApi != null) {
            ObservableUtil observable;
            if (isOpenTenant) {
                observable = secondaryAmpApi.getOpenTenantAppGroupByCategoryList(ampUrl2.replace("/client/", "/guest/client/userAppListGroupByCategory"));
            } else {
                observable = secondaryAmpApi.getAppGroupByCategoryList();
            }
            subscribeWrappedAmp(observable.withCache(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory())), new ApiSubscriber<List<AppGroupByCategory>>() {
                @Override
                public void onNextDo(List<AppGroupByCategory> appGroupByCategories) {
                    Logger.d(TAG, "getAppGroupByCategoryList 仅ampApi2获取分组 " + appGroupByCategories.size());
                    if (view != null) {
                        view.showAppGroupByCategoryList(regroupAppCategories(appGroupByCategories));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (view != null) {
                        view.showAppGroupByCategoryList(getCachedGroupByCategory());
                    }
                }
            });
        } else if (primaryAmpApi != null) {

            Observable observableA;
            if (isOpenTenant) {
                observableA = primaryAmpApi.getOpenTenantAppGroupByCategoryList(primaryAmpUrl.replace("/client/", "/guest/client/userAppListGroupByCategory"));
            } else {
                observableA = primaryAmpApi.getAppGroupByCategoryList();
            }
            // The variable is typed Observable, so it is cast back to ObservableUtil to reach
            // withCache, then mapped by WrapperAmpFun to the list type the zip function takes.
            observableA = ((ObservableUtil) observableA).withCache(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory()))
                    .map(new WrapperAmpFun());

            Observable observableB;
            if (isOpenTenant) {
                observableB = secondaryAmpApi.getOpenTenantAppGroupByCategoryList(ampUrl2.replace("/client/", "/guest/client/userAppListGroupByCategory"));
            } else {
                observableB = secondaryAmpApi.getAppGroupByCategoryList();

            }
            observableB = ((ObservableUtil) observableB).withCache(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory()))
                    .map(new WrapperAmpFun());

            ObservableUtil.zip(observableA, observableB, new BiFunction<List<AppGroupByCategory>, List<AppGroupByCategory>, List<AppGroupByCategory>>() {
                @Override
                public List<AppGroupByCategory> apply(List<AppGroupByCategory> appGroupByCategoryAs,
                                                      List<AppGroupByCategory> appGroupByCategoryBs) throws Exception {
                    Logger.d(TAG, "getAppGroupByCategoryList ampApi1获取分组 " + appGroupByCategoryAs.size());
                    // Each group's apps are stamped with their source server before merging, so
                    // the favourite and cancel calls can route them.
                    for (AppGroupByCategory appGroupByCategory : appGroupByCategoryAs) {
                        applyPrimaryAmpUrl(appGroupByCategory.getApps());
                        Logger.d(TAG, appGroupByCategory.getInfo());
                    }

                    Logger.d(TAG, "getAppGroupByCategoryList ampApi2获取分组 " + appGroupByCategoryBs.size());
                    for (AppGroupByCategory appGroupByCategory : appGroupByCategoryBs) {
                        applySecondaryAmpUrl(appGroupByCategory.getApps());
                        Logger.d(TAG, appGroupByCategory.getInfo());
                    }

                    List<AppGroupByCategory> combinedList = new ArrayList();
                    combinedList.addAll(appGroupByCategoryAs);
                    // Groups are matched by exact, case-sensitive name. An unmatched secondary
                    // group is appended whole. A matched one gets the secondary apps it lacks (by
                    // equals) added in place to the existing group's list. Because the search
                    // covers combinedList, two secondary groups with the same name also merge.
                    // Example: A has Study[x], B has Study[x, y] and Life[z]; the result is
                    // Study[x, y], Life[z].
                    for (AppGroupByCategory appGroupByCategoryB : appGroupByCategoryBs) {
                        //区分分组，保留相同分组的，添加不同分组
                        AppGroupByCategory catetory = findCategoryByName(appGroupByCategoryB.getCategoryName(), combinedList);
                        if (catetory == null) {
                            combinedList.add(appGroupByCategoryB);
                        } else {
                            for (AppService appServiceB : appGroupByCategoryB.getApps()) {
                                if (!catetory.getApps().contains(appServiceB)) {
                                    catetory.getApps().add(appServiceB);
                                }
                            }
                        }
                    }
                    return combinedList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<AppGroupByCategory>>() {
                        @Override
                        public void onNextDo(List<AppGroupByCategory> appGroupByCategories) {
                            if (view != null) {
                                // Regrouping runs after the merge, so the 20-app limit counts the
                                // merged, de-duplicated apps of both servers.
                                view.showAppGroupByCategoryList(regroupAppCategories(appGroupByCategories));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (view != null) {
                                view.showAppGroupByCategoryList(getCachedGroupByCategory());
                            }
                        }
                    });
        }
    }

    /**
     * 在服务分类列表中搜索是否存在分类，有则返回，没则null
     *
     * @param name     服务类型名称
     * @param combined 现有分类集合
     * @return null/结果
     */
    private AppGroupByCategory findCategoryByName(String name, List<AppGroupByCategory> combined) {
        // Returns the first group whose name equals name, or null; a group whose getCategoryName
        // is null makes this call throw NullPointerException.
        for (AppGroupByCategory item : combined) {
            if (item.getCategoryName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Overwrites ampUrl on every given app with the normalised primary URL. The lists are changed
     * in place, so the same objects later reach the view and the routing checks in
     * favoriteAppService and cancelFavoriteAppService.
     */
    private void applyPrimaryAmpUrl(List<AppService> appServices) {
        for (AppService appService : appServices) {
            appService.setAmpUrl(primaryAmpUrl);
        }
    }

    /**
     * Same as applyPrimaryAmpUrl but with ampUrl2; an empty list leaves nothing changed.
     */
    private void applySecondaryAmpUrl(List<AppService> appServices) {
        for (AppService appService : appServices) {
            appService.setAmpUrl(ampUrl2);
        }
    }

}
