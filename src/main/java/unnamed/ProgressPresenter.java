/*
 * Fetches the handling-progress comments of one flow instance for the view. The constructor caches
 * tenant, AmpApi and host URL. getComments reloads them when the host has changed, shows a
 * task-URL error if no API could be built, and otherwise picks an endpoint by the tenant's join
 * type. CLOUD tenants get the public endpoint and showCommentsPublic; all others get the plain
 * endpoint and showComments.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.DataShowComments;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.progress.ProgressContract;

import java.util.HashMap;

public class ProgressPresenter extends BasePresenter<ProgressContract.View> implements ProgressContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public ProgressPresenter(@NonNull ProgressContract.View view) {
        this.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = ApiHelper.getAmpApi();
        taskHostUrl = ApiHelper.getTaskHostUrl();
    }

    @Override
    public void getComments(String appId, String flowInstanceId) {
        if (view == null) {
            return;
        }

        // The host changes when another tenant logs in, so tenant, API and host are refreshed
        // before the join type is read below.
        if (!taskHostUrl.equals(ApiHelper.getTaskHostUrl())) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = ApiHelper.getAmpApi();
            taskHostUrl = ApiHelper.getTaskHostUrl();

            Logger.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'办理进度'成员变量");
        }

        // A null API means the current tenant has no task URL, so no request is made.
        if (api == null) {
            view.showTaskUrlError();
            return;
        }

        // CLOUD tenants send appId and flowInstanceId as a map to the public endpoint; the result
        // type differs from the other branch's.
        if ("CLOUD".equals(tenantInfo.joinType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", appId);
            params.put("flowInstanceId", flowInstanceId);

            subscribeWrappedAmp(api.getCommentsPublic(params), new ApiSubscriber() {

                @Override
                public void onNextDo(Object o) {
                    handlePublicComments((QueryPageRows<CommentPublic>) o);
                }

                public void handlePublicComments(QueryPageRows<CommentPublic> model) {
                    if (view != null) {
                        // The paged public result goes to the view whole, while the other branch
                        // unwraps its list first.
                        view.showCommentsPublic(model);
                    }
                }
            });
        } else {
            subscribeWrappedAmp(api.getComments(appId, flowInstanceId), new ApiSubscriber() {

                @Override
                public void onNextDo(Object o) {
                    handleComments((DataShowComments) o);
                }

                public void handleComments(DataShowComments model) {
                    if (view != null) {
                        // Passes only the inner comment list extracted by getShowComments.
                        view.showComments(model.getShowComments());
                    }
                }
            });
        }
    }
}
