/*
 * Holds an int status and a tenant id; an unfilled status stays 0, which is neither documented
 * value.
 */
package com.belnevia.solrifen.plus.model;

/**
 * V4 登录结果。status：1 登录成功，2 需要绑定学号。
 */
public class LoginV4Result {

    private int status;
    private String tenantId;

    public int getStatus() {
        return status;
    }

    public String getTenantId() {
        return tenantId;
    }
}
