/*
 * Gives a host app static entry points for installing and opening a reader plugin. initApplication
 * records the host package and, in the main process only, attaches and initialises PluginRuntime.
 * initPlugin stores the install and update listeners, waits on the storage permission through
 * PermissionUtils2 and then runs PluginInstaller. Every launch method builds its intent with
 * createLaunchIntent, adds a tab index or a data URI, and ends in startPluginActivity, which opens
 * the activity only when the plugin is installed and the callback supplies two animation ids. The
 * static flags and listeners are shared by all callers in the process.
 */
package com.dalralia.plug.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalralia.plug.utils.PermissionUtils2;

import unnamed.PluginInfo;
import unnamed.PluginManager;
import unnamed.PluginRuntime;
import unnamed.ProcessUtil;
import unnamed.PluginInstaller;
import unnamed.PluginLog;
import unnamed.PluginConfig;
import unnamed.PluginErrors;
import unnamed.UriUtil;

/**
 * 安装阅读器的辅助类
 */

public class IreaderPlugApi {
    /**
     * While true, initPlugin skips both the permission check and the install, so a call made
     * during that time only replaces the listeners.
     */
    public static boolean installing = false;
    /**
     * While true, startPluginActivity answers onPluginNotInstall even when the plugin is
     * installed, so no second activity is started.
     */
    public static boolean launching = false;
    /**
     * Static, so each initPlugin call replaces the listener set by the previous one; the
     * permission-denied path reads this field when it runs, not when the request was made.
     */
    public static OnPluginInstallListener installListener;
    public static OnPluginUpdateListener updateListener;
    public static boolean forceLaunch = false;
    public static int retryCount = 5;

    //设置强制启动标志
    public static void setForceLaunch(boolean forceLaunch) {
        IreaderPlugApi.forceLaunch = forceLaunch;
    }

    //启动下载服务，加速插件下载
    public static void acceleratePlugin(Context context) {
        // Uses the same installed check as startPluginActivity; with no plugin entry or an
        // uninstalled one, no service intent is sent.
        if(!isPluginInstalled()) {
            PluginLog.d("time2 acceleratePlugin, not install, so return");
            return ;
        }

        Intent intent = new Intent();
        intent.putExtra("KEY_ACTION", "ACTION_LAUNCH_PLUGIN_ACCELERATE");
        // The class name is paired with the caller's own package name, so the service must be
        // declared in the host's manifest for startService to find it.
        intent.setClassName(context.getPackageName(), "com.zhangyue.iReader.core.download.plug.DownloadService");
        context.startService(intent);
        PluginLog.d("time2 acceleratePlugin");
    }

    /** 打开插件指定Tab页**/
    public static void launchPluginTab(Activity activity, int theme,
                                       final int tabIndex,
                                       final OnLaunchPluginCallback callback) {
        // Returns before createLaunchIntent, which reads the activity's package name; the callback
        // is not told.
        if(activity == null) {
            return ;
        }
        Intent intent = createLaunchIntent(activity, theme);
        // Overwrites the tabIndex of 0 that createLaunchIntent already put, e.g.
        // launchPluginReader passes 1.
        intent.putExtra("tabIndex", tabIndex);
        startPluginActivity(activity, intent, callback);
    }

    /**
     * Opens the plugin on tab 0, the default that createLaunchIntent writes.
     */
    public static void launchPluginWithRequest(Activity activity, int theme,
                                               final OnLaunchPluginCallback callback) {
        Intent intent = createLaunchIntent(activity, theme);
        startPluginActivity(activity, intent, callback);
    }

    /**
     * Shared last step of every launch path; any null argument ends the call with no callback,
     * since the callback itself may be the null one.
     */
    private static void startPluginActivity(Activity activity, Intent intent,
                                            final OnLaunchPluginCallback callback) {
        if(activity == null || callback == null || intent == null) {
            return ;
        }

        // Checks launching first, so a launch in progress is reported as not installed without
        // querying PluginManager.
        if(launching || !IreaderPlugApi.isPluginInstalled()) {
            //插件未安装
            callback.onPluginNotInstall();
        } else {
            //插件已经安装，则进行打开
            int[] animResIdArr = callback.onGetLaunchAnimResIdArr();
            // The array needs at least two entries: [0] is the enter animation and [1] the exit
            // animation for overridePendingTransition. A null or one-element array starts nothing
            // and reports onError with code 219 instead.
            if (animResIdArr != null && animResIdArr.length >= 2) {
                activity.startActivity(intent);
                // Called right after startActivity so the two animations apply to this transition.
                activity.overridePendingTransition(animResIdArr[0], animResIdArr[1]);
            } else {
                callback.onError(219, PluginErrors.getMessage(219));
            }
        }
    }

    public static void launchPluginDefault(Activity activity,
                                           final OnLaunchPluginCallback callback) {
        // Theme 100 matches neither 101 nor 102 in buildMainIntent, so the intent carries no
        // "night" extra.
        launchPluginWithRequest(activity, 100, callback);
    }

    /**
     * 初始化阅读器
     */
    public static void initPlugin(final Activity activity,
                                  final OnPluginInstallListener installListener,
                                  final OnPluginUpdateListener updateListener) {
        PluginConfig.hostPackageName = activity.getPackageName();
        IreaderPlugApi.updateListener = updateListener;
        IreaderPlugApi.installListener = installListener;
        if (!installing) {
            // When both storage permissions are already held, or the device is below Android 6,
            // install runs at once inside this call; otherwise it waits for the request result,
            // which reaches PermissionUtils2 only if the activity forwards
            // onRequestPermissionsResult as ZYActivity does.
            PermissionUtils2.checkStoragePermission(activity, new Runnable() {
                @Override
                public void run() {
                    new PluginInstaller().install(activity);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Null-checked when the denial arrives, since initPlugin accepts a null
                    // listener; code 217 is sent with its text from PluginErrors.
                    if(IreaderPlugApi.installListener != null) {
                        IreaderPlugApi.installListener.onError(217, PluginErrors.getMessage(217));
                    }
                }
            });
        }
    }
    public static void launchPluginUri(Activity activity,
                                       String uri, int theme,
                                       final OnLaunchPluginCallback callback) {
        Intent intent = createLaunchIntent(activity, theme);
        // The parsed URI travels as intent data while tabIndex stays 0.
        intent.setData(UriUtil.parse(uri));
        startPluginActivity(activity, intent, callback);
    }

    public static void launchPluginUriDefault(Activity activity,
                                              String pluginAction,
                                              final OnLaunchPluginCallback callback) {
        launchPluginUri(activity, pluginAction, 100, callback);
    }

    /** 初始化宿主应用,配置插件启动所需要的参数**/
    public static void initApplication(Application applicationContext, Context context) {
        // Any exception from the process check or runtime setup is printed and swallowed, so a
        // failure here does not stop the host's startup.
        try {
            //1、初始化基本API、插件交互的能力
            if(ProcessUtil.isMainProcess(applicationContext)) {
                //1.1、宿主进程
                PluginConfig.hostPackageName = applicationContext.getPackageName();

                // Both branches set hostPackageName, but only the main process also attaches and
                // initialises PluginRuntime, attach before init.
                PluginRuntime.attach(applicationContext, context);
                PluginRuntime.init(applicationContext);
            } else {
                //1.2、其它进程
                PluginConfig.hostPackageName = applicationContext.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchPluginReader(Activity activity, int theme,
                                          final OnLaunchPluginCallback callback) {
        // Tab index 1 is passed through launchPluginTab.
        launchPluginTab(activity, theme, 1, callback);
    }

    public static void launchPluginReaderDefault(Activity activity,
                                                 final OnLaunchPluginCallback callback) {
        launchPluginReader(activity, 100, callback);
    }

    /**
     * 判断插件是否已经安装
     * @return false 插件未安装
     *          true 插件已经安装
     */
    public static boolean isPluginInstalled() {
        // Looked up by its fixed id; a missing entry counts as not installed.
        PluginInfo plugin = PluginManager.getPlugin("plugin_ireader");
        if (plugin != null) {
            return plugin.isInstalled(0.0, false);
        }
        return false;
    }

    /**
     * 创建启动插件的intent
     */
    public static Intent createLaunchIntent(Context context, int theme) {
        // Every launch intent starts at tab 0; launchPluginTab overwrites it afterwards.
        Intent intent = buildMainIntent(context, theme);
        intent.putExtra("tabIndex", 0);
        return intent;
    }

    /**
     * 创建启动插件的page的intent
     */
    private static Intent buildMainIntent(Context context, int theme) {
        Intent intent = new Intent();
        // setClassName names an activity in the context's own package, while setPackage adds a
        // separate package restriction to the same intent.
        intent.setClassName(context.getPackageName(), "com.zhangyue.iReader.main.MainActivity");
        intent.setPackage("com.chaozh.iReaderFree");
        // The current time in milliseconds goes in as "time", so intents built in different
        // milliseconds differ in this extra.
        intent.putExtra("time", System.currentTimeMillis());
        intent.putExtra("isFromOutside", true);
        // 102 gives night=false and 101 gives night=true; any other theme, such as the default
        // 100, leaves the extra out.
        if (theme == 102) {
            intent.putExtra("night", false);
        } else if (theme == 101) {
            intent.putExtra("night", true);
        }
        return intent;
    }

    /**
     * 安装阅读器监听器
     */
    public interface OnPluginInstallListener {
        /**
         * 安装完毕时回调
         */
        void onInstall(boolean isNewInstall);

        /**
         * 安装过程中发生了错误时回调
         * @param errorCode 错误码
         * @param msg 错误信息
         */
        void onError(int errorCode, String msg);

        /**
         * 没有可安装的插件文件
         */
        void onHasNoPluginFile();
    }


    /**
     * 阅读器更新监听器
     */
    public interface OnPluginUpdateListener {
        void onCheckUpdateStart();
        void onNoUpdate();
        void onHasUpdate(int hasUpdate);
        void onError(int errorCode, String msg);
        void onDownloadStart();
        void onProgressChange(long progress, long total);
        void onDownloadSuccess();
    }

    /**
     * 启动阅读器回调
     */
    public interface OnLaunchPluginCallback {
        /**
         * Receives code 219 from startPluginActivity when the animation array is unusable.
         */
        void onError(int errorCode, String msg);
        void onPluginNotInstall();
        /**
         * Must return at least two animation resource ids, or the launch is reported through
         * onError.
         */
        int[] onGetLaunchAnimResIdArr();
    }

    /**
     * 第三方账号绑定监听
     */
    public interface OnBindPluginLocalAccountListener {
        void onBindSuccess(String account, String token);
        void onError(int errorCode, String msg);
    }
}
