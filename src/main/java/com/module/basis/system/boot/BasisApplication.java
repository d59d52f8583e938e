/*
 * A static holder, set through onCreate, of the app's AppConfig and an application-scope Context.
 * Other basis code reads them back; for example, CacheDao builds its database helper from
 * getApplication().
 */
package com.module.basis.system.boot;

import android.app.Application;
import android.content.Context;

import com.module.basis.comm.publicclazz.ShareConfig;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;

/**
 * 基础模块的入口：保存应用配置和应用 Context
 */
public class BasisApplication {

    private static AppConfig sAppConfig;
    private static Context sContext;

    private BasisApplication() {
    }

    public static void onCreate(AppConfig config) {
        sAppConfig = config;
        Context context = config.context;
        // Only the application context is kept, so an Activity passed in is not held. A null
        // context stays null, and getApplication then returns null.
        sContext = (context instanceof Application || context == null)
                ? context : context.getApplicationContext();
        // These values are copied once here, so later edits to config.debug or config.wxAppId do
        // not reach LogUtil or ShareConfig.
        LogUtil.DEBUG_MODE = config.debug;
        ShareConfig.WX_APP_ID = config.wxAppId;
    }

    public static AppConfig getAppConfig() {
        return sAppConfig;
    }

    /**
     * 应用 Context
     */
    public static Context getApplication() {
        return sContext;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNet() {
        return NetWorkUtil.isNetWorkAvailable();
    }
}
