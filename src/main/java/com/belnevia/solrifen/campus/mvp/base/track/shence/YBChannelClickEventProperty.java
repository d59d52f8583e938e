/*
 * Records the clicked channel and emits it under the JSON key channel, the same key the
 * share-channel event uses.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击频道
 */
public class YBChannelClickEventProperty extends BaseEventProperty {
    private final String channel;

    public YBChannelClickEventProperty(String channel) {
        this.channel = channel;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("channel", channel);
    }
}
