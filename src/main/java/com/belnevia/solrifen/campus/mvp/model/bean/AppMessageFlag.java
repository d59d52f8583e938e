/*
 * Starts from one batch of an app's messages, and updateTimeMsgSize() folds more batches in. The
 * top flag can only turn on, and a tie in send time goes to the later call.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 一个应用在一次拉取中的消息概况：是否置顶、最新一条的时间和内容、消息条数
 */
public class AppMessageFlag {

    public boolean isTop;
    public String appId;
    public long lastTime;
    public String lastMsg;
    public int msgSize;

    public AppMessageFlag(boolean isTop, String appId, long sendTime, String content, int size) {
        this.isTop = isTop;
        this.appId = appId;
        this.lastTime = sendTime;
        this.lastMsg = content;
        this.msgSize = size;
    }

    /**
     * 再计入 size 条消息；发送时间更晚的消息成为最新一条
     */
    public void updateTimeMsgSize(boolean isTop, long sendTime, String content, int size) {
        this.isTop = this.isTop || isTop;
        // Uses >=, so on equal times the later call wins: two messages both at time 100 leave the
        // second one's content.
        if (sendTime >= lastTime) {
            this.lastTime = sendTime;
            this.lastMsg = content;
        }
        this.msgSize += size;
    }

    @Override
    public String toString() {
        return "AppMessageFlag{appId=" + appId + ", msgSize=" + msgSize + ", lastTime=" + lastTime
                + ", isTop=" + isTop + "}";
    }
}
