/*
 * Handles phone binding for login. It requests verification codes, sending the number encrypted
 * for the login code and plain for the bind code. It binds an account from a temporary token, and
 * force-binds a phone with its code before routing on the returned status. Each call posts a
 * string map to a login API and passes results or error messages to the view when one is attached.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.bind.BindPhoneContract;
import com.belnevia.solrifen.plus.ui.bind.BindPhoneFragment;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import java.util.HashMap;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {
    public BindPhonePresenter(@NonNull BindPhoneContract.View view) {
        this.view = view;
    }

    @Override
    public void sendValidCode(final String mobile) {
        HashMap<String, String> map = new HashMap<>();
        // Starts from the plain number, so if encryption throws, the unencrypted number is put in
        // the map instead.
        String encMobile = mobile;
        try {
            // Encrypts the number with CryptoUtil using a fixed key string.
            encMobile = CryptoUtil.encrypt(encMobile, "XCE927==");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("mobile", encMobile);
        subscribeWrapped(loginV4Api.sendValidCode(map), new ApiSubscriber() {
            @Override
            public void onNextDo(Object object) {
                handleCountDown((CountDown) object);
            }

            public void handleCountDown(CountDown countDown) {
                if (view != null) {
                    // The CountDown reply goes to the view, which decides from it how the code
                    // request stands.
                    view.checkValidCodeStatus(countDown);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    alertApiErrorMsg(view, t);
                }
            }
        });
    }

    @Override
    public void sendBindValidCode(final String mobile) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike sendValidCode, the number is sent unencrypted.
        map.put("mobile", mobile);
        subscribeWrapped(loginV4Api.sendBindValidCode(map), new ApiSubscriber() {
            @Override
            public void onNextDo(Object object) {
                handleCountDown((CountDown) object);
            }

            public void handleCountDown(CountDown countDown) {
                if (view != null) {
                    view.checkValidCodeStatus(countDown);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    alertApiErrorMsg(view, t);
                }
            }
        });
    }

    @Override
    public void accountBind(String tempToken, String bindToken) {
        HashMap<String, String> map = new HashMap<>();
        // The temporary token goes as bindId and the bind token as bindToken; bindType is always
        // "3".
        map.put("bindId", tempToken);
        map.put("bindToken", bindToken);
        map.put("bindType", "3");
        subscribeWrapped(loginV5Api.accountBind(map), new ApiSubscriber() {
            @Override
            public void onNextDo(Object object) {
                handleBindAccount((BindAccount) object);
            }

            public void handleBindAccount(BindAccount bindAccount) {
                if (view != null) {
                    view.bindSuccess(bindAccount);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    // Bind failures go to view.bindFail with the API message, not to the generic
                    // alert.
                    view.bindFail(getApiErrorMsg(t));
                }
            }
        });
    }

    /**
     * 强制绑定手机号，并根据返回状态跳转页面
     */
    @Override
    public void forceBindPhone(String mobile, String mobileCode){
        
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("mobileCode", mobileCode);
        subscribeWrapped(loginV5Api.forceBind(map), new ApiSubscriber<LoginV5Result>() {
            @Override
            public void onNextDo(LoginV5Result loginV5Result) {
                if (view != null) {
                    ((BindPhoneFragment) view).hideKeyboard();
                    // Both casts require the view to be a BindPhoneFragment; its activity is what
                    // the login helpers receive.
                    FragmentActivity activity = ((BindPhoneFragment) view).getActivity() ;
                    // Routes on the status: "forceBindMobile" means the bind did not take,
                    // "openPage" saves the login and goes home, and "tenantPage" goes through
                    // processLoginResult with false. Any other status does nothing beyond hiding
                    // the keyboard.
                    if ("forceBindMobile".equals(loginV5Result.getStatus())) {
                        view.alertWarn("绑定失败，请重试！");

                    } else if ("openPage".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.saveLoginAndGoHome(activity,loginV5Result);

                    } else if ("tenantPage".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.processLoginResult(activity,loginV5Result,false);
                    }

                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    alertApiErrorMsg(view, t);
                }
            }
        });
        
    }

}
