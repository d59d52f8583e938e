/*
 * Serializable bean for one notification an app pushes to the user, with getters and setters for
 * every field. Its only logic builds a summary for lists: the subject when present, otherwise the
 * type description in brackets followed by the content. The boolean accessors use an isIs/setIs
 * form to match fields already named isX.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用推送给用户的一条通知消息
 */
public class AppMessage implements Serializable {

    private String msgId;
    private String appId;
    private String subject;         // 标题
    private String content;
    private String msgType;
    private String msgTypeDesc;     // 消息类型说明；不为空的消息才有处理状态
    private String url;             // 点击后打开的地址
    private long sendTime;
    private boolean isTop;
    private boolean isHandled;      // 是否已处理
    private String isHandledDesc;   // 处理状态说明

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeDesc() {
        return msgTypeDesc;
    }

    public void setMsgTypeDesc(String msgTypeDesc) {
        this.msgTypeDesc = msgTypeDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isIsHandled() {
        return isHandled;
    }

    public void setIsHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }

    public String getIsHandledDesc() {
        return isHandledDesc;
    }

    public void setIsHandledDesc(String isHandledDesc) {
        this.isHandledDesc = isHandledDesc;
    }

    /**
     * 消息的摘要：有标题时用标题，否则用 "[类型]内容"
     */
    public String getSubjectThenTypeWithContent() {
        // TextUtils.isEmpty treats null and "" alike, so a blank subject falls through to the
        // type-and-content form.
        if (!TextUtils.isEmpty(subject)) {
            return subject;
        }
        // With msgTypeDesc "Notice" and content "Exam at 9" the result is "[Notice]Exam at 9".
        // With no description it is just the content, and with neither field set it is an empty
        // string, never null.
        String type = TextUtils.isEmpty(msgTypeDesc) ? "" : "[" + msgTypeDesc + "]";
        return type + (content == null ? "" : content);
    }
}
