/*
 * Declares the service page's view and presenter. The presenter loads the display settings, the
 * banner, the favourite apps, the apps grouped by category, the recommended apps and the guest
 * apps, and hands each one to its show method on the view. Adding or removing a favourite passes
 * along the adapter that raised it, so the success callback can update that same grid. The cache
 * methods come in save/read pairs for each list, and saveFavAppPosition takes the reordered
 * favourites together with their id string.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;

import java.util.List;

/**
 * 服务页：常用应用、分类应用、推荐应用、游客应用和横幅。
 */
public interface AppServiceContract {

    interface View extends IBaseView {
        void showServiceDisplay(ServiceDisplay serviceDisplay);

        void showServiceBanner(List<Poster> serviceBannerList);

        void showFavouriteAppServiceList(List<AppService> appServiceList);

        void showAppGroupByCategoryList(List<AppGroupByCategory> appGroupByCategoryList);

        void showRecommendAppServiceList(List<AppService> recommendAppServiceList);

        void showGuestAppServiceList(List<AppService> guestAppServiceList);

        /**
         * The adapter and app given to favoriteAppService come back here, so the view knows which
         * grid started the change.
         */
        void favoriteSuccess(AppGridViewAdapter adapter, AppService appService);

        /**
         * Returns the drag adapter and the app given to cancelFavoriteAppService, for the same
         * reason.
         */
        void cancelFavoriteSuccess(AppDragAdapter adapter, AppService appService);
    }

    interface Presenter extends IBasePresenter<View> {
        void getServiceDisplay();

        void getServiceBannerPoster(String bannerId);

        void getFavouriteAppServiceList();

        /**
         * The flag is passed through to the category query.
         */
        void getAppGroupByCategoryList(boolean isOpenTenant);

        void getRecommendAppServiceList();

        void favoriteAppService(AppGridViewAdapter adapter, AppService appService);

        void cancelFavoriteAppService(AppDragAdapter adapter, AppService appService);

        void getGuestAppServiceList();

        /**
         * Takes the reordered favourite list and its app ids as one string; reportFavAppService
         * takes the same kind of id string.
         */
        void saveFavAppPosition(List<AppService> favAppServiceList, String appIds);

        void reportFavAppService(String appIds);

        /**
         * Each cache method has a matching getter below that reads the stored list back.
         */
        void cacheFavAppService(List<AppService> appServiceList);

        List<AppService> getCachedFavAppService();

        void cacheGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList);

        List<AppGroupByCategory> getCachedGroupByCategory();

        void cacheGuestAppService(List<AppService> appServiceList);

        List<AppService> getCachedGuestAppService();

        void cacheRecommendAppService(List<AppService> appServiceList);

        List<AppService> getCachedRecommendAppService();
    }
}
