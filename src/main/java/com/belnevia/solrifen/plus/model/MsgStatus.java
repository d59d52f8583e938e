/*
 * Read-only holder for one message's id, a handled flag and a text describing that flag. It has
 * only getters and no setters or constructor arguments.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 应用消息在服务端的处理状态。
 */
public class MsgStatus {

    private String msgId;
    private boolean isHandled;
    private String isHandledDesc;

    public String getMsgId() {
        return msgId;
    }

    public boolean isHandled() {
        return isHandled;
    }

    public String getIsHandledDesc() {
        return isHandledDesc;
    }
}
