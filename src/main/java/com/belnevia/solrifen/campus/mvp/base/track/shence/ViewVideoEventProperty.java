/*
 * Records the page on which a video was watched, as the single JSON key page.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 观看视频：所在页面
 */
public class ViewVideoEventProperty extends BaseEventProperty {
    private final String page;

    public ViewVideoEventProperty(String page) {
        this.page = page;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("page", page);
    }
}
