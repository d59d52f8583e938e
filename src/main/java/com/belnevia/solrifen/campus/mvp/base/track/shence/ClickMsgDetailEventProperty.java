/*
 * Records the source of a message whose detail was opened, emitted as the single JSON key source.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 查看消息详情：消息来源
 */
public class ClickMsgDetailEventProperty extends BaseEventProperty {
    private final String source;

    public ClickMsgDetailEventProperty(String source) {
        this.source = source;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("source", source);
    }
}
