/*
 * Records the answer count at the moment a best answer is chosen; the count is passed as a string
 * under commentNum.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 选为最佳答案：当前回答数
 */
public class SelectBestAnswerEventProperty extends BaseEventProperty {
    private final String commentNum;

    public SelectBestAnswerEventProperty(String commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("commentNum", commentNum);
    }
}
