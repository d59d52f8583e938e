/*
 * Records the page on which gold coins were sent, emitted under the single JSON key page.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 送金币：所在页面
 */
public class SendGoldCoinEventProperty extends BaseEventProperty {
    private final String page;

    public SendGoldCoinEventProperty(String page) {
        this.page = page;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("page", page);
    }
}
