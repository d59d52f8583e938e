/*
 * Holds one mutable int setting; an instance that is never set keeps 0, the value for not
 * receiving.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 消息通知设置。strangerInfo：1 接收陌生人私信，0 不接收。
 */
public class MsgNoticeState {

    private int strangerInfo;

    public int getStrangerInfo() {
        return strangerInfo;
    }

    public void setStrangerInfo(int strangerInfo) {
        this.strangerInfo = strangerInfo;
    }
}
