/*
 * Read-only holder for a banner id and an inner app URL, returned as stored.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 服务页展示配置：顶部横幅和内部应用入口地址。
 */
public class ServiceDisplay {

    private String bannerId;
    private String innerAppUrl;

    public String getBannerId() {
        return bannerId;
    }

    public String getInnerAppUrl() {
        return innerAppUrl;
    }
}
