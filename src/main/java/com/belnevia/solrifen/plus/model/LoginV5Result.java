/*
 * Serializable result shared by the login, verification and identity-list steps, holding session,
 * identity, school and password-change fields. Only tgc, modifyPassUrl and modifyPassDescr have
 * setters, so only those three can be replaced after the object is filled. Unset strings are null
 * and campusStatus is 0.
 */
package com.belnevia.solrifen.plus.model;

import java.io.Serializable;

/**
 * V5 登录 / 校验 / 身份列表的结果。
 * status：forceBindMobile 需强制绑定手机，openPage 进入首页，tenantPage 选择学校。
 */
public class LoginV5Result implements Serializable {

    /**
     * Fixed at 1 so that instances serialized earlier still deserialize; changing it makes Java
     * reject those older forms with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A String, unlike the int status of the V4 result, so it must be compared with equals against
     * the documented names.
     */
    private String status;
    private String tgc;
    private String userId;
    private String personId;
    private String openId;
    private String tenantId;
    private String tenantName;
    private String userType; // STUDENT / TEACHER / MEDIA ...
    private String name;
    private String icon; // 学校图标
    private String recentLoginTime; // 最近登录时间
    private String msgTip; // 登录后展示的提示
    private int campusStatus; // 校园认证状态
    private String modifyPassUrl; // 修改密码页面地址
    private String modifyPassDescr; // 修改密码说明

    public String getStatus() {
        return status;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public String getUserId() {
        return userId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRecentLoginTime() {
        return recentLoginTime;
    }

    public String getMsgTip() {
        return msgTip;
    }

    public int getCampusStatus() {
        return campusStatus;
    }

    public String getModifyPassUrl() {
        return modifyPassUrl;
    }

    public void setModifyPassUrl(String modifyPassUrl) {
        this.modifyPassUrl = modifyPassUrl;
    }

    public String getModifyPassDescr() {
        return modifyPassDescr;
    }

    public void setModifyPassDescr(String modifyPassDescr) {
        this.modifyPassDescr = modifyPassDescr;
    }
}
