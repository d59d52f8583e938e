/*
 * Implements the app-service view contract with every display and favorite callback left empty, so
 * results a presenter delivers here are dropped; anything else it does comes from ToastView.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceContract;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;

import java.util.List;

/**
 * Passing an instance as the view keeps the presenters' "view != null" checks true while showing
 * nothing.
 */
public class AppServiceEmptyView extends ToastView implements AppServiceContract.View {
    @Override
    public void showServiceDisplay(ServiceDisplay serviceDisplay) {

    }

    @Override
    public void showServiceBanner(@Nullable List<Poster> posterList) {

    }

    @Override
    public void showFavouriteAppServiceList(List<AppService> appServiceList) {
    }

    @Override
    public void showAppGroupByCategoryList(List<AppGroupByCategory> appGroupByCategoryList) {
    }

    @Override
    public void showRecommendAppServiceList(List<AppService> appServiceList) {
    }

    @Override
    public void showGuestAppServiceList(List<AppService> appServiceList) {
    }
    @Override
    public void favoriteSuccess(AppGridViewAdapter adapter, AppService appService) {
    }

    @Override
    public void cancelFavoriteSuccess(AppDragAdapter adapter, AppService appService) {
    }

}
