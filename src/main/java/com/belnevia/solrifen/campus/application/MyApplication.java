/*
 * Starts up the application process and connects the shared basis module to this app. onCreate
 * looks up the current process name. It runs the full startup in initApp for the main process, or
 * when the name cannot be found, and runs only the reader plugin's init in the plugin process.
 * initApp fills an AppConfig from manifest meta-data and fixed values, hands it to
 * BasisApplication, then starts image loading, the module bridge and the other SDKs in a fixed
 * order. The static instance, set first in onCreate, and the lazily built DaoSession are shared
 * with the rest of the app through getters.
 */
package com.belnevia.solrifen.campus.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.chinark.apppickimagev3.ui.MultiImageSelectorActivity;
import com.facebook.stetho.Stetho;
import com.dalralia.plug.api.IreaderPlugApi;
import com.melink.bqmmsdk.sdk.BQMM;
import com.mob.MobSDK;
import com.module.basis.comm.IModuleComm;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.ShareLaterActionTask;
import com.module.basis.comm.publicclazz.SourceRequestResult;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.system.boot.AppConfig;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.impl.FragmentPageLifeCallback;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.message.MyRunnable;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.image.ImageCompressManager;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PushManagerHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.plus.model.DaoMaster;
import com.belnevia.solrifen.plus.model.DaoSession;
import com.belnevia.solrifen.user.bean.event.FeedBackEvent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppConfigHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.DialogUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.PhotoFileUtils;
import unnamed.PostStartupHelper;
import unnamed.StartupHelper;
import unnamed.UrlRouter;

/**
 * Function : 应用程序入口
 */
public class MyApplication extends MultiDexApplication implements FragmentPageLifeCallback {

    public final static String TAG = "MyApplication";
    /**
     * Assigned at the very start of onCreate, so getApplication returns null until the framework
     * has created this application.
     */
    private static MyApplication instance;
    /**
     * Null until the first getDaoSession call, then reused for the life of the process.
     */
    private DaoSession daoSession;


    public static MyApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Each process of the app creates its own MyApplication, so the pid is mapped to a process
        // name to decide how much startup work this process needs.
        String currentProcessName = getProcessName(this, android.os.Process.myPid());
        // A null name means the lookup failed. Startup then falls back to the full init rather
        // than leaving the process uninitialised.
        if (currentProcessName == null) {
            initApp();
            return;
        }

        // By default the main process is named after the package, so this branch is the normal app
        // process.
        if (TextUtils.equals(currentProcessName, getPackageName())) {
            // default process's basic service
            initApp();
            return;
        }


        // A process whose name matches neither case gets nothing beyond super.onCreate and the
        // instance field.
        if (TextUtils.equals(currentProcessName, "com.chaozh.iReader.plug.sdk")) {
            IreaderPlugApi.initApplication(MyApplication.this, getBaseContext());
        }

    }

    /***
     * 获取进程名称
     */
    protected String getProcessName(Context context, int processID) {
        // Walks the running-process list from ActivityManager and returns the name of the entry
        // whose pid matches. It returns null when the list is null or no entry matches.
        String processName = null;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            if (info.pid == processID) {
                processName = info.processName;
                return processName;
            }
        }
        return processName;
    }


    private void initApp() {
        // CookieSyncManager.getInstance throws unless createInstance has run first, so this is
        // done before any other startup code can touch cookies.
        CookieSyncManager.createInstance(this);
        StartupHelper.init(this);

        //stetho 模块调试工具
        Stetho.initializeWithDefaults(this);
        //百度地图 初始化
        SDKInitializer.initialize(this);

        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        //初始化基础模块
        AppConfig config = new AppConfig();
        // The fields below must all be set before BasisApplication.onCreate(config) near the end
        // of this block, since that call receives the finished config.
        config.appId = 0;

        ApplicationInfo appInfo = getApplicationContext().getApplicationInfo();
        int appIcon = appInfo.icon;
        config.appIcon = appIcon;
        ApplicationInfo appInfo2 = getApplicationContext().getApplicationInfo();
        // The label is resolved through the PackageManager, so a string-resource label comes back
        // as its displayed text.
        String appName = appInfo2.loadLabel(getPackageManager()).toString();
        config.appName = appName;
        config.buylyId = "YOUR_BUGLY_APP_ID";
        // Cache location comes from FileUtils with both boolean flags set; the base module
        // receives it as a plain path string.
        config.cachePath = FileUtils.getCacheDirectory(this, true, true).getPath();
        config.cacheRootName = "solrifen";
        config.context = this;
        config.debug = false;
        config.spFileName = "preference_configs";
        // Registering this application makes fragment pause and resume events arrive at
        // onFragmentPause and onFragmentResume at the bottom of this class.
        config.fragmentPageLifeCallback = MyApplication.this;
        Bundle bundle = AppConfigHelper.getMetaData(this);
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, so an absent weiboAppKey or qqAppId
            // becomes the string "0". The fallback values in the else branch apply only when there
            // is no meta-data bundle at all.
            config.weiboAppKey = String.valueOf(bundle
                    .getInt("weiboAppKey"));
            config.qqAppId = String.valueOf(bundle.getInt("qqAppId"));
            config.wxAppId = bundle.getString("wxAppId");
        } else {
            config.weiboAppKey = "YOUR_WEIBO_APP_KEY";
            config.qqAppId = "YOUR_QQ_APP_ID";
            config.wxAppId = "YOUR_WX_APP_ID";
        }

        // 重新设置百川appkey
        if (null != bundle) {
            // The chat key is overwritten here, before BaiChuanIMHelper.init runs further down.
            // The same getInt rule applies: a missing baiChuanKey becomes "0".
            BaiChuanIMHelper.APP_KEY_BAICHUAN_IM = String.valueOf(bundle.getInt("baiChuanKey"));
        }
        BasisApplication.onCreate(config);

        // Failures here are printed and swallowed, so the rest of the startup still runs.
        try {
            SysUtil.setApplication(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after BasisApplication.onCreate, so the image loader and the module bridge are
        // set up once the base module has its config.
        initImageLoader(this);
        initModuleComm();
        //初始化友盟
        UmengHelper.init();
        //神策统计
        ShenCeHelper.init(this);

        initBQMM();

        BaiChuanIMHelper.init(this);

        PushManagerHelper.initPush();

        // Youzan SDK初始化
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());

        // Runs last and receives the same object as this, since instance was set at the top of
        // onCreate.
        PostStartupHelper.init(instance);
    }


    public DaoSession getDaoSession() {
        // The session is created once, on the writable "InnerInfo" database. Later calls return
        // the same DaoSession.
        if (daoSession == null) {
            Context ctx = this;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "InnerInfo");
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
        }
        // The query-logging flags are reset to false on every call, not only when the session is
        // first built.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        return daoSession;
    }


    public void initBQMM() {
        BQMM.getInstance().initConfig(getApplicationContext(), "YOUR_BQMM_APP_ID",
                "YOUR_BQMM_APP_SECRET");

    }

    public void initImageLoader(Context context) {
        // Pool size is twice the core count minus one, so 4 cores give 7 threads and a single core
        // gives 1. LIFO order serves the newest requests first, for example the rows just scrolled
        // into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .imageDownloader(new CustomImageDownloader(MyApplication.this))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .threadPoolSize(Runtime.getRuntime().availableProcessors() * 2 - 1).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Replaces the loader's default network fetch so image downloads go through OkHTTPHelper
     * instead.
     */
    class CustomImageDownloader extends BaseImageDownloader {
        public CustomImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String url, Object extra)
                throws IOException {
            // BaseImageDownloader sends only http and https URLs to this method; other schemes
            // keep their default handling.
            HttpResult httpResult = new OkHTTPHelper().downloadReturnLength(url);
            int contentLength = httpResult.contentLength;
            // It uses a 32,768-byte (32 KiB) read buffer. ContentLengthInputStream keeps the response
            // length attached, so the loader can still read it.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(httpResult.inputStream,
                    32768);
            return new ContentLengthInputStream(bufferedInputStream, contentLength);

        }
    }



    public void initModuleComm() {

        // One anonymous IModuleComm is installed, and the basis module calls through it for
        // networking, caching, dialogs, user data and tracking. Its fields autoLoginDialog,
        // mOkHTTPHelper and mShareLaterAction live as long as this object.
        ModuleCommImpl.setIModuleComm(new IModuleComm() {

            @Override
            public void onMessageTip() {
                EventBus.getDefault().post(new FeedBackEvent());
            }

            @Override
            public void uploadJSConsoleToBugly(ConsoleMessage consoleMessage) {
                // Console messages are forwarded only when the BUGLY_REPORT preference is true. It
                // defaults to false, so nothing is sent until it is set.
                if (SPCacheUtil.getBoolean("BUGLY_REPORT", false)) {
                    BuglyLog.e(TAG, consoleMessage.message());
                }
            }

            @Override
            public String urlConverteToLocalPath(String url) {
                // The result is null for a null or empty url, and also when an exception is caught
                // below.
                String parentPath = null;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        // Remote pages map to the app's JS directory. A local path maps to its
                        // parent directory, so "/data/app/js/index.html" gives "/data/app/js".
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            parentPath = FileUtils.getFileJsPath(MyApplication.this);
                        } else {
                            // With no "/" in the url, lastIndexOf returns -1 and substring throws.
                            // The catch below then leaves parentPath null.
                            parentPath = url.substring(0, url.lastIndexOf("/"));
                        }
                    }
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i(e.getMessage(), e);
                    }
                }
                return parentPath;
            }

            @Override
            public String getAppDataPath() {
                return FileUtils.getAppDataPath(MyApplication.this);
            }

            @Override
            public String getFileJsPath() {
                return FileUtils.getFileJsPath(MyApplication.this);
            }

            @Override
            public String getFileJsAppPath() {
                return FileUtils.getFileJsAppPath(MyApplication.this);
            }

            @Override
            public String compressImage(String url) {
                return ImageCompressManager.compressImage(url);
            }

            @Override
            public Object loadObject(final String classPath) {
                Object result;
                try {
                    // The class is loaded and initialised with this object's class loader, then
                    // built through its public no-argument constructor. Any failure along the way,
                    // such as an unknown class or no such constructor, yields null.
                    Class taskClazz = Class.forName(classPath, true, getClass()
                            .getClassLoader());
                    result = taskClazz.newInstance();
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i(e.getMessage(), e);
                    }
                    result = null;
                }
                return result;
            }

            @Override
            public void postCatchedException(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
            }

            @Override
            public <T> T loadSpCache(String key, Class<T> clazz, T defaultValue) {
                // Only the "login_username" key is handled here; every other key goes to
                // CacheFactory. The user name is taken from the logged-in user's studentNo rather
                // than from the preferences.
                if ("login_username".equals(key)) {
                    String userName = null;
                    LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                    if (userInfo != null) {
                        userName = userInfo.studentNo;
                    }
                    // When there is no studentNo, the call returns null and, if a live foreground
                    // activity exists, asks the user to verify again.
                    if (TextUtils.isEmpty(userName)) {
                        final Activity activity = BaseActivity.getForegroundActivity();
                        if (activity != null && !activity.isFinishing()) {
                            // Reusing the stored dialog while it is showing keeps repeated lookups
                            // from stacking several prompts on the screen.
                            if (autoLoginDialog == null || !autoLoginDialog.isShowing()) {
                                autoLoginDialog = DialogUtils.showMessageDialogWithListener(activity, "\u63d0\u793a", "\u6821\u5185\u8eab\u4efd\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u9a8c\u8bc1", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clearing the field on click lets the next empty lookup
                                        // build a fresh dialog. The login screen opens only when
                                        // tenant info is present, and it receives the tenant's
                                        // join type plus the two flags.
                                        autoLoginDialog = null;
                                        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                                        if (tenantInfo != null) {
                                            activity.startActivity(new Intent(activity, IdsLoginActivity.class)
                                                    .putExtra("loginType", tenantInfo.joinType)
                                                    .putExtra("hide_register", true)
                                                    .putExtra("login_fail_restore_tgc", true));
                                        }
                                    }
                                });
                            }
                            if (!autoLoginDialog.isShowing()) {
                                autoLoginDialog.show();
                            }
                        }
                        return null;
                    }
                    return (T) userName;
                } else {
                    return CacheFactory.loadSpCache(key, clazz, defaultValue);
                }
            }

            // Holds the last verification prompt across loadSpCache calls.
            Dialog autoLoginDialog;

            @Override
            public <T> void refreshSpCache(String key, Class<T> clazz, Object value) {
                // A non-String value stored under String.class is turned into fastjson JSON text
                // first. For example, a Map holding a=1 is stored as {"a":1}.
                if (clazz == String.class && !(value instanceof String)) {
                    value = JSON.toJSONString(value);
                }
                CacheFactory.refresSpCache(key, clazz, value);
            }

            // One OkHTTPHelper is created with this object and shared by the resource, request,
            // download and upload methods below.
            OkHTTPHelper mOkHTTPHelper = new OkHTTPHelper();

            @Override
            public <T> T loadObjectData(final Map<String, String> parameter, Class<T> cls,
                                        int requestId) {
                T result = null;
                // Request id 1 loads the cloud storage config through CpdailyProtocol, typed as
                // cls. Every other id returns null.
                switch (requestId) {
                    case 1:
                        result = new CpdailyProtocol().loadAliYunOSSConfig(cls);
                        break;
                    default:
                        break;
                }
                return result;
            }

            @Override
            public <T> List<T> loadArrayData(final Map<String, String> parameter, Class<T> cls,
                                             int requestId) {
                return null;
            }


            @Override
            public SourceRequestResult loadUrlResouce(final String url, boolean defaultImage,
                                                      final boolean usedDiskCache, final Map<String, String> requestHeaders) {
                // Delegates to the simple OkHTTPHelper loader, passing only the url and headers.
                return mOkHTTPHelper.loadUrlResouceSimplistic(url, requestHeaders);
            }


            @Override
            public Object[] requestNetwork(String method, final String url, Map<String, String> headers, final Map<String, String> paramers) {
                return mOkHTTPHelper.requestNetwork(method, url, headers, paramers);
            }

            @Override
            public void download(String url, String localFilePath, DownloadSuccess success, Runnable error) {
                mOkHTTPHelper.download(url, localFilePath, success, error);
            }

            @Override
            public void upload(UploadFileParameter fileParameter) {
                mOkHTTPHelper.upload(fileParameter);
            }


            @Override
            public <T> T parseObject(String resultStr, Class<T> clazz) {
                return JSON.parseObject(resultStr, clazz);
            }

            @Override
            public <T> List<T> parseArray(String resultStr, Class<T> clazz) {
                return JSON.parseArray(resultStr, clazz);
            }

            @Override
            public String convertJson(Object data) {
                return JSON.toJSONString(data);
            }

            @Override
            public Map<String, String> parseMap(String resultStr) {
                // Each value is read with getString, so numbers and nested objects come back as
                // their string form. For example, {"n":1} gives n mapped to "1".
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultStr);
                Set<String> keys = jsonObject.keySet();
                Map<String, String> result = new HashMap<String, String>();
                for (String key : keys) {
                    result.put(key, jsonObject.getString(key));
                }
                return result;
            }




            @Override
            public void loadImage(String url, ImageView imageView, boolean isFromNet,
                                  boolean openCompression, boolean usedDiskCache, int targetWidth, int targetHeight) {
                // The boolean disk-cache flag is turned into the int ImageLoader expects: 2 when
                // true, 1 when false.
                ImageLoader.instance().loadImage(url, imageView, isFromNet, openCompression,
                        usedDiskCache ? 2 : 1, targetWidth, targetHeight);
            }


            @Override
            public void i(String msg) {
                // String.valueOf turns a null message into the text "null" before it is logged.
                LogUtil.i(String.valueOf(msg));
            }



            @Override
            public Context getContext() {
                return UIUtils.getContext();
            }

            @Override
            public void closeCrrentDialog() {
                MessageManager.closeCurrentDialog();
            }


            @Override
            public void showProgressDialog(Activity activity, final String message,
                                           boolean lockScreen, final Runnable onCancelAction) {

                // The cancel action is wrapped in a MyRunnable that checks for null, so callers
                // may pass no action.
                MessageManager.showProgressDialog(activity, message, lockScreen,
                        new MyRunnable() {
                            @Override
                            public void run() {
                                if (onCancelAction != null) {
                                    onCancelAction.run();
                                }
                            }
                        });
            }


            @Override
            public void showDialog(int resId, String title, String message,
                                   boolean enableOk, final Runnable okAction, String okButtonText,
                                   boolean enableCancle, final Runnable cancleAction, String cancleButtonText,
                                   boolean lock) {
                // Both button actions are wrapped the same way, so either Runnable may be null.
                MessageManager.showDialog(resId, title, message, enableOk, new MyRunnable() {
                    @Override
                    public void run() {
                        if (okAction != null) {
                            okAction.run();
                        }
                    }
                }, okButtonText, enableCancle, new MyRunnable() {
                    @Override
                    public void run() {
                        if (cancleAction != null) {
                            cancleAction.run();
                        }
                    }
                }, cancleButtonText, lock);
            }

            @Override
            public void openLoginPage(final boolean needLogout, boolean openLoginPage) {
                // Posted to the main thread because both branches drive UI. When needLogout is
                // true, logout runs instead of opening the login page.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needLogout) {
                            SystemManager.getInstance().logout();
                        } else {
                            PageHelper.openLoginPage();
                        }
                    }
                });
            }


            @Override
            public void openShareMenu(IShareData shareData) {
            }


            @Override
            public void checkShareLaterAction() {
                // A pending share task runs on the long-task pool and the field is cleared at
                // once. Each assigned task therefore runs at most once.
                if (mShareLaterAction != null) {
                    ThreadManager.getLongPool().execute(mShareLaterAction);
                    mShareLaterAction = null;
                }
            }

            // Pending share task, consumed by checkShareLaterAction.
            public ShareLaterActionTask mShareLaterAction;

            @Override
            public void openPhoto(Activity currentActivity, boolean multiMode,
                                  boolean showCamera, int maxCount, int requestCode) {
                Intent intent = new Intent(currentActivity, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                // The selector receives 1 for multi-select and 0 for single-select, along with the
                // camera flag and the selection limit.
                intent.putExtra("select_count_mode", multiMode ? 1 : 0);
                intent.putExtra("max_select_count", maxCount);
                currentActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void cropImage(Activity currentActivity, int requestCode, String imagePath,
                                  int outputWidth, int outputHeight) {
                // Only the activity and image path are passed on to PhotoFileUtils.
                PhotoFileUtils.cropImage(currentActivity, imagePath);
            }

            @Override
            public void jump2FeedBAck(Activity mActivity) {
                UrlRouter.openFeedBackByType(mActivity, "complete_status");
            }

            @Override
            public void runThread(Runnable runnable) {
                ThreadManager.getLongPool().execute(runnable);
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String getPageDomain() {
                return SolrifenConstants.Page.getHomePath();
            }

            @Override
            public String getClientType() {
                // Read from the manifest meta-data entry "clientType".
                return AppConfigHelper.getMetaDataString(MyApplication.this, "clientType");
            }

            @Override
            public String getAppName() {
                return SolrifenConstants.APP_NAME;
            }

            @Override
            public String getBuildPackageType() {
                // The meta-data value is turned into a string, so a value of 1 yields "1", which
                // isPackageAlone treats as a standalone build.
                return String.valueOf(AppConfigHelper.getMetaDataValue(MyApplication.this, "cpdailyStandAlone"));
            }

            @Override
            public boolean isPackageAlone() {
                return "1".equals(getBuildPackageType());
            }

            @Override
            public String getTenantId() {
                // A standalone build takes the tenant from the manifest meta-data. Otherwise it
                // uses the saved "tenant_id" preference, with "" when none is stored.
                return isPackageAlone() ? AppConfigHelper.getMetaDataString(MyApplication.this, "tenantId") : SPCacheUtil.getString("tenant_id", "");
            }

            @Override
            public String getTenantName() {
                TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                // Returns "" rather than null when no tenant info is loaded. The user getters
                // below follow the same rule when no user is logged in.
                return tenantInfo == null ? "" : tenantInfo.name;
            }

            @Override
            public String getStudentNo() {
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                return userInfo != null ? userInfo.studentNo : "";
            }

            @Override
            public String getMobileNo() {
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                return userInfo != null ? userInfo.mobilePhone : "";
            }

            @Override
            public String getUserId() {
                return SystemManager.getInstance().getUserId();
            }


            @Override
            public String getUserName() {
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                return userInfo != null ? userInfo.name : "";
            }

            @Override
            public String getUserAliasThenName() {
                // Prefers the alias, then the name. If neither is set, or no user is logged in, it
                // returns the fixed text below.
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.alias)) {
                        return userInfo.alias;
                    }
                    if (!TextUtils.isEmpty(userInfo.name)) {
                        return userInfo.name;
                    }
                }
                return "\u672a\u77e5\u59d3\u540d";
            }

            @Override
            public String getUserEmail() {
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                return userInfo != null ? (userInfo.email) : "";
            }


            @Override
            public String getAvatar() {
                LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                return userInfo != null ? (userInfo.img) : "";
            }



            @Override
            public void trackEvent(String eventName, Object parameter) {
                try {
                    // A String parameter is wrapped as {"method": parameter} and the event name is
                    // prefixed. For example, ("login", "getUser") is tracked as "api_login" with
                    // method getUser.
                    if (parameter instanceof String) {
                        JSONObject json = new JSONObject();
                        json.put("method", (String) parameter);
                        ShenCeHelper.track("api_" + eventName, json);
                    } else if (parameter instanceof JSONObject) {
                        ShenCeHelper.track(eventName, (JSONObject) parameter);
                    }
                } catch (JSONException e) {
                }
            }


            @Override
            public void viewShortViedeo(Activity context, String shortVideoInfo) {
                ActivityNavigator.openVideoPreview(context, shortVideoInfo, true);
            }

            @Override
            public boolean isNeedThirdPartyLogin() {
                // Reads the boolean meta-data entry "isNeedThirdPartyLogin".
                return AppConfigHelper.getMetaDataBoolean(MyApplication.this, "isNeedThirdPartyLogin");
            }

            @Override
            public boolean isNet() {
                return BasisApplication.isNet();
            }
        });
    }


    @Override
    public void onFragmentPause(Activity activity, Fragment fragment) {
        // Reached because initApp registered this application as config.fragmentPageLifeCallback.
        // Pause and resume are forwarded to the analytics helper, while onFragmentDestroy below
        // does nothing.
        UmengHelper.onPauseByFragment(fragment);
    }

    @Override
    public void onFragmentResume(Activity activity, Fragment fragment) {
        UmengHelper.onResumeByFragment(fragment);
    }

    @Override
    public void onFragmentDestroy(Activity activity, Fragment fragment) {
    }


}
