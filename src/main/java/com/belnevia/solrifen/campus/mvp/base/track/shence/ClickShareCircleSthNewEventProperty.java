/*
 * Records the page on which a classmate-circle news item was shared, emitted under the single JSON
 * key page.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 分享同学圈新鲜事：所在页面
 */
public class ClickShareCircleSthNewEventProperty extends BaseEventProperty {
    private final String page;

    public ClickShareCircleSthNewEventProperty(String page) {
        this.page = page;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("page", page);
    }
}
