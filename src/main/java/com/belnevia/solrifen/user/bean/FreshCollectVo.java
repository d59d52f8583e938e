/*
 * Three fields exposed through getters only; each getter returns its field as stored, which is
 * null until the field is assigned.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

/**
 * 我的收藏中的一条。freshDeleteStatus 为 DISABLE 表示帖子已被删除。
 */
public class FreshCollectVo {

    private FreshItem fresh;
    private String freshDeleteStatus;
    private String collectTime; // 显示用收藏时间

    public FreshItem getFresh() {
        return fresh;
    }

    public String getFreshDeleteStatus() {
        return freshDeleteStatus;
    }

    public String getCollectTime() {
        return collectTime;
    }
}
