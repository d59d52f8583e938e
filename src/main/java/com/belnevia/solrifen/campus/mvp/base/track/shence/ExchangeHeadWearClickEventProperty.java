/*
 * Records the operation performed on a head decoration and emits it as the single JSON key
 * operation, empty when null.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 头饰操作
 */
public class ExchangeHeadWearClickEventProperty extends BaseEventProperty {
    private final String operation;

    public ExchangeHeadWearClickEventProperty(String operation) {
        this.operation = operation;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("operation", operation);
    }
}
