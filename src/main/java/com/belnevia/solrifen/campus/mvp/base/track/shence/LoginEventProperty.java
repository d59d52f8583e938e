/*
 * Records the login type and whether login succeeded, both as strings rather than booleans, under
 * the JSON keys loginType and isSuccess; a null argument becomes an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 登录：登录方式与是否成功
 */
public class LoginEventProperty extends BaseEventProperty {
    private final String loginType;
    private final String isSuccess;

    public LoginEventProperty(String loginType, String isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("loginType", loginType, "isSuccess", isSuccess);
    }
}
