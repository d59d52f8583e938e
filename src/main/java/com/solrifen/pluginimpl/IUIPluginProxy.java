/*
 * Declares what a UI container gives plugins: link parameters of the page, its UI plugin
 * implementation, permission requests and close-button visibility.
 */
package com.solrifen.pluginimpl;

import java.util.List;

import unnamed.H5PageParameter;

public interface IUIPluginProxy {
    /**
     * 返回a标签的参数列表
     */
    H5PageParameter getH5PageParameter();

    /**
     * 获取ui容器的pluginimpl
     */
    IUIViewPlugin getUIPluginImpl();

    /**
     * 插件申请应用的某些权限
     * @param permissions
     */
    void pluginNeedAuthPermission(List<Object[]> permissions);

    /***
     * 是否显示关闭按钮
     */
    void showCloseBtn(boolean isShow);
}
