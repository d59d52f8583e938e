/*
 * Records the operation chosen while editing the frequently used apps and emits it as the single
 * JSON key operation.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 编辑常用应用：操作
 */
public class ClickEditAppEventProperty extends BaseEventProperty {
    private final String operation;

    public ClickEditAppEventProperty(String operation) {
        this.operation = operation;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("operation", operation);
    }
}
