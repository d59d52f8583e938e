/*
 * Signal event with no readable state; subscribers act only on its arrival.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 租户配置读取结束（成功或失败）后发出，依赖配置的页面重新布局。
 */
public class RefreshTenantAppConfigEvent {

    public RefreshTenantAppConfigEvent(String msg) {
    }
}
