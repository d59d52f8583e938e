/*
 * Loads completed tasks in pages of 20 from the tenant's AmpApi and hands the list to the view.
 * The constructor caches tenant, API and host URL. Each getDoneTask call first rebuilds them if
 * the host has changed since, e.g. after switching tenant, then reports a missing task URL or
 * subscribes. toFullUrl uses the cached host to absolutize relative links.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.DataQueryDoneTask;
import com.belnevia.solrifen.plus.ui.transaction.done.DoneContract;

public class DonePresenter extends BasePresenter<DoneContract.View> implements DoneContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    /**
     * Never null: getTaskHostUrl returns "" when there is no task URL, which lets getDoneTask call
     * equals on it directly.
     */
    private String taskHostUrl;

    public DonePresenter(@NonNull DoneContract.View view) {
        this.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = ApiHelper.getAmpApi();
        taskHostUrl = ApiHelper.getTaskHostUrl();
    }

    @Override
    public void getDoneTask(int from) {
        if (view == null) {
            return;
        }

        // A differing host means the logged-in tenant changed, so all three cached fields are
        // reloaded together before use.
        if (!taskHostUrl.equals(ApiHelper.getTaskHostUrl())) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = ApiHelper.getAmpApi();
            taskHostUrl = ApiHelper.getTaskHostUrl();

            Logger.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'我发起的'成员变量");
        }

        if (api == null) {
            view.showTaskUrlError();
            return;
        }

        // "from" is passed through as the start position, with a fixed page size of 20.
        subscribeWrappedAmp(api.getDoneTask(from, 20), new ApiSubscriber() {

            @Override
            public void onNextDo(Object o) {
                handleDoneTask((DataQueryDoneTask) o);
            }

            public void handleDoneTask(DataQueryDoneTask model) {
                if (view != null) {
                    // The view is checked again because the response arrives after the request and
                    // the view may be gone by then.
                    view.showDoneTask(model.getQueryDoneTask());
                }
            }
        });
    }

    public String toFullUrl(String url) {
        // Empty values and anything starting with "http" (https included) come back as is; a path
        // such as "/a/b" gets the cached host in front.
        return TextUtils.isEmpty(url) || url.startsWith("http") ? url : taskHostUrl + url;
    }
}
