/*
 * Feeds the main tao list screen with banner posters, a page of items and the category list.
 * refreshBanner first reloads tenant info and saves the first entry through SystemManager. It then
 * calls getBanner with that tenant's taoBannerId, so the banner follows the freshly saved tenant
 * settings.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.TaoListContract;

import java.util.List;

public class TaoListPresenter extends BasePresenter<TaoListContract.View> implements TaoListContract.Presenter {

    public TaoListPresenter(@NonNull TaoListContract.View view) {
        this.view = view;
    }

    @Override
    public void getBanner(String bannerId) {
        // A null or empty banner id skips the request and calls showBanner(null) at once on view
        // directly. The request path checks view for null first.
        if (TextUtils.isEmpty(bannerId)) {
            view.showBanner(null);
        } else {
            subscribeWrapped(userApi.getServiceBanner(bannerId), new ApiSubscriber<List<Poster>>() {
                @Override
                public void onNextDo(List<Poster> bannerList) {
                    if (TaoListPresenter.this.view != null) {
                        view.showBanner(bannerList);
                    }
                }
            });
        }
    }

    @Override
    public void getTaoList(@Nullable String queryString, long timeValue) {
        int pageSize = 20;
        int direction = 1;
        // Passes null where the category and search presenters pass a category id, so this list is
        // not tied to one category.
        subscribeWrapped(taoApi.getTaoList(queryString, pageSize, timeValue, direction, null), new ApiSubscriber<List<TodayTao>>() {
            @Override
            public void onNextDo(List<TodayTao> todayTaos) {
                if (TaoListPresenter.this.view != null) {
                    view.showTaoList(todayTaos);
                }
            }
        });

    }

    @Override
    public void getTaoCategory() {
        subscribeWrapped(taoApi.getTaoCategory(), new ApiSubscriber<List<TaoCategory>>() {
            @Override
            public void onNextDo(List<TaoCategory> taoCategoryList) {
                if (TaoListPresenter.this.view != null) {
                    view.showTaoCategory(taoCategoryList);
                }
            }
        });
    }

    @Override
    public void refreshBanner() {
        subscribeWrapped(userApi.getTenantInfo(SystemManager.getInstance().getTenantId()), new ApiSubscriber<List<TenantInfo>>() {
            @Override
            public void onNextDo(List<TenantInfo> tenantInfoList) {
                // An empty tenant list changes nothing, so neither tenant info nor banner is
                // updated. When there are several entries, only the first is used.
                if (!tenantInfoList.isEmpty()) {
                    TenantInfo tenantInfo = tenantInfoList.get(0);
                    SystemManager.saveTenantInfo(tenantInfo);

                    //获取今日淘Banner
                    String taoBannerId = tenantInfo.taoBannerId;
                    getBanner(taoBannerId);
                }
            }
        });

    }

}
