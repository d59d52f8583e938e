/*
 * Carries one answer-question property and turns it into a one-entry JSON object through the
 * shared key/value builder; a null value becomes "".
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 回答今日问：是否已有最佳答案(有/无)
 */
public class AnswerQuestionEventProperty extends BaseEventProperty {
    private final String isBestAnswer;

    public AnswerQuestionEventProperty(String isBestAnswer) {
        this.isBestAnswer = isBestAnswer;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("isBestAnswer", isBestAnswer);
    }
}
