/*
 * Exposes a visitor count and a new-fan list through getters only; with the default constructor
 * they start as 0 and null.
 */
package com.belnevia.solrifen.user.bean.event;

import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 推送来的新增访客数和新增粉丝。
 */
public class MsgFansEvent {

    private int visitNum;
    private List<UserComplete> newFansList;

    public int getVisitNum() {
        return visitNum;
    }

    public List<UserComplete> getNewFansList() {
        return newFansList;
    }
}
