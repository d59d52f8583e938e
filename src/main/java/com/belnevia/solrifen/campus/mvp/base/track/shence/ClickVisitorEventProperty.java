/*
 * Records whether the user viewed their own visitors or someone else's, as a plain string under
 * the JSON key visitType.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 查看访客：看自己/看他人
 */
public class ClickVisitorEventProperty extends BaseEventProperty {
    private final String visitType;

    public ClickVisitorEventProperty(String visitType) {
        this.visitType = visitType;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("visitType", visitType);
    }
}
