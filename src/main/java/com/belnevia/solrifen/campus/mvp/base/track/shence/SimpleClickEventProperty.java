/*
 * Records the name of a generic click target and emits it as the single JSON key clickName, empty
 * when null.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 一般点击：点击的位置
 */
public class SimpleClickEventProperty extends BaseEventProperty {
    private final String clickName;

    public SimpleClickEventProperty(String clickName) {
        this.clickName = clickName;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("clickName", clickName);
    }
}
