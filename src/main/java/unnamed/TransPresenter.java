package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;
import com.belnevia.solrifen.plus.model.DataQueryTodoTask;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransContract;

import java.util.HashMap;

public class TransPresenter extends BasePresenter<TransContract.View> implements TransContract.Presenter {

    private TenantInfo tenantInfo;
    private AmpApi api;
    private String taskHostUrl;

    public TransPresenter(@NonNull TransContract.View view) {
        this.view = view;
        tenantInfo = SystemManager.getInstance().getTenantInfo();
        api = ApiHelper.getAmpApi();
        taskHostUrl = ApiHelper.getTaskHostUrl();
    }

    @Override
    public void getTodoTask(int from) {
        if (view == null) {
            return;
        }

        // A changed host signals a tenant switch, so the cached fields are rebuilt before
        // tenantInfo.joinType is read.
        if (!taskHostUrl.equals(ApiHelper.getTaskHostUrl())) {
            tenantInfo = SystemManager.getInstance().getTenantInfo();
            api = ApiHelper.getAmpApi();
            taskHostUrl = ApiHelper.getTaskHostUrl();

            Logger.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新初始化'事务列表'成员变量");
        }

        if (api == null) {
            view.showTaskUrlError();
            return;
        }

        // CLOUD tenants send pageSize "20" and pageNumber set to from as string parameters; other
        // tenants pass them as arguments.
        if ("CLOUD".equals(tenantInfo.joinType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageSize", String.valueOf(20));
            params.put("pageNumber", String.valueOf(from));

            // Typed as Object because the public response is not mapped straight to the paged
            // model; onNextDo converts it itself.
            subscribeWrappedAmp(api.getTodoTaskPublic(params), new ApiSubscriber<Object>() {

                @Override
                public void onNextDo(Object o) {
                    // 将返回对象重新序列化为 Json，再按 QueryPageRows<TodoTaskPublic> 解析
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    // An empty body or an empty object "{}" is passed on as null, so the view has
                    // to handle a null page.
                    if (TextUtils.isEmpty(json) || "{}".equals(json)) {
                        if (view != null) {
                            view.showTodoTaskPublic(null);
                        }
                    } else {
                        QueryPageRows<TodoTaskPublic> queryPageRows = gson.fromJson(json, new TypeToken<QueryPageRows<TodoTaskPublic>>() {
                        }.getType());

                        if (view != null) {
                            view.showTodoTaskPublic(queryPageRows);
                        }
                    }
                }
            });
        } else {
            subscribeWrappedAmp(api.getTodoTask(from, 20), new ApiSubscriber() {

                @Override
                public void onNextDo(Object o) {
                    handleTodoTask((DataQueryTodoTask) o);
                }

                public void handleTodoTask(DataQueryTodoTask model) {
                    if (view != null) {
                        // The view gets only the list taken out by getQueryTodoTask.
                        view.showTodoTask(model.getQueryTodoTask());
                    }
                }
            });
        }
    }

    public String toFullUrl(String url) {
        // Empty values and values starting with "http" pass through; a relative path is prefixed
        // with the cached host of the current tenant.
        return TextUtils.isEmpty(url) || url.startsWith("http") ? url : taskHostUrl + url;
    }
}
