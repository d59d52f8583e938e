/*
 * Keeps the current user's and tenant's session state in shared preferences, exposed through one
 * lazily created instance plus static helpers. Tenant data is written key by key, plus a JSON
 * copy, by saveTenantInfo, which callers and refreshTenantInfoAndTags feed, and getTenantInfo
 * reads the JSON copy back. Role checks read the Des3-encoded "login_userinfo" and fall back to
 * stored flags. Login state is just a non-empty "user_id", so clearUserCacheData, which removes
 * it, is what turns every isLogin check false. It also runs the app version check and loads user
 * messages after login.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.update.OnUpdateListener;
import com.module.basis.update.UpdateHelper;
import com.module.basis.update.UpdateInfo;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantTagConfig;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransFragment;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.user.bean.event.RefreshTenantAppConfigEvent;
import com.youzan.androidsdk.YouzanSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.WxPresenter;
import unnamed.Logger;
import unnamed.ImCacheCleaner;
import unnamed.ApiManager;
import unnamed.TabStyleHelper;
import unnamed.LoginStateHelper;
import unnamed.AppConfigHelper;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 *
 * 系统管理员
 */
public class SystemManager {

    /**
     * Set to true by logout when a stored user is cleared; nothing here resets it.
     */
    public static boolean mLogoutFlag;
    public static boolean mReLoginFlag;

    /**
     * Holds no instance fields, so every state read goes to shared preferences.
     */
    private static SystemManager mSystemManager;

    public static final String TAG = "SystemManagers";

    public static SystemManager getInstance() {
        if (null == mSystemManager) {
            synchronized (SystemManager.class) {
                mSystemManager = new SystemManager();
            }
        }
        return mSystemManager;
    }

    /**
     * Builds a profile label. Students get the grade without its first two characters plus "级",
     * then a space and the academy: grade "2019" and academy "Arts" give "19级 Arts", and an empty
     * grade gives " Arts". Media users get "校园号"; any other role or a null user gives "".
     */
    public static String getUserClassInfo(UserComplete userInfo) {
        String userClass = "";
        if (userInfo != null) {
            if ("STUDENT".equals(userInfo.getUserRole())) {
                String grade = "";
                if (!TextUtils.isEmpty(userInfo.getGrade())) {
                    grade = userInfo.getGrade().substring(2) + "级";
                }
                userClass = userClass + grade + " " + userInfo.getAcademy();
            } else if ("MEDIA".equals(userInfo.getUserRole())) {
                userClass = "校园号";
            }
        }
        return userClass;
    }

    /**
     * Skips the write only when a tenant id and tenant JSON are both stored and the stored id
     * equals tenant.id. A null tenant is ignored, while a new id or a missing JSON copy rewrites
     * everything.
     */
    public static void saveTenantInfoWhenChange(TenantInfo tenant) {
        if (null != tenant) {
            String lastId = SystemManager.getInstance()
                    .getTenantId();
            String str = CacheFactory.loadSpCache("tenant_info", String.class, "");
            // 当上次租户为空时，或者当前租户 id 和上次租户 id 不一样时，才更新最新的租户
            if (!TextUtils.isEmpty(lastId) //
                    && !TextUtils.isEmpty(str) //
                    && lastId.equals(tenant.id)) {
                return;
            }
            saveTenantInfo(tenant);
        }
    }

    /**
     * Writes each tenant field under its own key plus the whole object as JSON in one apply, then
     * syncs cookies for the new tenant id, so later reads of any of these keys see the same
     * tenant.
     */
    public static void saveTenantInfo(TenantInfo tenant) {
        if (tenant != null) {
            Logger.e(TAG, "saveTenantInfo " + tenant.name);
            SPCacheUtil.getSharedPreferences().edit()
                    .putString("tenant_info", JSON.toJSONString(tenant))
                    .putString("isIdsProxy", tenant.isIdsProxy)
                    .putString("tenant_zhege_key", tenant.zgAppKey)
                    .putString("tenant_id", tenant.id)
                    .putString("tenant_name", tenant.name)
                    .putString("join_type", tenant.joinType)
                    .putString("ids_auth_server", tenant.idsUrl)
                    .putString("appId", tenant.appId)
                    .putString("amp_server", tenant.ampUrl)
                    .putString("amp_server_2", tenant.ampUrl2)
                    .putString("priorityUrl", tenant.priorityUrl)
                    .putString("mp_msg_accesstoken", tenant.msgAccessToken)
                    .putString("mp_msg_server_url", tenant.msgUrl)
                    .putString("mp_school_code", tenant.tenantCode)
                    .putString("mp_app_id", tenant.msgAppId)
                    .putString("ecard_url", tenant.yktBalanceUrl)
                    .putString("ecard_pay_code", tenant.yktQrCodeUrl)
                    .putString("ecard_quan_cun", tenant.yktTransferUrl)
                    .putString("ecard_open_url", tenant.xykUrl)
                    .putString("schedule_open_url", tenant.scheduleOpenUrl)
                    .putString("schedule_data_url", tenant.scheduleDataUrl)
                    .putString("schedule_all_data_url", tenant.scheduleAllDataUrl)
                    .putString("schedule_update_data_url", tenant.scheduleUpdateDataUrl)
                    .putString("password_modify_url", tenant.modifyPassUrl)// 密码修改 URL
                    .putString("password_modify_success_url", tenant.modifyPassSuccessUrl) // 密码修改成功跳转页面
                    .putString("password_modify_descr", tenant.modifyPassDescr)
                    .putString("robot_url", tenant.iRobotUrl)
                    .putString("shop_url", tenant.shopUrl)
                    .apply();
            LoginV5Helper.syncTenantCookies(tenant.id);
        }
    }

    /**
     * Both checks read "join_type" as written by saveTenantInfo; with no tenant saved, both return
     * false.
     */
    public static boolean isPrivateCloud() {
        String joinType = SPCacheUtil.getString("join_type", "");
        return "NOTCLOUD".equals(joinType);
    }

    public static boolean isPublicCloud() {
        String joinType = SPCacheUtil.getString("join_type", "");
        return "CLOUD".equals(joinType);
    }

    /**
     * Login rests only on a non-empty stored user id, so removing "user_id" logs the user out for
     * every caller.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * When logged in, it validates the user agent and records the login for tracking, then loads
     * app messages and inner info. If the IM login flag is not yet set, that loading waits 2000
     * ms.
     */
    public void loadUserMsg() {
        if (isLogin()) {
            NetWorkUtil.checkUserAgentValidy();
            ShenCeHelper.login();
            if (BaiChuanIMHelper.IS_IM_ALREADY_LOGIN) {
                // 更新
                AppMessageManager.getInstance().initAppInfo();
                new WxPresenter(null).getInnerInfoFromServer();
            } else {
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "IS_IM_ALREADY_LOGIN false，延迟2秒加载数据");
                        // 更新
                        AppMessageManager.getInstance().initAppInfo();
                        new WxPresenter(null).getInnerInfoFromServer();
                    }
                }, 2000);
            }
        }
    }

    /**
     * 注销. 自动转向登录页面
     */
    public void logout() {
        // Does nothing while the guide or IDS login page is in front, so no login page is opened
        // over them.
        BaseActivity foregroundActivity = BaseActivity.getForegroundActivity();
        if (foregroundActivity instanceof GuideActivity
                || foregroundActivity instanceof IdsLoginActivity) {
            return;
        }
        String userId = CacheFactory.loadSpCache("user_id", String.class, "");
        // Cleanup runs only when a user id is stored, setting the logout flag and clearing caches,
        // IM state, push, cookies and the shop SDK session; the login page opens either way.
        if (!TextUtils.isEmpty(userId)) {
            mLogoutFlag = true;

            clearUserCacheData();
            TransFragment.Trans_Todo_Num = 0;
            BaiChuanIMHelper.mYwContactMap.clear();
            ImCacheCleaner.clearUserCache();
            ImCacheCleaner.clearMessageCache();
            BaiChuanIMHelper.logout(null);
            PushManagerHelper.exitPush();
            CookieManager.getInstance().removeAllCookie();
            BaiChuanIMHelper.refreshGlobalUnReadMsg();
            YouzanSDK.userLogout(UIUtils.getContext());
        }
        PageHelper.openLoginPage();
    }

    public void clearUserCacheData() {
        // Reads user_id before removing it, because the per-user "checkThirdAccount_" key and the
        // login state call need the old id; user "u1" removes "checkThirdAccount_u1".
        SharedPreferences sp = SPCacheUtil.getSharedPreferences();
        String userId = sp.getString("user_id", "");
        String photoUrl = "checkThirdAccount_" + userId;

        sp.edit().remove("is_login")
                .remove("person_id")
                .remove("user_id")
                .remove("open_id")
                .remove("user_token")
                .remove("user_tgc")
                .remove("sessionToken")
                .remove("is_student")
                .remove("school_number")
                .remove("login_userinfo")
                .remove("ecard_balance")
                .
                        remove(photoUrl)
                .apply();
        LoginStateHelper.setLoginState(userId, false);
        // Also drops the cached user info and publish data from the DB cache, then app message
        // data.
        CacheFactory.removewDBCache(DataCacheKeyEnum.user_info);
        CacheFactory.removewDBCache(DataCacheKeyEnum.publish_fresh);

        // 清除 APP 的消息数据
        AppMessageManager.getInstance().clear();
    }

    public String getTenantId() {
        return SPCacheUtil.getString("tenant_id", "");
    }

    /**
     * Parses the cached tenant JSON; an empty cache or a parse failure returns null.
     */
    public TenantInfo getTenantInfo() {
        try {
            String json = CacheFactory.loadSpCache("tenant_info", String.class, "");
            if (!TextUtils.isEmpty(json)) {
                TenantInfo tenant = JSON
                        .parseObject(
                                json,
                                TenantInfo.class);
                return tenant;
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Reads a per-user flag that defaults to true and, when mod is true, sets it to false. The
     * result is that user "u1" gets true on a first call with mod true and false afterwards; with
     * mod false the flag is only read.
     */
    public boolean isServiceFirstLogin(boolean mod) {
        String spKey = "first_user_app_deal"
                + getInstance().getUserId();

        boolean need = CacheFactory.loadSpCache(spKey, boolean.class, true);
        if (need && mod) {
            CacheFactory.refresSpCache(spKey, boolean.class, false);
        }

        return need;
    }

    /**
     * 服务页推荐
     */
    public boolean isServiceShowInRecommend() {
        // True only if the tenant's service page place is "RECOMMEND" and the user is a student or
        // on the public tenant; no cached tenant gives false.
        boolean allow = false;
        TenantInfo tenant = getTenantInfo();
        if (tenant != null) {
            allow = "RECOMMEND".equals(tenant.servicePagePlace);
        }
        return allow && (isStudent() || isTodayCampus());
    }

    /**
     * Prefers the role in the decoded login info and falls back to the stored "is_student" flag
     * when the info is missing or shows another role.
     */
    public boolean isStudent() {
        LoginUserInfo loginUserInfo = getInstance().getLoginUserInfo();
        if (loginUserInfo != null && "STUDENT".equals(loginUserInfo.userRole)) {
            return true;
        }
        return SPCacheUtil.getBoolean("is_student", false);
    }

    public boolean isSchoolNumber() {
        LoginUserInfo loginUserInfo = getInstance().getLoginUserInfo();
        if (loginUserInfo != null && "MEDIA".equals(loginUserInfo.userRole)) {
            return true;
        }
        return SPCacheUtil.getBoolean("school_number", false);
    }

    /**
     * Login info is stored Des3-encoded, so it is decoded before parsing; a failure in either step
     * returns null.
     */
    public LoginUserInfo getLoginUserInfo() {
        try {
            String s = CacheFactory.loadSpCache("login_userinfo", String.class, "");
            if (!TextUtils.isEmpty(s)) {
                s = Des3.decode(s);
                LoginUserInfo loginUserInfo = JSON.parseObject(s, LoginUserInfo.class);
                return loginUserInfo;
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns the decoded JSON text, or "" when nothing is stored.
     */
    public String getLoginUserInfoStr() {
        String s = CacheFactory.loadSpCache("login_userinfo", String.class, "");
        if (!TextUtils.isEmpty(s)) {
            return Des3.decode(s);
        }
        return "";
    }

    /**
     * 加载租户信息
     *
     * @param isPostRefreshTenantEvent 是否需要更新租户 EventBus 事件
     */
    public void refreshTenantInfoAndTags(final boolean isPostRefreshTenantEvent) {
        // Does nothing without a tenant id; otherwise sends two independent requests, one for
        // tenant info and one for tags.
        String tenantId = getTenantId();
        Logger.d(TAG, "当前最新租户id：" + tenantId);
        if (!TextUtils.isEmpty(tenantId)) {
            // 加载最新的租户信息，保存到本地并通知
            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getTenantInfo(tenantId),
                    new ApiSubscriber<List<TenantInfo>>() {
                        @Override
                        public void onNextDo(List<TenantInfo> tenantInfo) {
                            // Only the first tenant in the list is used, and its tab style is
                            // applied before it is saved. The refresh event is posted on success
                            // or error when requested, but not for an empty list.
                            if (!tenantInfo.isEmpty()) {
                                TenantInfo tenant = tenantInfo.get(0);
                                TabStyleHelper.applyTabStyle(tenant);
                                SystemManager.saveTenantInfo(tenant);

                                if (isPostRefreshTenantEvent) {
                                    EventBus.getDefault().post(new RefreshTenantAppConfigEvent("获取租户成功，自动刷新"));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isPostRefreshTenantEvent) {
                                EventBus.getDefault().post(new RefreshTenantAppConfigEvent("获取租户失败，自动刷新"));
                            }
                        }
                    });

            // 获取租户的tag标签
            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.tagConfig(), new ApiSubscriber<TenantTagConfig>() {
                @Override
                public void onNextDo(TenantTagConfig tenantTagConfig) {
                    // Stores the tag list as JSON under "xg_tag" only when a config with tags
                    // arrives.
                    if (tenantTagConfig != null && tenantTagConfig.tags != null) {
                        SPCacheUtil.putString("xg_tag", JSON.toJSONString(tenantTagConfig.tags));
                    }
                }
            });
        }
    }

    public String getUserId() {
        return SPCacheUtil.getString("user_id", "");
    }

    public String getPersonId() {
        return SPCacheUtil.getString("person_id", "");
    }

    /**
     * Concatenates person id and user id, e.g. "p1" and "u1" give "p1u1"; either part may be
     * empty.
     */
    public String getPidUserId() {
        return SPCacheUtil.getString("person_id", "")
                + SPCacheUtil.getString("user_id", "");
    }

    public String getInnerInfoConversationId() {
        return "inner_info";
    }

    /**
     * Delegates to logout, which opens the login page itself.
     */
    public void logoutByOpenLoginPage() {
        logout();
    }

    public void checkVersion(Context context, final boolean isHintNewVersion, final View view) {
        // Appends the version name as versionCode, ANDROID as device type, the configured app code
        // and the channel, which defaults to empty.
        String checkVersionUrl = HttpUrlManger.generateCpdailyUrl("/v3/version/check");
        checkVersionUrl += "?versionCode=" + NetWorkUtil.getVersionName() + "&deviceType=ANDROID&appCode=" + AppConfigHelper.getConfigString(UIUtils.getContext(), "app_code") + "&channel=" + AppConfigHelper.getConfigStringOrDefault(UIUtils.getContext(), "UMENG_CHANNEL", "");

        UpdateHelper updateHelper = new UpdateHelper.Builder(context)
                .checkUrl(checkVersionUrl)
                .isAutoInstall(true)
                .isHintNewVersion(isHintNewVersion)
                .build();
        updateHelper.check(new OnUpdateListener() {

            @Override
            public void onStartCheck() {

            }

            @Override
            public void onFinishCheck(UpdateInfo updateInfo) {
                // A null result changes nothing. Otherwise the optional view is hidden when the
                // app is newest and shown when not, and the result is cached under "is_newest".
                if (updateInfo != null) {
                    if (null != view) {
                        view.setVisibility(updateInfo.isNewest() ? View.GONE : View.VISIBLE);
                    }
                    //记录一下是否是最新版
                    CacheFactory.refresSpCache("is_newest", boolean.class, updateInfo.isNewest());
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onFinshDownload() {

            }
        });

    }

    /**
     * The public tenant is recognised solely by the stored tenant id "public_tenant".
     */
    public boolean isTodayCampus() {
        SharedPreferences sp = SPCacheUtil.getSharedPreferences();
        return TextUtils.equals(sp.getString("tenant_id", ""), "public_tenant");
    }

}
