package com.module.basis.comm.publicclazz;

/**
 * 微信分享的应用标识，BasisApplication.onCreate 时从 AppConfig 取值
 */
public class ShareConfig {
    public static String WX_APP_ID;
}
