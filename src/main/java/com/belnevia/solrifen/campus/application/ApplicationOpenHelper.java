/*
 * Decides how to open a campus app entry from its open URL: external links go to UrlRouter,
 * robot-chat links open a robot chat screen, web pages open in a browser page, and hybrid apps
 * open from local files under the app's JS directory. A hybrid app's files are downloaded as a zip
 * and unpacked when the local page is missing or the cached version is older. A static
 * appId-to-version map, loaded lazily from a DB cache and written back after each unpack, drives
 * that update decision. applicationInfo keeps the last app sent down the hybrid or web path, and
 * showApp hands it to the browser page. File checks and downloads run on the long thread pool, and
 * showApp always posts back to the main thread.
 */
package com.belnevia.solrifen.campus.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.kf5.sdk.im.ui.BaseChatActivity;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowseNormalPageActivity;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickAppEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.plus.exception.AppServiceException;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import java.io.File;
import java.net.URI;
import java.util.HashMap;

import net.lingala.zip4j.exception.ZipException;

import unnamed.AppConfigHelper;
import unnamed.DialogUtils;
import unnamed.UrlRouter;
import net.lingala.zip4j.core.ZipFile;

@SuppressWarnings("ALL")
public class ApplicationOpenHelper {
    public static final String LOCAL_RESOUCE_PREFIX = "res";
    public static final String LOCAL_FILE_PREFIX = "file://";
    /**
     * Regex form of a literal dot, so that String.split turns "1.0.4" into the three parts "1",
     * "0" and "4".
     */
    public static final String SPLIE = "\\.";
    /**
     * Both spellings are matched against lower-cased URLs, and convertUrlToLocalUrl splits on them
     * case-insensitively.
     */
    public static final String HYBRID_KEY = "/hybrid/";
    public static final String HYBIRD_KEY = "/hybird/";
    public static final String TAG = "ApplicationOpenHelper";

    /**
     * Set only in the hybrid/web branch of openAppWithMultiPath and read by showApp, so a showApp
     * call from showAppCheck passes whichever app was routed last.
     */
    private static AppService applicationInfo;
    /**
     * 记录应用的版本信息，key appId ,value appVersion
     */
    private static HashMap<String, String> mAppVersionCache;


    /**
     * Reloads the version cache from storage, then sends a fixed sample hybrid app through the
     * normal openApp routing.
     */
    public static void test() {
        initAppInfoConfig();
        AppService appService = new AppService();
        appService.appId = "4672504622173902";
        appService.installUrl = "http://www.appcenter.example/appcenter_dev/appResource/downloadMobileAppPackage/4672504622173902_1.0.4.zip";
        appService.openUrl = "mamp://hybird/lostFound/index.html";
        appService.version = "1.0.4";
        appService.name = "测试i示例应用";

        openApp(appService);
    }

    public static void initAppInfoConfig() {
        // Falls back to an empty map when nothing is stored, so later containsKey and put calls
        // never meet null; 10 is only the initial capacity.
        mAppVersionCache = CacheFactory.loadSingleDBCache(DataCacheKeyEnum.app_info_version, HashMap.class);
        if (mAppVersionCache == null) {
            mAppVersionCache = new HashMap<>(10);
        }
    }

    /**
     * Lazy accessor; every read and write of the version map elsewhere goes through it, so the
     * first use loads it from the DB cache.
     */
    public static HashMap<String, String> getAppVersionCache() {
        if (mAppVersionCache == null) {
            initAppInfoConfig();
        }
        return mAppVersionCache;
    }

    /**
     * 判断app是否需要更新
     */
    private static boolean checkAppInfoUpdate(final String appId, final String currentVersion) {

        // 如果设置中没有则直接更新应用
        if (!getAppVersionCache().containsKey(appId)) {
            // An app with no recorded version is treated as needing an update, which leads to a
            // download.
            return true;
        }

        // 如果设置中存在版本信息 则判断设置中的版本和当前版本大小是否相同
        String saveVersion = getAppVersionCache().get(appId);

        // True only when currentVersion is newer than the saved one; saved "1.0.3" and current
        // "1.0.4" give true, while equal versions give false.
        return checkVersion(saveVersion, currentVersion);

    }

    /**
     * 保存app的版本信息缓存
     */
    private static void refreshAppInfoVersionCache() {
        // Writes the whole map back under the same key it was loaded from; does nothing if the map
        // was never loaded.
        if (mAppVersionCache != null) {
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_info_version, mAppVersionCache);
        }
    }

    /**
     * 直接打开
     */
    public static void openApp(final AppService appService) {
        // Uses the entrance label that triggers Umeng tracking, and the app's own openUrl as the
        // path that the hybrid branch resolves.
        openAppWithMultiPath(appService, "全部应用页", appService.openUrl);
    }

    /**
     * Routing is decided from appService.openUrl, while openPath is only used later by the
     * background update-and-open step; enterAppFrom only affects tracking.
     */
    public static void openAppWithMultiPath(final AppService appService, String enterAppFrom,
            String openPath) {
        // This combined URL, with serverDomain prepended when present, is used only for routing
        // and logging below; the later branches work on the raw openUrl.
        String openUrl = "";
        if (TextUtils.isEmpty(appService.serverDomain)) {
            openUrl = appService.openUrl;
        } else {
            openUrl = appService.serverDomain + appService.openUrl;
        }
        if (TextUtils.isEmpty(appService.serverDomain)) {
            BuglyLog.e(TAG, "公有云,打开地址=openUrl=" + openUrl);
        } else {
            BuglyLog.e(TAG, "私有云,打开地址=serverDomain+openUrl=" + openUrl);
        }
        // mamp://thirdapp 第三方跳转
        if (openUrl.contains("mamp://thirdapp")
                || openUrl.contains("http://thirdapp")
                || openUrl.contains("https://thirdapp")
                || (openUrl.startsWith("mamp://") &&
                        !openUrl.toLowerCase().contains(HYBRID_KEY) &&
                                !openUrl.toLowerCase().contains(HYBIRD_KEY))) {
            BuglyLog.e(TAG, "唤醒第三方app");
            UrlRouter
                    .jumpByUrl(BaseActivity.getForegroundActivity(), openUrl);

        } else if (openUrl.startsWith("http://robotChat") || openUrl
                .startsWith("mamp://robotChat")) {
            BuglyLog.e(TAG, "唤醒智能机器人");
            Activity activity = BaseActivity.getForegroundActivity();
            if (activity != null) {
                activity.startActivity(
                        ContainerActivity.getIntent(activity, IRobotFragment.class)
                                .putExtra("robot_name", appService.name)
                );
            }
        } else {
            // Stored before any async work so that the showApp call at the end of this path passes
            // this app to the browser page.
            applicationInfo = appService;
            // 神策事件上报
            ShenCeHelper.track(ShenCeEvent.CLICK_APP.getActionName(),
                    new ClickAppEventProperty(appService.getName(), appService.getAppId())
                            .toJsonObject());

            // 这个是点击对应的APP上报的打点信息
            if ("全部应用页".equals(enterAppFrom) || "应用搜索结果页".equals(enterAppFrom)) { // 在首页的 全部应用区域
                // Umeng tracking is limited to these two entrance labels; the ShenCe event above
                // is sent for every app reaching this branch.
                UmengHelper.trackNative("enterApp", enterAppFrom,
                        appService.appId, appService.name);
            }

            String serverDomain = appService.serverDomain;
            if (TextUtils.isEmpty(serverDomain)) {
                // 如果服务器返回的应用内容节点不存在ServerDomain------------
                // 私有云版本这里serverDomain必须从本地已经保存好的AMP_SERVER 里面获取，
                // 公有云逻辑还是从URL里面获取，可以适用
                String ampServer = CacheFactory
                        .loadSpCache("amp_server", String.class, "");
                if (!TextUtils.isEmpty(ampServer)) {
                    // serverDomain is rebuilt from the cached amp_server address; if that cache is
                    // empty too, it stays empty and the old JS server URL below is set empty as
                    // well.
                    serverDomain = StringUtil.getIP(URI.create(ampServer)).toString();
                    BuglyLog.e(TAG,
                            "serverDomain为空，从AMP_SERVER缓存构建，serverDomain=" + serverDomain);
                }
            }
            // 旧版js调用这个api的逻辑服务器地址
            ModuleCommImpl.mOldPublicJsServerUrl =
                    (TextUtils.isEmpty(serverDomain) || serverDomain.endsWith("/")) ? serverDomain
                            : (serverDomain + "/");

            final String newOpenUrl = appService.openUrl;

            String openUrlLower = appService.openUrl.toLowerCase();

            // Web branch: any http or https URL, even one containing a hybrid key, and any other
            // URL without a hybrid key. Only the remaining hybrid URLs go on to the download
            // check.
            if (openUrlLower.startsWith("http://") || openUrlLower.startsWith("https://")
                    || (!openUrlLower.contains(HYBIRD_KEY) && !openUrlLower.contains(HYBRID_KEY))) {
                if (appService.openUrl.contains(".5156edu.")) {
                    BuglyLog.e(TAG, "openUrl.contains(\".5156edu.\"）在线字典h5页面返回的gbk编码"
                            + "不能使用CordovaWebView显示， "
                            + "BrowseNormalPageActivity.open直接打开应用");
                    BrowseNormalPageActivity.open(
                            appService.name, appService.openUrl);
                } else { // 支持第三方app打开url地址、打开本地的html页面
                    String fullOpenUrl = newOpenUrl;
                    if (newOpenUrl.startsWith("/")) { // 相对路径
                        fullOpenUrl = (TextUtils.isEmpty(appService.serverDomain) ? CacheFactory
                                .loadSpCache("amp_server", String.class, "")
                                : appService.serverDomain) + newOpenUrl;
                    }
                    showApp(appService.name, fullOpenUrl);
                }
                // Stops web URLs from reaching the download-and-unpack path below.
                return;
            }
            // 检查更新并打开应用,支持多级页面
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread because it checks files and may start a download;
                    // the passed openPath, not appService.openUrl, is the URL resolved to a local
                    // file.
                    checkUpdateAndOpenWithMultiPath(appService, openPath);
                }
            });
        }

    }

    /**
     * Opens the unpacked local copy when it exists and is current; otherwise downloads installUrl
     * as a zip, unpacks it into the app directory, records the version and then opens it.
     */
    private static void checkUpdateAndOpenWithMultiPath(final AppService appService,
            final String openUrl) {
        BuglyLog.e(TAG, "checkUpdateAndOpenWithMultiPath 检查更新并且打开应用,支持多级页面");
        final String title = appService.name;
        // The progress dialog is closed by showApp; the failure paths show a message dialog
        // instead.
        MessageManager.showProgressDialog("努力加载中...");
        final Context context = UIUtils.getContext();
        // Null when the URL has no hybrid key or cannot be split; checkLocalJsFileExist then
        // returns false, so the app is downloaded.
        final String convertUrl = convertUrlToLocalUrl(context, openUrl);

        boolean localJsFileExist = checkLocalJsFileExist(convertUrl);

        // 判断app 是否需要更新
        boolean isAppUpdate =
                localJsFileExist ? checkAppInfoUpdate(appService.appId,
                        appService.version) : false;
        // The local copy opens only if it exists and no newer version is offered; for example,
        // cached "1.0.4" with offered "1.0.4" makes checkVersion false, so the app opens without a
        // download.
        if (localJsFileExist && !isAppUpdate) {
            // 调用公共接口
            showApp(title, convertUrl);
        } else {
            // 下载文件
            final String fileJsPath = FileUtils.getFileJsPath(context);
            // Only http or https install URLs are downloaded; an empty URL or one with another
            // scheme goes straight to the failure message.
            final String downloadUrl = appService.installUrl;
            if (!TextUtils.isEmpty(downloadUrl) && (downloadUrl.startsWith("http://") || downloadUrl
                    .startsWith("https://"))) {
                File fileFsPath = new File(fileJsPath);
                if (fileFsPath != null && !fileFsPath.exists()) {
                    fileFsPath.mkdirs();
                }
                // The archive is saved as <jsDir>/<appId>_<version>.zip in the JS directory, while
                // the contents are unpacked into the separate app directory returned by
                // getFileJsAppPath.
                String targetPath =
                        fileJsPath + File.separator + appService.appId + "_" + appService
                                .version + ".zip";
                ModuleCommImpl.getInstance()
                        .download(downloadUrl, targetPath, new DownloadSuccess() {
                            @Override
                            public void success(String filePath, String fileName) {
                                String savePath =
                                        FileUtils.getFileJsAppPath(UIUtils.getContext());
                                try {
                                    // The version is recorded only after a successful extraction,
                                    // so a failed unzip leaves no entry and the next open
                                    // downloads again.
                                    unzip(filePath, savePath);
                                    if (appService != null) {
                                        getAppVersionCache()
                                                .put(appService.appId,
                                                        appService.version);
                                    }
                                    refreshAppInfoVersionCache();
                                    // Shows the local URL computed before the download; it only
                                    // resolves if the zip's layout matches the path taken from the
                                    // open URL.
                                    showApp(title, convertUrl);
                                } catch (ZipException exception) {
                                    if (LogUtil.DEBUG_MODE) {
                                        LogUtil.i(exception.getMessage(), exception);
                                    }
                                    showMessage("加载应用失败");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // Download failure callback; no version is recorded, so the next
                                // attempt downloads again.
                                showMessage("加载应用失败");
                            }
                        });
            } else {
                showMessage("加载应用失败");
            }
        }
    }


    /**
     * Opens by URL when no AppService is at hand. If the local page is missing, the app is looked
     * up by URL on the pool thread and re-routed through openApp on the main thread; if the lookup
     * returns null, only the progress dialog is closed.
     */
    public static void showAppCheck(final String title, final String openUrl) {
        MessageManager.showProgressDialog("努力加载中...");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final String convertUrl =
                        convertUrlToLocalUrl(UIUtils.getContext(), openUrl);
                boolean localJsFileExist = checkLocalJsFileExist(convertUrl);
                if (!localJsFileExist) {
                    AppProtocol appProtocol = new AppProtocol();
                    final AppService appService =
                            appProtocol.getAppInfoByOpenUrl(openUrl);
                    // 本地没有应用，下载应用
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (appService != null) {
                                openApp(appService);
                            } else {
                                MessageManager.closeProgressDialog();
                            }
                        }
                    });
                } else {
                    // An existing local copy is opened without any version check, using the
                    // applicationInfo left by the last routed app.
                    showApp(title, convertUrl);
                }
            }
        });
    }

    public static void showApp(final String title, final String openUrl) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Closes the progress dialog opened by the caller before the page starts.
                MessageManager.closeCurrentDialog();

                BrowsePageActivity.openApp(title,
                        openUrl, applicationInfo);

                // Optional diagnostic report, sent only when the BUGLY_REPORT preference is set.
                if (SPCacheUtil.getBoolean("BUGLY_REPORT", false)) {
                    CrashReport.postCatchedException(new AppServiceException("主动上报打开App时的日志"));
                }
            }
        });
    }

    /**
     * 提示错误信息
     */
    private static void showMessage(String message) {
        MessageManager.showDialog(0, "温馨提示", message, null);
    }

    /**
     * 在线访问地址转换成离线访问地址
     */
    private static String convertUrlToLocalUrl(Context context, String url) {
        try {
            String result = null;
            // mamp://hybird/jpgl/jpgl.html
            // mamp://skeleton/hybrid/jpgl/jpgl.html
            // 转为小写后匹配
            String urlLower = url.toLowerCase();
            if (urlLower.contains(HYBIRD_KEY)) {
                // "(?i)" makes the split case-insensitive but keeps the remainder's original case;
                // index 1 is only the text between the first and any second occurrence of the key.
                result = url.split("(?i)" + HYBIRD_KEY)[1];
            } else if (urlLower.contains(HYBRID_KEY)) {
                result = url.split("(?i)" + HYBRID_KEY)[1];
            }

            if (result != null) {
                if (result.startsWith(LOCAL_RESOUCE_PREFIX)) {
                    result =
                            LOCAL_FILE_PREFIX + FileUtils.getFileJsAppPath(context) + result
                                    .split(
                                            LOCAL_RESOUCE_PREFIX, 2)[1];
                } else if (result.startsWith("server")) {
                    result =
                            AppConfigHelper.getConfigValue(context, "fsUrl") + result
                                    .split(
                                            "server", 2)[1];
                } else {
                    result =
                            LOCAL_FILE_PREFIX + FileUtils.getFileJsAppPath(context) + File.separator
                                    + result;
                }
            }
            return result;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
        return null;

    }

    /**
     * 判断本地文件是否存在
     */
    public static boolean checkLocalJsFileExist(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(LOCAL_FILE_PREFIX)) {
                url = url.split(LOCAL_FILE_PREFIX)[1];
            }
            result = false;
            File jsFile = new File(url);
            if (jsFile.exists()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 检查版本号，如果新版本号大于旧版本号，则true
     */
    public static boolean checkVersion(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return true;
        }
        String[] versionArr = newVersion.split(SPLIE);
        String[] oldVersionArr = oldVersion.split(SPLIE);
        int i = 0;
        try {
            for (; i < versionArr.length; i++) {
                int newVer = Integer.valueOf(versionArr[i]);
                int oldVer = Integer.valueOf(oldVersionArr[i]);
                if (newVer > oldVer) { // 如果新版本号大于旧版本号，则true
                    return true;
                } else if (newVer < oldVer) {
                    return false; // 如果新版本号小于旧版本号 则不进行更新
                }
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(exception.getMessage(), exception);
            }
            if (Integer.valueOf(versionArr[i]) > 0) {
                return true;
            }
        } catch (Exception exception) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(exception.getMessage(), exception);
            }
        }
        return false;
    }

    /**
     * Convenience overload that deletes the archive after extracting it.
     */
    public static void unzip(String zipFilepath, String unzipFilepath)
            throws ZipException {
        unzip(zipFilepath, unzipFilepath, true);
    }

    public static void unzip(String zipFilepath, String unzipFilepath,
            boolean isDeleteZip)
            throws ZipException {
        ZipFile zipArchiver = new ZipFile(zipFilepath);
        // Entry names are decoded as GBK, so archives with Chinese file names extract with
        // readable names.
        zipArchiver.setFileNameCharset("GBK");
        if (!zipArchiver.isValidZipFile()) {
            // Thrown for a damaged or non-zip file; in the download callback this becomes the
            // load-failure message, and no version is recorded.
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File zipFile = new File(unzipFilepath);
        if (!zipFile.exists()) {
            zipFile.mkdirs();
        }
        if (zipArchiver.isEncrypted()) {
            zipArchiver.setPassword("".toCharArray());
        }
        zipArchiver.extractAll(unzipFilepath);
        // 仅仅支持zip类型的压缩包
        if (isDeleteZip) {
            // Deletes the archive file itself, never the extracted directory.
            zipArchiver.getFile().delete();
        }
    }

    /**
     * description：传入AppService, 检查校内凭证是否有效，有效打开应用，无效弹框提示重新登陆弹框
     *
     * @param app     要打开的应用信息
     * @param context 上下文
     */
    public static void verifyThenOpenApp(final AppService app, final Context context) {


        // Today-campus users get a school-select dialog and the app is not opened; context is cast
        // to Activity here, so it must be one.
        if (SystemManager.getInstance().isTodayCampus()) {
            DialogUtils.showSchoolSelectDialog((Activity) context,
                    UIUtils.getString(R.string.confirm_consult_tip));
        } else if (app != null) {
            boolean isLogin = SystemManager.getInstance().isLogin();
            BuglyLog.e(TAG, "点击了:" + app.getCategoryNames() + "-" +
                    app.getName() + "(" + app.getDesc() + ")");

            // 只记录凭证是否存在，不记录凭证内容
            BuglyLog.e(TAG, "点击服务时，Tgc=" + (LoginV5Helper.getTgc() != null ? "***" : "null")
                    + "\nSessionToken=" + (LoginV5Helper.getSessionToken() != null ? "***" : "null")
                    + "\nidsToken=" + (TextUtils.isEmpty(SPCacheUtil.getString("user_token", "")) ? "" : "***"));
            // 0:特殊服务，无需登录
            if ("0".equals(app.accessAuth)) {
                // accessAuth "0" is checked before the login state, so these apps open even for
                // users who are not logged in.
                openApp(app);
            } else if (!isLogin) {
                PageHelper.openLoginPage();
            } else {
                // Status 1 opens the app, 2 offers revalidation and a login page, and 3 reports a
                // server failure; any other value does nothing.
                int campusStatus = LoginV5Helper.getCampusStatus();
                if (campusStatus == 1) {
                    BuglyLog.e(TAG, "校内凭证有效");
                    openApp(app);
                } else if (campusStatus == 2) {
                    BuglyLog.e(TAG, BaseChatActivity.getCustomParams(false)
                            .toString() + " 校内凭证无效（创建tgc失败）但校内认证系统能访问");
                    DialogUtils.showMessageDialogWithListener(context, "身份失效",
                            "校内身份已失效，请重新验证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Revalidates before starting IdsLoginActivity; the login page
                                    // opens only when tenant info exists, with registration
                                    // hidden.
                                    LoginV5Helper.validate();
                                    if (SystemManager.getInstance().getTenantInfo() != null) {
                                        context.startActivity(
                                                new Intent(context,
                                                        IdsLoginActivity.class)
                                                        .putExtra("hide_register", true));
                                    }
                                }
                            }).show();
                } else if (campusStatus == 3) {
                    BuglyLog.e(TAG, BaseChatActivity.getCustomParams(false)
                            .toString() + " 校内凭证无效（创建tgc失败）并且校内认证系统不能访问");
                    DialogUtils.showMessageDialogWithListener(context, "查看失败",
                            "校内平台服务器故障，请稍后再试",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginV5Helper.validate();
                                }
                            }).show();
                }
            }
        }

    }
}
