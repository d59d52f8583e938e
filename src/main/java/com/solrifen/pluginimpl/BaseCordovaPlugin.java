package com.solrifen.pluginimpl;

import android.app.Activity;

import org.apache.cordova.CordovaPlugin;

/**
 * 应用的 Cordova 插件基类：插件通过宿主页面（实现 IUIPluginProxy 的 Activity）访问页面的 UI 插件实现
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    /**
     * 插件类型，取 IUIViewPlugin 中的常量
     */
    protected abstract int getPluginType();

    public Activity getActivity() {
        return cordova == null ? null : cordova.getActivity();
    }

    /**
     * 宿主页面，页面没有实现 IUIPluginProxy 时为 null
     */
    public IUIPluginProxy getUIPluginProxy() {
        Activity activity = getActivity();
        return activity instanceof IUIPluginProxy ? (IUIPluginProxy) activity : null;
    }

    /**
     * 宿主页面的 UI 插件实现，没有时为 null
     */
    public IUIViewPlugin getUIViewPlugin() {
        IUIPluginProxy proxy = getUIPluginProxy();
        return proxy == null ? null : proxy.getUIPluginImpl();
    }
}
