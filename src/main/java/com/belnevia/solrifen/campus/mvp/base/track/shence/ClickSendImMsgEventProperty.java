/*
 * Records the page on which send private message was clicked, emitted under the single JSON key
 * page.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击发私信：所在页面
 */
public class ClickSendImMsgEventProperty extends BaseEventProperty {
    private final String page;

    public ClickSendImMsgEventProperty(String page) {
        this.page = page;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("page", page);
    }
}
