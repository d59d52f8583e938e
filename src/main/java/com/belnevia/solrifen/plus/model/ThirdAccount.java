/*
 * Read-only holder for a single bind type string, returned as stored.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 当前用户已绑定的第三方账号。bindType：1 QQ，2 微信。
 */
public class ThirdAccount {

    private String bindType;

    public String getBindType() {
        return bindType;
    }
}
