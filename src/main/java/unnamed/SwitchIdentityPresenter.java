package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.identity.SwitchIdentityContract;

import java.util.List;

public class SwitchIdentityPresenter extends BasePresenter<SwitchIdentityContract.View> implements SwitchIdentityContract.Presenter {


    public SwitchIdentityPresenter(@NonNull SwitchIdentityContract.View view) {
        this.view = view;
    }

    @Override
    public void getIdentityList() {
        // Logged-out users get null immediately, and no request is made.
        if (!SystemManager.getInstance().isLogin()) {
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
        StringBuilder builder = new StringBuilder();
        // Collects tenant ids, skipping any already in the text. For A, B, A this builds "A,B,".
        for (LoginV5Result v5 : listIdentities) {
            if (!builder.toString().contains(v5.getTenantId())) {
                builder.append(v5.getTenantId()).append(",");
            }
        }

        // Drops the trailing comma, so "A,B," becomes "A,B".
        String str = builder.substring(0, builder.length() - 1);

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
