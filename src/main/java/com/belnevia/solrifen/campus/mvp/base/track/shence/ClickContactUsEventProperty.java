/*
 * Records the page on which contact-us was clicked, as the single JSON key page; it is empty when
 * no page was given.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击联系我们：所在页面
 */
public class ClickContactUsEventProperty extends BaseEventProperty {
    private final String page;

    public ClickContactUsEventProperty(String page) {
        this.page = page;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("page", page);
    }
}
