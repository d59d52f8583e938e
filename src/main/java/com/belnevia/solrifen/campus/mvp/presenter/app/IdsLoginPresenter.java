/*
 * Runs identity-server login for either a public ("CLOUD") or a private ("NOTCLOUD") deployment
 * and records the outcome. idsLoginByType picks the login call from cloudType, and its success
 * callbacks route on the result status. Only the "tenantPage" status attaches a TGC and passes the
 * result to processLoginResult, which merges stored credentials before handing the result to
 * LoginV5Helper. setLoginInfo must run before such a result for the entered username and password
 * to be saved; otherwise only an older cached pair is carried over. startShow runs the boot guide
 * and then loads the login web page.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.kf5.sdk.im.ui.BaseChatActivity;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.sp.SPCacheUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.LoginEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.view.app.ILoginView;
import com.belnevia.solrifen.plus.exception.LoginException;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import java.util.HashSet;
import java.util.Set;

import unnamed.ApiSubscriber;
import unnamed.CryptoUtil;
import unnamed.DialogUtils;

public class IdsLoginPresenter extends BaseCommPresenter<ILoginView> {
    public static final String TAG = "IdsLoginPresenter";
    /**
     * Set only by setLoginInfo and read only by processLoginResult; while null or empty, no new
     * pair is added to the stored set.
     */
    private String mPassword;
    private String mUsername;

    /**
     * Records the same login event as a success, with the same property shape but the second flag
     * value flipped.
     */
    public void processLoginFailureResult() {
        ShenCeHelper.track(ShenCeEvent.LOGIN.getActionName(), new LoginEventProperty("学号", "否").toJsonObject());
    }

    public void processLoginResult(LoginV5Result loginResult) {
        //登录成功时滞空TGC
        IdsLoginActivity.temp_castgc = null;
        SharedPreferences sp = SPCacheUtil.getSharedPreferences();
        // copy: the set returned by SharedPreferences must not be modified in place
        Set<String> passwordSet = new HashSet<String>(sp.getStringSet("login_password_set", new HashSet<String>(5)));
        String cachedUsername = sp.getString("login_username", "");
        String cachedPassword = sp.getString("login_password", "");
        // Older installs keep one username and password under separate keys. Any such pair is
        // folded into the set and those keys are cleared, so it moves only once. For example,
        // cached "a" and "b" become Des3.encode("a") + ":" + Des3.encode("b").
        if (!TextUtils.isEmpty(cachedUsername) && !TextUtils.isEmpty(cachedPassword)) {
            passwordSet.add(Des3.encode(cachedUsername) + ":" + Des3.encode(cachedPassword));
            sp.edit().putString("login_username", null).putString("login_password", null).apply();
        }

        // A pair that is already stored collapses into the existing entry because this is a Set.
        if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
            //密码存成des3加密
            passwordSet.add(Des3.encode(mUsername) + ":" + Des3.encode(mPassword));
        }

        // Writes back the modified copy rather than the set read from preferences, so the change
        // is actually stored.
        SPCacheUtil.getSharedPreferences().edit().putStringSet("login_password_set", passwordSet).apply();
        LoginV5Helper.processLoginResult(mView.getPageActivity(), loginResult, false);
        ShenCeHelper.track(ShenCeEvent.LOGIN.getActionName(), new LoginEventProperty("学号", "是").toJsonObject());
    }

    @Override
    protected void startShow() {
        SystemBootManager.getInstance().bootGuide(5, mView.getPageActivity());
        getView().loadLoginH5();
    }

    // keeps credentials out of crash logs
    private static String maskToken(String token) {
        // Null or empty stays as it is and any other value becomes a fixed mask, so a log shows
        // whether a token was present without showing its value.
        return TextUtils.isEmpty(token) ? token : "***";
    }

    /**
     * cloudType is compared ignoring case, and a null value throws NullPointerException. Any other
     * value, or "NOTCLOUD" with an empty mobileToken, starts no request.
     */
    public void idsLoginByType(final boolean isAddIdentity, String cloudType, final String mobileToken) {
        if (cloudType.equalsIgnoreCase("CLOUD")) {//公有云登录
            BuglyLog.e(TAG, "公有云登录，mobileToken=" + maskToken(mobileToken));
            LoginV5Helper.casLogin(isAddIdentity, mobileToken, new ApiSubscriber<LoginV5Result>() {

                @Override
                public void onNextDo(LoginV5Result loginV5Result) {

                    MessageManager.closeCurrentDialog();
                    // Stores the join type that SchoolSelectPresenter later passes as "loginType"
                    // when it reopens the login page.
                    SPCacheUtil.putString("join_type", "CLOUD");
                    BaseActivity pageActivity = BaseActivity.getForegroundActivity();
                    // A status outside these three still closes the dialog but navigates nowhere.
                    if ("forceBindMobile".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.showBindPhoneDialog(pageActivity, false);
                    } else if ("openPage".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.saveLoginAndGoHome(pageActivity, loginV5Result);
                    } else if ("tenantPage".equals(loginV5Result.getStatus())) {
                        // Reads the TGC from the auth server's cookies; mView must be an
                        // IdsLoginActivity or this cast throws ClassCastException.
                        loginV5Result.setTgc(LoginV5Helper.getTgcFromCookies(((IdsLoginActivity) mView).getIdsAuthServer()));
                        processLoginResult(loginV5Result);
                    }

                    // Posts a report on success only while the "BUGLY_REPORT" flag is true;
                    // failures are always reported.
                    if (SPCacheUtil.getBoolean("BUGLY_REPORT", false)) {
                        CrashReport.postCatchedException(new LoginException("主动上报公有云登录成功时的所有日志"));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    MessageManager.closeCurrentDialog();
                    // A dialog appears only for a non-empty message, and tapping it reloads the
                    // login page so the user can retry.
                    String msg = getApiErrorMsg(t);
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showMessageDialogWithListener((Context) BaseActivity.getForegroundActivity(), null, msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().loadLoginH5();
                            }
                        }).show();
                    }
                    processLoginFailureResult();

                    // Logs request context with every token masked, then reports the failure to
                    // the crash reporter.
                    BuglyLog.e(TAG, BaseChatActivity.getCustomParams(false).toString() + " Tgc=" + maskToken(LoginV5Helper.getTgc()) + "\nSessionToken=" + maskToken(LoginV5Helper.getSessionToken()) + "\nmobileToken=" + maskToken(mobileToken));
                    CrashReport.postCatchedException(new LoginException("主动上报公有云登录失败时的所有日志"));
                }
            });
        } else if (cloudType.equalsIgnoreCase("NOTCLOUD") &&
                !TextUtils.isEmpty(mobileToken)) { //私有云登录
            BuglyLog.e(TAG, "私有云登录，mobileToken=" + maskToken(mobileToken));
            // The private path sends a token derived from mobileToken with a fixed key instead of
            // sending mobileToken itself.
            final String idsToken = CryptoUtil.generateIdsToken(mobileToken, "XCE927==");
            BuglyLog.e(TAG, "私有云登录，mobileToken生成请求的idsToken=" + maskToken(idsToken));
            LoginV5Helper.idsLogin(isAddIdentity, idsToken, new ApiSubscriber<LoginV5Result>() {
                @Override
                public void onNextDo(LoginV5Result loginV5Result) {

                    MessageManager.closeCurrentDialog();
                    SPCacheUtil.putString("join_type", "NOTCLOUD");
                    BaseActivity pageActivity = BaseActivity.getForegroundActivity();
                    if ("forceBindMobile".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.showBindPhoneDialog(pageActivity, false);
                    } else if ("openPage".equals(loginV5Result.getStatus())) {
                        LoginV5Helper.saveLoginAndGoHome(pageActivity, loginV5Result);
                    } else if ("tenantPage".equals(loginV5Result.getStatus())) {
                        // The private TGC is built locally from mobileToken with a "TGT-" prefix
                        // instead of being read from cookies.
                        String tgcPrivate = "TGT-" + CryptoUtil.extractTgtFromToken(mobileToken, "XCE927==");
                        loginV5Result.setTgc(tgcPrivate);
                        processLoginResult(loginV5Result);
                    }
                    if (SPCacheUtil.getBoolean("BUGLY_REPORT", false)) {

                        CrashReport.postCatchedException(new LoginException("主动上报私有云登录成功时的所有日志"));
                    }

                }


                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    MessageManager.closeCurrentDialog();
                    String msg = getApiErrorMsg(t);
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showMessageDialogWithListener((Context) BaseActivity.getForegroundActivity(), null, msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().loadLoginH5();
                            }
                        }).show();
                    }


                    BuglyLog.e(TAG, BaseChatActivity.getCustomParams(false).toString() + " Tgc=" + maskToken(LoginV5Helper.getTgc()) + "\nSessionToken=" + maskToken(LoginV5Helper.getSessionToken()) + "\nidsToken=" + maskToken(idsToken));
                    CrashReport.postCatchedException(new LoginException("主动上报私有云登录失败时的所有日志"));
                    processLoginFailureResult();

                }
            });
        }

    }

    /**
     * Values stay in place after a login; a later successful tenantPage result stores them again.
     */
    public void setLoginInfo(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

}
