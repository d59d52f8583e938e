/*
 * Base for the event property types: each subclass passes its fields as alternating keys and
 * values, and build() packs them into a JSONObject.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点事件属性的公共部分：按 键, 值, 键, 值 … 的顺序组成 JSONObject
 */
public abstract class BaseEventProperty {

    public abstract JSONObject toJsonObject();

    protected static JSONObject build(Object... keyValues) {
        JSONObject json = new JSONObject();
        // Reads pairs two at a time, so a trailing key with no value is dropped: ("a", 1, "b")
        // gives {"a":1}. A null value is stored as "" because putting null into a JSONObject
        // removes the key.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            } catch (JSONException e) {
                // keys are never null here
            }
        }
        return json;
    }
}
