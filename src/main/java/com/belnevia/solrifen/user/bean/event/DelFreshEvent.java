/*
 * Carries the deleted post's id in a public field that subscribers match list entries against.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 帖子被删除后发出，列表按 freshId 移除对应条目。
 */
public class DelFreshEvent {

    public String freshId;

    public DelFreshEvent(String freshId) {
        this.freshId = freshId;
    }
}
