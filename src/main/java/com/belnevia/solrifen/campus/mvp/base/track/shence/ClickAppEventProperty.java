/*
 * Records which app was clicked, by name and id, and emits them as the JSON keys appName and
 * appId; a missing value is written as an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击应用
 */
public class ClickAppEventProperty extends BaseEventProperty {
    private final String appName;
    private final String appId;

    public ClickAppEventProperty(String appName, String appId) {
        this.appName = appName;
        this.appId = appId;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("appName", appName, "appId", appId);
    }
}
