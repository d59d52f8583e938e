/*
 * Drives the app-service screen. It fetches the display settings and, from their banner id, the
 * banner posters. It loads the favorite, recommended, guest and category lists from the open API
 * with a locally cached copy attached through withCache, and shows that cached copy again when a
 * request fails. It also adds and removes favorites. Each cache is a fastjson string in preference
 * storage, keyed by the user id (favorites, categories, recommendations) or the tenant id (guest
 * list) plus a fixed suffix. Saving favorites writes the cache, posts CacheFavAppServiceEvent,
 * then reports the comma-joined app ids to the server.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.model.WrapperAmp;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceContract;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;
import com.belnevia.solrifen.user.bean.event.CacheFavAppServiceEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppServicePresenter2 extends
        BasePresenter<AppServiceContract.View> implements
        AppServiceContract.Presenter {
    /**
     * Used only as the Logger tag.
     */
    private String TAG = "AppServicePresenterOpen";

    public AppServicePresenter2(@NonNull AppServiceContract.View view) {
        this.view = view;
    }

    @Override
    public void getServiceDisplay() {
        // The requests are chained: the display settings come first, and the banner is requested
        // only from within their result.
        subscribeWrapped(userApi.getServiceDisplay(), new ApiSubscriber() {
            @Override
            public void onNextDo(Object object) {
                handleServiceDisplay((ServiceDisplay) object);
            }

            public void handleServiceDisplay(ServiceDisplay s) {
                if (view != null) {
                    view.showServiceDisplay(s);
                    // With no banner id, the view is given null as the poster list instead of a
                    // second request being made.
                    if (!TextUtils.isEmpty(s.getBannerId())) {
                        getServiceBannerPoster(s.getBannerId());
                    } else {
                        view.showServiceBanner(null);
                    }
                }
            }
        });
    }

    @Override
    public void getServiceBannerPoster(String bannerId) {
        subscribeWrapped(userApi
                .getServiceBanner(bannerId), new ApiSubscriber<List<Poster>>() {
            @Override
            public void onNextDo(List<Poster> posterList) {
                if (view != null) {
                    // The poster list reaches the view unchanged.
                    view.showServiceBanner(posterList);
                }
            }
        });
    }

    /**
     * 利用服务缓存对服务列表进行排序
     */
    private List<AppService> sortByCachedFavorites(List<AppService> originalList) {
        Logger.d(TAG, "通过缓存排序");
        // When either list is empty, the incoming list is returned as the same instance, unsorted.
        List<AppService> result = originalList;
        List<AppService> cachedFavAppService = getCachedFavAppService();
        if (originalList.size() > 0 && cachedFavAppService.size() > 0) {
            // 认为缓存排序有效
            result = new ArrayList<>();
            // The first pass keeps the cached order but adds the server's own object for each app,
            // so its fields are current. Example, assuming equals matches entries for the same
            // app: server [A,B,C] and cache [C,X,A] give [C,A]. X is dropped because the server
            // did not return it.
            for (AppService appService : cachedFavAppService) {
                if (originalList.contains(appService) && !result.contains(appService)) {
                    result.add(findEqualAppService(originalList, appService));
                }
            }
            // The second pass appends the remaining server entries in server order, giving [C,A,B]
            // in the example, so nothing the server returned is lost.
            for (AppService appService : originalList) {
                if (!result.contains(appService)) {
                    result.add(appService);
                }
            }
        }
        return result;
    }

    /**
     * Linear scan that returns the first entry whose appId matches ignoring case, or null when
     * none does.
     */
    private AppService findEqualAppService(List<AppService> originalList, AppService appService) {
        AppService appService1 = null;
        for (AppService appService2 : originalList) {
            if (appService2.appId.equalsIgnoreCase(appService.appId)) {
                appService1 = appService2;
                break;
            }
        }
        return appService1;
    }

    /**
     * 获取收藏榜上的服务
     */
    @Override
    public void getFavouriteAppServiceList() {

        // 收藏榜接口通过openapi
        subscribeWithKey("app/favorite/list", openApi
                .getStoreAppServiceList()
                .withCache(
                        new WrapperAmp<List<AppService>>(
                                getCachedFavAppService())), new ApiSubscriber<List<AppService>>() {

            @Override
            public void onNextDo(List<AppService> appServiceList) {
                Logger.d(TAG, "getFavouriteAppServiceList 获取数据 " + appServiceList.size());
                if (view != null) {
                    // Server data is reordered by the user's saved favorite order before it is
                    // shown.
                    view.showFavouriteAppServiceList(sortByCachedFavorites(appServiceList));
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    // On failure, the cached favorites are shown in their saved order, with no
                    // merge.
                    view.showFavouriteAppServiceList(getCachedFavAppService());
                }
            }
        });
    }

    @Override
    public void getAppGroupByCategoryList(boolean isOpenTenant) {
        // isOpenTenant picks both the request key and the API call: the guest category list for
        // open tenants, the user category list otherwise. Both modes share the one cache under
        // user id + "app_service_label".
        String domain = isOpenTenant ? "app/new/guestAppListGroupByCategory" : "app/userAppListGroupByCategory";
        subscribeWithKey(domain, (isOpenTenant ? openApi.getGuestAppGroupByCategoryList() : openApi.getAppGroupByCategoryList())
                .withCache(new WrapperAmp<List<AppGroupByCategory>>(getCachedGroupByCategory())), new ApiSubscriber<List<AppGroupByCategory>>() {
            @Override
            public void onNextDo(List<AppGroupByCategory> groupByCategoryList) {
                if (view != null) {
                    view.showAppGroupByCategoryList(groupByCategoryList);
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

    @Override
    public void getRecommendAppServiceList() {
        subscribeWithKey("app/recommendAppList", openApi
                .getRecommendAppServiceList()
                .withCache(
                        new WrapperAmp<List<AppService>>(
                                getCachedRecommendAppService())), new ApiSubscriber<List<AppService>>() {
            @Override
            public void onNextDo(List<AppService> appServiceList) {
                Logger.d(TAG, "getRecommendAppServiceList 获取数据 " + appServiceList.size());
                if (view != null) {
                    // Recommended services are shown in server order, with no cache-based sorting.
                    view.showRecommendAppServiceList(appServiceList);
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

    @Override
    public void favoriteAppService(final AppGridViewAdapter adapter, final AppService appService) {
        // The app id and the service's fromPlatformType are sent together.
        subscribeWrappedAmp(openApi
                .favoriteAppService(appService.getAppId(), appService
                        .fromPlatformType), new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                //处理收藏服务错误
                super.alertApiErrorMsg(view, t);
            }

            @Override
            public void onNextDo(Object object) {
                if (view != null) {
                    // The adapter passed in is handed back unchanged together with the service.
                    view.favoriteSuccess(adapter, appService);
                }
            }
        });
    }

    @Override
    public void cancelFavoriteAppService(final AppDragAdapter adapter, final AppService appService) {
        // There is no onError override here, so a failed cancel gets only the default
        // ApiSubscriber handling.
        subscribeWrappedAmp(openApi.cancelFavAppService(appService.getAppId(), appService.fromPlatformType), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object object) {
                Logger.d(TAG, "cancelFavoriteAppService");
                if (view != null) {
                    view.cancelFavoriteSuccess(adapter, appService);
                }
            }
        });
    }

    @Override
    public void getGuestAppServiceList() {
        // 非租户
        subscribeWithKey("app/guestAppList.json", openApi
                .getGuestAppServiceList()
                .withCache(
                        new WrapperAmp<List<AppService>>(getCachedGuestAppService())), new ApiSubscriber<List<AppService>>() {
            @Override
            public void onNextDo(List<AppService> list) {
                Logger.d(TAG, "getGuestAppServiceList 获取数据 " + list.size());
                if (view != null) {
                    view.showGuestAppServiceList(list);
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

    @Override
    public void saveFavAppPosition(List<AppService> favAppServiceList, String appIds) {
        // Saving positions means rewriting the favorites cache in the list's current order, which
        // also posts the refresh event and reports the ids.
        cacheFavAppService(favAppServiceList);
    }

    @Override
    public void cacheFavAppService(List<AppService> appServiceList) {
        // Replaces the stored favorites under user id + "app_favor". The event is posted only
        // after the write, so a listener that reads the cache sees the new list.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_favor", String.class, JSON.toJSONString(appServiceList));
        Logger.d(TAG, "发送CacheFavAppServiceEvent，通知刷新");
        EventBus.getDefault().post(new CacheFavAppServiceEvent());
        StringBuilder sb = new StringBuilder();
        // Builds "a,b," for ids a and b; the substring then drops the last comma, giving "a,b". An
        // empty list leaves the builder empty, and "" is reported.
        for (AppService appService : appServiceList) {
            sb.append(appService.getAppId()).append(",");
        }
        reportFavAppService(TextUtils.isEmpty(sb) ? "" : sb.substring(0, sb.length() - 1));
    }

    @Override
    public List<AppService> getCachedFavAppService() {
        // Reads the key that cacheFavAppService writes. A missing or empty entry yields a new
        // empty list.
        String key = SystemManager.getInstance().getUserId() + "app_favor";
        String json = CacheFactory.loadSpCache(key, String.class, "");
        List<AppService> cachedFavServices;
        if (!TextUtils.isEmpty(json)) {
            cachedFavServices = JSON.parseArray(json, AppService.class);
            Logger.d(TAG, "getCachedFavAppService key=" + key + "\n" + cachedFavServices);
        } else {
            Logger.d(TAG, "getCachedFavAppService key=" + key + ",无数据");
            cachedFavServices = new ArrayList<>(0);
        }
        return cachedFavServices;
    }

    @Override
    public void cacheGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        // Stored under user id + "app_service_label", the key that getCachedGroupByCategory reads.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_service_label", String.class, JSON.toJSONString(appGroupByCategoryList));
    }

    @Override
    public List<AppGroupByCategory> getCachedGroupByCategory() {
        String json = CacheFactory.loadSpCache(SystemManager.getInstance().getUserId() + "app_service_label", String.class, "");
        List<AppGroupByCategory> cachedCategories;
        if (!TextUtils.isEmpty(json)) {
            cachedCategories = JSON.parseArray(json, AppGroupByCategory.class);
        } else {
            cachedCategories = new ArrayList<>(0);
        }
        return cachedCategories;
    }

    @Override
    public void cacheGuestAppService(List<AppService> appServiceList) {
        // Keyed by tenant id + "app_guest", so the cache is shared by everyone under one tenant.
        CacheFactory.refresSpCache(SystemManager.getInstance().getTenantId() + "app_guest", String.class, JSON.toJSONString(appServiceList));
    }

    @Override
    public List<AppService> getCachedGuestAppService() {
        String json = CacheFactory.loadSpCache(SystemManager.getInstance().getTenantId() + "app_guest", String.class, "");
        List<AppService> cachedAppService;
        if (!TextUtils.isEmpty(json)) {
            cachedAppService = JSON.parseArray(json, AppService.class);
        } else {
            cachedAppService = new ArrayList<>(0);
        }
        return cachedAppService;
    }

    @Override
    public void cacheRecommendAppService(List<AppService> appServiceList) {
        // Stored under user id + "app_recommend", read back by getCachedRecommendAppService.
        CacheFactory.refresSpCache(SystemManager.getInstance().getUserId() + "app_recommend", String.class, JSON.toJSONString(appServiceList));
    }

    @Override
    public List<AppService> getCachedRecommendAppService() {
        String json = CacheFactory.loadSpCache(SystemManager.getInstance().getUserId() + "app_recommend", String.class, "");
        List<AppService> cachedRecommend;
        if (!TextUtils.isEmpty(json)) {
            cachedRecommend = JSON.parseArray(json, AppService.class);
        } else {
            cachedRecommend = new ArrayList<>(0);
        }
        return cachedRecommend;
    }

    @Override
    public void reportFavAppService(String appIds) {
        // 收藏服务完成上报
        subscribeWrappedAmp(openApi.reportFavAppService(appIds), new ApiSubscriber<Object>() {
            // The report result is ignored; only the default ApiSubscriber handling runs on
            // failure.
            @Override
            public void onNextDo(Object object) {
            }
        });
    }
}
