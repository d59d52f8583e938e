/*
 * Records where the like entry for an information item sat, as the single JSON key position; null
 * becomes an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点赞资讯：点赞入口的位置
 */
public class ClickLikeInformationEventProperty extends BaseEventProperty {
    private final String position;

    public ClickLikeInformationEventProperty(String position) {
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("position", position);
    }
}
