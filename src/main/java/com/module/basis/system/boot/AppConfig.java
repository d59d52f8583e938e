/*
 * A mutable holder of startup settings, filled by the app and handed to BasisApplication.onCreate.
 * That method keeps this object and also copies debug into LogUtil.DEBUG_MODE and wxAppId into
 * ShareConfig.WX_APP_ID, so changing those two fields later does not update the copies.
 */
package com.module.basis.system.boot;

import android.content.Context;

import com.module.basis.ui.fragment.impl.FragmentPageLifeCallback;

/**
 * 基础模块的启动配置，由应用在 BasisApplication.onCreate 之前填好
 */
public class AppConfig {
    public int appId;
    /**
     * 应用图标，下载更新时的通知栏使用
     */
    public int appIcon;
    public String appName;
    public String buylyId;
    /**
     * 缓存根目录与其下的子目录名，图片磁盘缓存放在这里
     */
    public String cachePath;
    public String cacheRootName;
    /**
     * SPCacheUtil 使用的 SharedPreferences 文件名
     */
    public String spFileName;
    public String weiboAppKey;
    public String qqAppId;
    public String wxAppId;
    public Context context;
    public boolean debug;
    /**
     * 页面 Fragment 的生命周期回调，用于页面统计
     */
    public FragmentPageLifeCallback fragmentPageLifeCallback;
}
