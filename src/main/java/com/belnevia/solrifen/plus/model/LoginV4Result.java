package com.belnevia.solrifen.plus.model;

/**
 * V4 登录结果。status：1 登录成功，2 需要绑定学号。
 */
public class LoginV4Result {

    private int status;
    private String tenantId;
    private String userId;
    private String tgc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
