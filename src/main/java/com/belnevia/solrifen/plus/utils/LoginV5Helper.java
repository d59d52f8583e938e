/*
 * Keeps the signed-in user's login state the same across SharedPreferences, WebView cookies and
 * the app screens. A login result first goes through saveLoginInfo. processLoginResult then resets
 * the IM, push and analytics sessions and requests tenant info. Only after that does it store the
 * TGC (as a preference, as a CASTGC cookie and, on private cloud, as a derived user_token) and
 * restart HomeActivity. The get and sync methods read tokens from preferences first, fall back to
 * WebView cookies, and write the result back so both stores agree. validate, idsLogin, casLogin
 * and switchIdentity send their requests through ApiManager and feed the replies into the same
 * save paths.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.PushManagerHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.LoginV5Api;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.bind.BindPhoneFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.identity.SwitchIdentityFragment;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransFragment;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.youzan.androidsdk.YouzanSDK;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

import unnamed.AppEnvironment;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.AppServiceEmptyView;
import unnamed.AppServicePresenter;
import okhttp3.Cookie;
import unnamed.CryptoUtil;
import unnamed.DialogUtils;
import unnamed.LoginStateHelper;
import unnamed.Logger;
import unnamed.MultiLoginPresenter;

public class LoginV5Helper {

    /**
     * Both API references are copied from BasePresenter once, when this class is initialised, so
     * later reassignments of those BasePresenter fields do not reach them; processLoginResult
     * instead calls ApiManager.getInstance() directly.
     */
    private static ApiManager apiExecutor = BasePresenter.apiManager;
    private static LoginV5Api loginApi = BasePresenter.loginV5Api;

    /**
     * Does nothing, not even saving, when the activity is null or finishing; otherwise it persists
     * the login fields and then replaces the task with HomeActivity.
     */
    public static void saveLoginAndGoHome(Activity activity, LoginV5Result loginInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        saveLoginInfo(loginInfo);
        goToHome(activity);
    }

    /**
     * False whenever isTodayCampus() is false; otherwise returns the _FIRST_LOGIN_CAMPUS flag,
     * which reads as true until a value has been stored.
     */
    public static boolean isFirstCampusLogin() {
        return SystemManager.getInstance().isTodayCampus() ? AppEnvironment.getBoolean("_FIRST_LOGIN_CAMPUS", true) : false;
    }

    /**
     * Central handler for a fresh login result; switchIdentity also calls it, with isIMLogout set
     * to true. Both the success and the error callback of the tenant request store the TGC and
     * call goToHome.
     */
    public static void processLoginResult(final Activity activity, final LoginV5Result loginInfo, boolean isIMLogout) {
        Logger.e("全局处理processLoginResult", JSON.toJSONString(loginInfo));
        saveLoginInfo(loginInfo);
        MessageManager.closeProgressDialog();
        //重登录
        SystemManager.mReLoginFlag = true;
        SystemManager.mLogoutFlag = false;
        // IM, push, analytics and message state are torn down only when IM was already logged in
        // or the caller asks for it. The to-do counter and cached IM contacts are cleared first so
        // the new account does not show the previous one's data.
        if (BaiChuanIMHelper.IS_IM_ALREADY_LOGIN || isIMLogout) {
            TransFragment.Trans_Todo_Num = 0;
            BaiChuanIMHelper.mYwContactMap.clear();
            //神策
            ShenCeHelper.logout();
            //有赞退出登录
            YouzanSDK.userLogout(UIUtils.getContext());
            //退出推送
            PushManagerHelper.exitPush();
            //清除消息
            AppMessageManager.getInstance().clear();
            // Both callbacks call login, so IM is started again for the new account even when the
            // logout fails.
            BaiChuanIMHelper.logout(new BaiChuanIMHelper.ImLoginOutListener() {
                @Override
                public void loginOutSuccess() {
                    BaiChuanIMHelper.login();
                }

                @Override
                public void loginOutFail() {
                    BaiChuanIMHelper.login();
                }
            });
        }
        PublishFreshManager.getInstance().buildErrorPublishTask();

        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getTenantInfo(loginInfo.getTenantId()), new ApiSubscriber<List<TenantInfo>>() {
            @Override
            public void onNextDo(List<TenantInfo> tenantInfos) {
                // An empty list keeps the tenant info saved earlier; when several entries are
                // returned, only the first is used.
                if (!tenantInfos.isEmpty()) {
                    SystemManager.saveTenantInfo(tenantInfos.get(0));
                }
                // join_type and ids_auth_server come with the tenant info
                saveTgcAndToken(loginInfo.getTgc());
                // saveTgcToPrefsAndWebView takes the CASTGC cookie host from the cached
                // ids_auth_server value, so the TGC is stored only after the tenant info has been
                // saved.
                goToHome(activity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the TGC is still stored, using whatever ids_auth_server was cached
                // before, and navigation goes ahead.
                saveTgcAndToken(loginInfo.getTgc());
                goToHome(activity);
            }
        });
    }


    /**
     * Rebuilds the WebView login cookies from preferences in one pass. It migrates any plain saved
     * credentials, then writes the clientType and tenantId cookies for the current tenant, the
     * CASTGC cookie and the sessionToken cookie.
     */
    public static void syncSessionCookies() {
        saveCredentialsToSet();
        syncTenantCookies(null);
        syncTgcFromCache();
        syncSessionTokenCookies();
    }

    /**
     * Runs only when both a plain username and a plain password are stored. It appends one entry
     * of the form encode(user):encode(password), with Des3.encode applied to each part, to
     * login_password_set, then removes the plain values. Adding the same pair again creates no
     * second entry, because the set ignores duplicates.
     */
    private static void saveCredentialsToSet() {
        SharedPreferences sp = SPCacheUtil.getSharedPreferences();
        String uesrname = sp.getString("login_username", "");
        String password = sp.getString("login_password", "");
        if (!TextUtils.isEmpty(uesrname) && !TextUtils.isEmpty(password)) {
            // copy: the set returned by getStringSet must not be modified in place
            Set<String> credentialsSet = new HashSet<>(sp.getStringSet("login_password_set", new HashSet<String>(5)));
            credentialsSet.add(Des3.encode(uesrname) + ":" + Des3.encode(password));
            sp.edit().putStringSet("login_password_set", credentialsSet)
                    .putString("login_username", null)
                    .putString("login_password", null)
                    .apply();
        }
    }

    /**
     * A null or empty tenantId falls back to the current tenant. Nothing is written when the base
     * URL or the tenant id is empty, or when the URL cannot be parsed. The cookies carry no Domain
     * attribute, so OkHttp scopes them to the base URL's host.
     */
    public static void syncTenantCookies(@Nullable String tenantId) {
        if (TextUtils.isEmpty(tenantId)) {
            tenantId = ModuleCommImpl.getInstance().getTenantId();
        }
        String url = HttpUrlManger.appBasisUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(tenantId)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                //添加clientType和tenantId到web缓存
                Cookie clientTypeCookie = Cookie.parse(httpUrl, "clientType=" + ModuleCommImpl.getInstance().getClientType());
                if (clientTypeCookie != null) {
                    CookieJarManager.sync2WebViewCookie(clientTypeCookie);
                }
                Cookie tenantIdCookie = Cookie.parse(httpUrl, "tenantId=" + tenantId);
                if (tenantIdCookie != null) {
                    CookieJarManager.sync2WebViewCookie(tenantIdCookie);
                }
            }
        }
    }

    /**
     * Both branches open BindPhoneFragment with is_force_bind set to true, and forceBind only
     * chooses the route. When forced, a dialog that neither back nor an outside touch can dismiss
     * leads to the bind page, with its back button hidden. Otherwise the page opens directly with
     * back shown, and its result returns under request code 109.
     */
    public static void showBindPhoneDialog(final Activity activity, boolean forceBind) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (forceBind) {
            Dialog dialog = DialogUtils.createConfirmDialog(activity,
                    "绑定手机号",
                    "根据《国家网络安全法规定》\n" + "请使用手机验证码进行账号实名认证",
                    "去绑定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(ContainerActivity.getIntent(activity, BindPhoneFragment.class)
                                    .putExtra("is_force_bind", true)
                                    .putExtra("is_show_back", false));
                        }

                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            activity.startActivityForResult(ContainerActivity.getIntent(activity, BindPhoneFragment.class)
                    .putExtra("is_force_bind", true)
                    .putExtra("is_show_back", true), 109);
        }

    }

    public static void openSwitchIdentity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(ContainerActivity.getIntent(activity, SwitchIdentityFragment.class));
    }

    /**
     * Re-applies the TGC taken from preferences, or from the CASTGC WebView cookie when
     * preferences hold none. The preference, the cookie and user_token are then all written again
     * from that one value.
     */
    public static void syncTgcFromCache() {
        String tgc = getTgc();
        saveTgcAndToken(tgc);
    }

    /**
     * Empty input changes nothing. Otherwise the TGC is stored, and on private cloud a TGT-
     * prefixed TGC also yields a user_token.
     */
    private static void saveTgcAndToken(String tgc) {
        if (!TextUtils.isEmpty(tgc)) {
            saveTgcToPrefsAndWebView(tgc);

            if (SystemManager.isPrivateCloud() && tgc.startsWith("TGT-")) {
                // replace removes every occurrence of the prefix, so TGT-abc123 becomes abc123.
                // That value then goes through CryptoUtil.encrypt twice with the same key before
                // being saved as user_token.
                String userToken = tgc.replace("TGT-", "");
                userToken = CryptoUtil.encrypt(userToken, "YOUR_TOKEN_KEY");
                userToken = CryptoUtil.encrypt(userToken, "YOUR_TOKEN_KEY");
                SPCacheUtil.putString("user_token", userToken);
            }
        }
    }


    public static void saveTgcToPrefsAndWebView(String tgc) {
        if (TextUtils.isEmpty(tgc)) {
            return;
        }
        Logger.e("TGC_SESSION", "saveTgc2SpAndWebView " + mask(tgc));
        SPCacheUtil.getSharedPreferences().edit()
                .putString("user_tgc", tgc)
                .apply();
        Uri uri = Uri.parse(SPCacheUtil.getString("ids_auth_server", ""));
        HttpUrl httpUrl = HttpUrl.parse(uri.getScheme() + "://" + uri.getHost());
        if (httpUrl != null) {
            Cookie cookie = Cookie.parse(httpUrl, "CASTGC=" + tgc);
            if (cookie != null) {
                CookieJarManager.sync2WebViewCookie(cookie);
            }
        }
    }

    public static void syncSessionTokenCookies() {
        String sessionToken = getSessionToken();
        saveSessionTokenToPrefsAndWebView(sessionToken);
    }

    /**
     * Empty input is ignored; otherwise the token is saved to preferences and set as a
     * sessionToken cookie on the host of the app base URL.
     */
    public static void saveSessionTokenToPrefsAndWebView(String session) {
        if (TextUtils.isEmpty(session)) {
            return;
        }
        Logger.e("TGC_SESSION", "saveSessionToken2SpAndWebView " + mask(session));
        SPCacheUtil.getSharedPreferences().edit()
                .putString("sessionToken", session)
                .apply();
        HttpUrl httpUrl = HttpUrl.parse(HttpUrlManger.appBasisUrl());
        if (httpUrl != null) {
            Cookie cookie = Cookie.parse(httpUrl, "sessionToken=" + session);
            if (cookie != null) {
                CookieJarManager.sync2WebViewCookie(cookie);
            }
        }
    }

    /**
     * Uses the preference value first. Only when it is empty are the WebView cookies for the base
     * URL scanned, and the last non-empty sessionToken cookie wins. When neither source has a
     * token, the empty preference value is returned.
     */
    public static String getSessionToken() {
        String session = SPCacheUtil.getString("sessionToken", "");
        Logger.e("TGC_SESSION", "本地session=" + mask(session));
        if (TextUtils.isEmpty(session)) {
            List<Cookie> cookies = CookieJarManager.getCookiesFromWebView(HttpUrlManger.appBasisUrl());
            for (Cookie cookie : cookies) {
                if ("sessionToken".equals(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                    session = cookie.value();
                }
            }
            BuglyLog.e("TGC_SESSION", "本地session为空，用cookie中session=" + mask(session));
        }
        return session;
    }

    /**
     * Same lookup as getSessionToken, but for the TGC: the user_tgc preference first, then the
     * CASTGC cookie of the ids_auth_server URL. The cookie step is skipped when that URL does not
     * parse.
     */
    public static String getTgc() {
        String tgc = SPCacheUtil.getString("user_tgc", "");
        BuglyLog.e("TGC_SESSION", "本地tgc=" + mask(tgc));
        if (TextUtils.isEmpty(tgc)) {
            String idsAuthServer = CacheFactory.loadSpCache("ids_auth_server", String.class, "");
            HttpUrl httpUrl2 = HttpUrl.parse(idsAuthServer);
            if (httpUrl2 != null) {
                List<Cookie> cookies = CookieJarManager.getCookiesFromWebView(idsAuthServer);
                for (Cookie cookie : cookies) {
                    if ("CASTGC".equals(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                        tgc = cookie.value();
                    }
                }
            }
            BuglyLog.e("TGC_SESSION", "本地tgc为空，用cookie中tgc=" + mask(tgc));
        }
        return tgc;
    }

    /**
     * Unlike getTgc, returns null rather than an empty value when the URL does not parse or no
     * non-empty CASTGC cookie exists.
     */
    public static String getTgcFromCookies(String url) {
        String tgc = null;
        HttpUrl httpUrl2 = HttpUrl.parse(url);
        if (httpUrl2 != null) {
            List<Cookie> cookies = CookieJarManager.getCookiesFromWebView(url);
            for (Cookie cookie : cookies) {
                if ("CASTGC".equals(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                    tgc = cookie.value();
                }
            }
        }
        return tgc;
    }

    public static void openSchoolSelect(Activity activity) {
        SchoolSelectActivity.openSchoolSelect(activity, 1, true);
    }

    /**
     * A standalone-packaged app that needs no third-party login uses the presenter's direct login.
     * Every other case opens MultiLoginFragment in a fresh task that clears the existing back
     * stack.
     */
    public static void openLoginPage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //判断是否需要第三方登陆
        if (ModuleCommImpl.getInstance().isPackageAlone() && (!ModuleCommImpl.getInstance().isNeedThirdPartyLogin())) {
            new MultiLoginPresenter(null).packageAloneLogin(activity);
        } else {
            Intent intent = ContainerActivity.getIntent(activity, MultiLoginFragment.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

    }


    /**
     * Finishes any live HomeActivity and clears its static reference, then starts a new one in a
     * cleared task, marked with freshConfigEvent. A null activity falls back to the application
     * context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity. Otherwise the calling
     * activity is finished after the start.
     */
    public static void goToHome(Activity activity) {
        if (HomeActivity.mInstance != null && !HomeActivity.mInstance.isFinishing()) {
            HomeActivity.isFirstLaunch = false;
            HomeActivity.mInstance.finish();
            HomeActivity.mInstance = null;
        }
        Context context = activity == null ? UIUtils.getContext() : activity;
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("freshConfigEvent", true);
        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        } else {
            UIUtils.getContext().startActivity(intent);
        }
    }

    /**
     * Runs only for a logged-in user when isTodayCampus() is false. It sends the stored TGC and
     * user_token (null when absent) and acts on the returned status; any status other than the
     * three handled here changes nothing.
     */
    public static void validate() {
        if (SystemManager.getInstance().isLogin() && !SystemManager.getInstance().isTodayCampus()) {
            new AppServicePresenter(new AppServiceEmptyView()).getFavouriteAppServiceList();
            HashMap<String, String> params = new HashMap<>();
            params.put("tgc", SPCacheUtil.getString("user_tgc", null));
            params.put("idsToken", SPCacheUtil.getString("user_token", null));
            BuglyLog.e("validate", "validate参数为:tgc=" + mask(params.get("tgc"))
                    + ",idsToken=" + mask(params.get("idsToken")));
            apiExecutor.requestWrapped(loginApi.validation(params), new ApiSubscriber<LoginV5Result>() {
                @Override
                public void onNextDo(LoginV5Result response) {
                    BuglyLog.e("validate", "validate结果为:status=" + response.getStatus());
                    if ("forceBindMobile".equals(response.getStatus())) {
                        showBindPhoneDialog(BaseActivity.getForegroundActivity(), true);
                    } else if ("openPage".equals(response.getStatus())) {
                        // isTodayCampus() is read again when the reply arrives. If it is now true,
                        // the login is replaced only when the server returns a user id different
                        // from the stored one.
                        if (!SystemManager.getInstance().isTodayCampus()) {
                            saveLoginAndGoHome(BaseActivity.getForegroundActivity(), response);
                        } else if (!response.getUserId().equals(SystemManager.getInstance().getUserId())) {
                            saveLoginAndGoHome(BaseActivity.getForegroundActivity(), response);
                        }
                    } else if ("tenantPage".equals(response.getStatus())) {
                        Logger.e("TGC_SESSION", "validate tgc " + mask(response.getTgc()));
                        // tenantPage keeps the current login and only refreshes the TGC, the
                        // user_token and the cached campus status.
                        saveTgcAndToken(response.getTgc());
                        SPCacheUtil.getSharedPreferences().edit()
                                .putInt("user_campus_status", response.getCampusStatus())
                                .apply();
                    }
                }
            });
        }
    }

    /**
     * Accounts for which isSchoolNumber() is true always get 1. Others get the cached
     * user_campus_status, which is also 1 until validate stores a value.
     */
    public static int getCampusStatus() {
        int cacheAuthenticateStatus = SPCacheUtil.getInt("user_campus_status", 1);
        return !SystemManager.getInstance().isSchoolNumber() ? cacheAuthenticateStatus : 1;
    }

    private static void saveLoginInfo(LoginV5Result loginInfo) {
        SharedPreferences editor = SPCacheUtil.getSharedPreferences();
        // is_student is true only for user type STUDENT, and is_vister is reset to false.
        // sessionToken is cleared in the same edit, so the following syncSessionTokenCookies finds
        // no stored token, falls back to the WebView cookie and stores that value back.
        editor.edit()
                .putString("person_id", loginInfo.getPersonId())
                .putString("user_id", loginInfo.getUserId())
                .putString("open_id", loginInfo.getOpenId())
                .putString("tenant_id", loginInfo.getTenantId())
                .putString("tip_msg", loginInfo.getMsgTip())
                .putBoolean("is_student", "STUDENT".equals(loginInfo.getUserType()))
                .putBoolean("is_vister", false)
                .putBoolean("is_login", true)
                .putString("sessionToken", null)
                .apply();
        // the login's session cookie (not a session stored before it), kept for the next start (which clears the cookies)
        syncSessionTokenCookies();
    }

    /**
     * bindFlag=1 is added only when isSwitch is true and a user is already logged in. The caller's
     * observer receives the result directly, so saving it is up to the caller.
     */
    public static void idsLogin(boolean isSwitch, String idsToken, ApiSubscriber<LoginV5Result> observer) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("idsToken", idsToken);
        if (isSwitch && SystemManager.getInstance().isLogin()) {
            requestMap.put("bindFlag", "1");
        }
        BuglyLog.e("V5私有云IDS登录", BaseChatActivity.getCustomParams(false).toString()
                + " idsToken=" + mask(idsToken) + ",是否添加身份=" + isSwitch);
        apiExecutor.requestWrapped(loginApi.idsLogin(requestMap), observer);
    }


    /**
     * Same request shape as idsLogin, with the CAS ticket in place of the IDS token.
     */
    public static void casLogin(boolean isSwitch, String ticket, ApiSubscriber<LoginV5Result> observer) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("ticket", ticket);
        if (isSwitch && SystemManager.getInstance().isLogin()) {
            requestMap.put("bindFlag", "1");
        }
        BuglyLog.e("V5公有云CAS登录", BaseChatActivity.getCustomParams(false).toString()
                + " ticket=" + mask(ticket) + ",是否添加身份=" + isSwitch);
        apiExecutor.requestWrapped(loginApi.casLogin(requestMap), observer);
    }


    //切换身份
    public static void switchIdentity(final String userId, final Activity activity, final SwitchListener listener) {
        // All WebView cookies are wiped first. syncSessionTokenCookies then puts back only the
        // sessionToken cookie, taken from preferences since the WebView cookies are now empty.
        CookieManager.getInstance().removeAllCookie();
        syncSessionTokenCookies();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", userId);
        apiExecutor.requestWrapped(loginApi.switchIdentity(requestMap), new ApiSubscriber<LoginV5Result>() {
            @Override
            public void onNextDo(LoginV5Result response) {
                // The old TGC, user_token and sessionToken are dropped before processLoginResult,
                // so the tokens saved afterwards come only from the new identity's response and
                // cookies.
                SPCacheUtil.getSharedPreferences().edit()
                        .putString("user_tgc", null)
                        .putString("user_token", null)
                        .putString("sessionToken", null)
                        .apply();
                LoginStateHelper.switchUser(userId, false);
                SPCacheUtil.putBoolean("SWITCH_IDENTITY_RE_LOGIN", true);
                // isIMLogout is true, so IM is always logged out and back in for the new identity.
                // The listener is called before the tenant request inside processLoginResult has
                // answered.
                processLoginResult(activity, response, true);
                if (listener != null) {
                    listener.switchSuccess();
                }
            }
        });
    }

    //删除身份
    public static void deleteIdentity(String userId, ApiSubscriber<Object> observer) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", userId);
        apiExecutor.requestWrapped(loginApi.delIdentity(requestMap), observer);
    }

    // Hides token values in log output
    private static String mask(String value) {
        // Logs show only whether a value is present: null or empty gives an empty string, anything
        // else gives three asterisks.
        return TextUtils.isEmpty(value) ? "" : "***";
    }

    public interface SwitchListener {
        void switchSuccess();
    }
}
