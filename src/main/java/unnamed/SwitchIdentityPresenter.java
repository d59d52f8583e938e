/*
 * Loads the logged-in user's identity list and, from a given list, fetches tenant configuration
 * for password changes. getIdentityList sends a request only when SystemManager reports a login.
 * getChangePwdConfig sends the distinct tenant ids as one comma-separated parameter, and results
 * reach the view through ApiSubscriber callbacks.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.identity.SwitchIdentityContract;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SwitchIdentityPresenter extends BasePresenter<SwitchIdentityContract.View> implements SwitchIdentityContract.Presenter {


    public SwitchIdentityPresenter(@NonNull SwitchIdentityContract.View view) {
        this.view = view;
    }

    @Override
    public void getIdentityList() {
        if (!SystemManager.getInstance().isLogin()) {
            // When no user is logged in, the view receives null rather than an empty list, so
            // showIdentities has to accept null.
            view.showIdentities(null);
        } else {
            subscribeWrapped(loginV5Api.identityList(), new ApiSubscriber<List<LoginV5Result>>() {
                @Override
                public void onNextDo(List<LoginV5Result> listIdentities) {
                    if (view != null) {
                        view.showIdentities(listIdentities);
                    }
                }
            });
        }
    }

    @Override
    public void getChangePwdConfig(List<LoginV5Result> listIdentities) {
        // Collects each tenant id once, in order: A, B, A gives "A,B".
        Set<String> tenantIds = new LinkedHashSet<>();
        // A null list here throws NullPointerException before any request is made.
        for (LoginV5Result v5 : listIdentities) {
            tenantIds.add(v5.getTenantId());
        }
        // An empty list joins to an empty string, and that string is still sent to getTenantInfo.
        String str = TextUtils.join(",", tenantIds);

        subscribeWrapped(userApi.getTenantInfo(str), new ApiSubscriber<List<TenantInfo>>() {
            @Override
            public void onNextDo(List<TenantInfo> result) {
                if (view != null) {
                    view.showChangePwdConfig(result);
                }
            }
        });
    }
}
