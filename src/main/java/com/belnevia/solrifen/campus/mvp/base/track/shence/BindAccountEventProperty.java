/*
 * Holds the account type and bind flag of a bind-account event as plain strings and emits them as
 * the JSON keys accountType and isBind; null values come out as empty strings.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 绑定账号：账号类型与是否绑定
 */
public class BindAccountEventProperty extends BaseEventProperty {
    private final String accountType;
    private final String isBind;

    public BindAccountEventProperty(String accountType, String isBind) {
        this.accountType = accountType;
        this.isBind = isBind;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("accountType", accountType, "isBind", isBind);
    }
}
