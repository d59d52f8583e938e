/*
 * Pairs the notice list with an unread count; size is its own field, not derived from the notice
 * list, so the two can differ.
 */
package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 校园圈回复消息：最新的若干条通知和未读总数。
 */
public class ReplyMsgBean {

    private List<ReplyBean> notice;
    private int size;

    public List<ReplyBean> getNotice() {
        return notice;
    }

    public int getSize() {
        return size;
    }
}
