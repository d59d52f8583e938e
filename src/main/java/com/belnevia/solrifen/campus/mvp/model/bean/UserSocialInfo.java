/*
 * Carries the unread reply count as a public int, also readable through a getter.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 用户的社交提醒数
 */
public class UserSocialInfo {

    public int replyMsgNum;     // 未读回复数

    public int getReplyMsgNum() {
        return replyMsgNum;
    }
}
