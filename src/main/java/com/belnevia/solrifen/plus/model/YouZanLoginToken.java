/*
 * Holds a cookie key and its value, obtained when the user logs in to the shop; the class itself
 * only reads them.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 商城登录得到的访问凭证。
 */
public class YouZanLoginToken {

    private String cookieKey;
    private String cookieValue;

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
