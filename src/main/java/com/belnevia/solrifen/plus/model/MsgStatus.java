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

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isHandled() {
        return isHandled;
    }

    public void setHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }

    public String getIsHandledDesc() {
        return isHandledDesc;
    }

    public void setIsHandledDesc(String isHandledDesc) {
        this.isHandledDesc = isHandledDesc;
    }
}
