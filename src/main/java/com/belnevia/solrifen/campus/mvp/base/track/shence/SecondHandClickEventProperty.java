/*
 * Records an operation on the second-hand or campus-help pages, emitted as the single JSON key
 * operation.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 二手淘/校内帮操作
 */
public class SecondHandClickEventProperty extends BaseEventProperty {
    private final String operation;

    public SecondHandClickEventProperty(String operation) {
        this.operation = operation;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("operation", operation);
    }
}
