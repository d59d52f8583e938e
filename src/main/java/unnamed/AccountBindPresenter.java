/*
 * Presenter for the account binding screen. It lists third-party accounts, binds one with an id,
 * token and type, and unbinds by type. Each request goes through BasePresenter.subscribeWrapped,
 * so results arrive on the main thread and are tied to the presenter's disposables. Callbacks
 * report to the view only while one is attached, since detachView sets it to null. Bind results,
 * success or failure, are also tracked as analytics events for bind types "1" and "2".
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindContract;

import java.util.HashMap;
import java.util.List;

public class AccountBindPresenter extends BasePresenter<AccountBindContract.View>
        implements AccountBindContract.Presenter {

    /**
     * The view is set here directly, so a request can start before attachView is called.
     */
    public AccountBindPresenter(@NonNull AccountBindContract.View view) {
        this.view = view;
    }

    @Override
    public void thirdAccountList() {
        subscribeWrapped(loginV5Api.thirdAccountList(), new ApiSubscriber<List<ThirdAccount>>() {
            @Override
            public void onNextDo(List<ThirdAccount> thirdAccounts) {
                if (view == null) return;
                view.showAccount(thirdAccounts);
            }
        });
    }

    @Override
    public void accountBind(String bindId, String bindToken, final String bindType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bindId", bindId);
        params.put("bindToken", bindToken);
        params.put("bindType", bindType);
        // The envelope returned by accountBind is unpacked by subscribeWrapped, so onNextDo
        // receives the BindAccount itself.
        subscribeWrapped(loginV5Api.accountBind(params), new ApiSubscriber<BindAccount>() {
            @Override
            public void onNextDo(BindAccount bindAccount) {
                onBindAccount(bindAccount);
            }

            public void onBindAccount(BindAccount bindAccount) {
                if (view == null) return;
                view.alertSuccess("绑定成功");
                view.bindSuccess(bindType, bindAccount);
                // bindType "1" is tracked with the label "QQ" and "2" with "微信". Any other type
                // still shows the messages and notifies the view, but tracks no event.
                if ("1".equals(bindType)) {
                    ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                            new BindAccountEventProperty("QQ", "是").toJsonObject());
                } else if ("2".equals(bindType)) {
                    ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                            new BindAccountEventProperty("微信", "是").toJsonObject());
                }

            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so a "1202,re_login" message logs the user out even
                // when no view is attached.
                super.onError(e);
                if (view == null) return;
                alertApiErrorMsg(view, e);
                // Same labels as on success, with "否" instead of "是" as the second property to
                // record the failure.
                if ("1".equals(bindType)) {
                    ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                            new BindAccountEventProperty("QQ", "否").toJsonObject());
                } else if ("2".equals(bindType)) {
                    ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                            new BindAccountEventProperty("微信", "否").toJsonObject());
                }
            }
        });
    }

    @Override
    public void accountUnBind(final String bindType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bindType", bindType);
        // Only the type is posted. The reply body is ignored, and the type passed in is handed
        // back to the view through unBindSuccess.
        subscribeWrapped(loginV5Api.accountUnBind(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view == null) return;
                view.alertSuccess("解绑成功");
                view.unBindSuccess(bindType);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view == null) return;
                alertApiErrorMsg(view, e);
            }
        });
    }
}
