/*
 * Records whether today's or yesterday's list was clicked; the value goes out unchanged under the
 * JSON key listType.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击红人榜：今日/昨日
 */
public class ClickRedListEventProperty extends BaseEventProperty {
    private final String listType;

    public ClickRedListEventProperty(String listType) {
        this.listType = listType;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("listType", listType);
    }
}
