/*
 * Handles login: sending a validation code to a phone number, third-party login against the V4 and
 * V5 login APIs, and two tenant-bound entries that open a matching login screen. The third-party
 * logins record success or failure through trackLogin, and on failure they also close the shared
 * progress dialog. The tenant entries read the tenant id from ModuleCommImpl, save the first
 * returned TenantInfo via SystemManager, then start an activity. With no tenant id they show a
 * warning instead of making a request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.ui.message.MessageManager;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.LoginEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginV4Result;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginContract;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.plus.ui.schoolmedia.SchoolMediaLoginFragment;

import java.util.HashMap;
import java.util.List;

public class MultiLoginPresenter extends BasePresenter<MultiLoginContract.View> implements MultiLoginContract.Presenter {
    public MultiLoginPresenter(@NonNull MultiLoginContract.View view) {
        this.view = view;
    }

    /**
     * Codes "1", "2" and "3" map to display labels, and any other code, including null, gives an
     * empty label. isSuccess becomes a yes or no string in LoginEventProperty.
     */
    private void trackLogin(String loginType, boolean isSuccess) {
        String loginTypeString = "";
        // 1:qq 2:Wx 3：手机
        if ("1".equals(loginType)) {
            loginTypeString = "QQ";
        } else if ("2".equals(loginType)) {
            loginTypeString = "微信";
        } else if ("3".equals(loginType)) {
            loginTypeString = "手机号";
        }
        ShenCeHelper.track(ShenCeEvent.LOGIN.getActionName(), new LoginEventProperty(loginTypeString, isSuccess ? "是" : "否").toJsonObject());
    }

    @Override
    public void sendValidCode(String phoneNum) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // The number is encrypted with CryptoUtil before it is put in the "mobile" field. If
            // encryption throws, the stack trace is printed and the number is sent as it was
            // passed in.
            phoneNum = CryptoUtil.encrypt(phoneNum, "XCE927==");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("mobile", phoneNum);

        // The subscriber is untyped, so onNextDo receives Object and casts it to CountDown; any
        // other payload type throws ClassCastException.
        subscribeWrapped(loginV4Api.sendValidCode(map), new ApiSubscriber() {
            @Override
            public void onNextDo(Object o) {
                handleCountDown((CountDown) o);
            }

            public void handleCountDown(CountDown countDown) {
                if (view != null) {
                    view.checkValidCodeStatus(countDown);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    alertApiErrorMsg(view, throwable);
                }
            }
        });
    }

    @Override
    public void thirdLoginV4(final String loginId, final String loginToken, final String loginType) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("loginToken", loginToken);
        map.put("loginType", loginType);
        subscribeWrapped(loginV4Api.thirdLogin(map), new ApiSubscriber() {

            @Override
            public void onNextDo(Object o) {
                // Same unchecked cast as in sendValidCode, here to LoginV4Result.
                handleLoginV4((LoginV4Result) o);
            }

            public void handleLoginV4(LoginV4Result loginV4Result) {
                if (view != null) {
                    // Both the view callback and the success tracking sit inside the view check,
                    // so a success with no view attached is not tracked.
                    view.loginSuccessV4(loginType, loginV4Result);

                    trackLogin(loginType, true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    alertApiErrorMsg(view, throwable);
                    // Within this method the progress dialog is closed only on the error path.
                    MessageManager.closeProgressDialog();
                    trackLogin(loginType, false);
                }
            }
        });
    }

    @Override
    public void thirdLoginV5(final String loginId, final String loginToken, final String loginType) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("loginToken", loginToken);
        map.put("loginType", loginType);
        // V5 uses a typed subscriber, so the result needs no cast, unlike thirdLoginV4.
        subscribeWrapped(loginV5Api.thirdLogin(map), new ApiSubscriber<LoginV5Result>() {
            @Override
            public void onNextDo(LoginV5Result loginV5Result) {
                if (view != null) {
                    view.loginSuccessV5(loginType, loginV5Result);
                    trackLogin(loginType, true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    alertApiErrorMsg(view, throwable);
                    MessageManager.closeProgressDialog();
                    trackLogin(loginType, false);
                }
            }
        });
    }

    @Override
    public void packageAloneLogin(final Context activity) {
        String tenantId = ModuleCommImpl.getInstance().getTenantId();
        // With no tenant id, the "no tenant id configured" warning goes to the view, or to a new
        // ToastView when no view is attached.
        if (!TextUtils.isEmpty(tenantId)) {
            subscribeWrapped(userApi.getTenantInfo(tenantId), new ApiSubscriber<List<TenantInfo>>() {
                @Override
                public void onNextDo(List<TenantInfo> tenantInfoList) {
                    // An empty list does nothing and shows no warning; otherwise only the first
                    // TenantInfo is used.
                    if (!tenantInfoList.isEmpty()) {
                        TenantInfo tenantInfo = tenantInfoList.get(0);
                        SystemManager.saveTenantInfo(tenantInfo);
                        Intent intent = new Intent(activity, IdsLoginActivity.class);
                        // The tenant's joinType and name travel as the "loginType" and "loginName"
                        // extras.
                        intent.putExtra("loginType", tenantInfo.joinType);
                        intent.putExtra("loginName", tenantInfo.name);
                        activity.startActivity(intent);
                        if (activity instanceof WelcomeActivity) {
                            ((WelcomeActivity) activity).finish();
                        }
                    }
                }
            });
        } else {
            (view != null ? view : new ToastView()).alertWarn("没有配置租户id");
        }
    }

    @Override
    public void packageAloneMediaLogin() {
        String tenantId = ModuleCommImpl.getInstance().getTenantId();
        if (!TextUtils.isEmpty(tenantId)) {
            subscribeWrapped(userApi.getTenantInfo(tenantId), new ApiSubscriber<List<TenantInfo>>() {
                @Override
                public void onNextDo(List<TenantInfo> tenantInfoList) {
                    if (!tenantInfoList.isEmpty()) {
                        TenantInfo tenantInfo = tenantInfoList.get(0);
                        SystemManager.saveTenantInfo(tenantInfo);
                        // The view must be a MultiLoginFragment, because this cast supplies the
                        // activity that launches the media login container.
                        Activity activity = ((MultiLoginFragment) view).getActivity();
                        activity.startActivity(ContainerActivity.getIntent(activity, SchoolMediaLoginFragment.class));
                    }
                }
            });
        } else {
            // Unlike packageAloneLogin, this path calls view directly and has no ToastView
            // fallback.
            view.alertWarn("没有配置租户id");
        }
    }
}
