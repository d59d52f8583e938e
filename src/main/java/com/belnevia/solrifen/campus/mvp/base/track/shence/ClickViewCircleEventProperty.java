/*
 * Records the circle being entered, by name and id, and emits them as the JSON keys circleName and
 * circleId; a null name or id is written as an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 进入圈子
 */
public class ClickViewCircleEventProperty extends BaseEventProperty {
    private final String circleName;
    private final String circleId;

    public ClickViewCircleEventProperty(String circleName, String circleId) {
        this.circleName = circleName;
        this.circleId = circleId;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("circleName", circleName, "circleId", circleId);
    }
}
