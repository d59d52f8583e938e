/*
 * Loads a page of process-trace records for the view. The constructor caches tenant, AmpApi and
 * host URL. getProcessTrace refreshes them when the host has changed, shows a task-URL error if no
 * API exists, then branches on the tenant's join type. CLOUD tenants use the public endpoint with
 * pageSize/pageNumber parameters and get showProcessTracePublic; others use the positional
 * endpoint and get showProcessTrace.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.DataQueryProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.trace.TraceContract;

import java.util.HashMap;

public class TracePresenter extends BasePresenter<TraceContract.View> implements TraceContract.Presenter {
    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public TracePresenter(@NonNull TraceContract.View view) {
        this.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = ApiHelper.getAmpApi();
        taskHostUrl = ApiHelper.getTaskHostUrl();
    }

    @Override
    public void getProcessTrace(int from) {
        if (view == null) {
            return;
        }

        // A changed host means a different tenant is logged in, so all three cached fields are
        // reloaded before tenantInfo.joinType is read.
        if (!taskHostUrl.equals(ApiHelper.getTaskHostUrl())) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = ApiHelper.getAmpApi();
            taskHostUrl = ApiHelper.getTaskHostUrl();

            Logger.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'我发起的'成员变量");
        }

        // Without a task URL no API exists; the view reports it and nothing is requested.
        if (api == null) {
            view.showTaskUrlError();
            return;
        }

        // For CLOUD tenants the page goes as string parameters, e.g. from = 2 sends pageSize "20"
        // and pageNumber "2".
        if ("CLOUD".equals(tenantInfo.joinType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageSize", String.valueOf(20));
            params.put("pageNumber", String.valueOf(from));

            subscribeWrappedAmp(api.getProcessTrackPublic(params), new ApiSubscriber() {

                @Override
                public void onNextDo(Object o) {
                    handlePublicTraces((QueryPageRows<ProcessTracePublic>) o);
                }

                public void handlePublicTraces(QueryPageRows<ProcessTracePublic> model) {
                    if (view != null) {
                        view.showProcessTracePublic(model);
                    }
                }
            });
        } else {
            // Same page number and size of 20, passed as plain arguments to the non-public
            // endpoint.
            subscribeWrappedAmp(api.getProcessTrack(from, 20), new ApiSubscriber() {

                @Override
                public void onNextDo(Object o) {
                    handleProcessTrace((DataQueryProcessTrace) o);
                }

                public void handleProcessTrace(DataQueryProcessTrace model) {
                    if (view != null) {
                        // Only the unwrapped list from getQueryProcessTrack reaches the view.
                        view.showProcessTrace(model.getQueryProcessTrack());
                    }
                }
            });
        }
    }
}
