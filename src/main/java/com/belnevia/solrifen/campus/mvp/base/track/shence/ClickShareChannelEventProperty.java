/*
 * Records the share channel the user picked and emits it as the single JSON key channel; null
 * becomes an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击分享渠道
 */
public class ClickShareChannelEventProperty extends BaseEventProperty {
    private final String channel;

    public ClickShareChannelEventProperty(String channel) {
        this.channel = channel;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("channel", channel);
    }
}
