/*
 * Holds a cookie key and its value, obtained when the shop is initialized; the class itself only
 * reads them.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 商城初始化得到的访问凭证。
 */
public class YouZanInitToken {

    private String cookieKey;
    private String cookieValue;

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
