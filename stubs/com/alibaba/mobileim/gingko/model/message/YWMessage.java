// Stand-in for the Alibaba Baichuan IM SDK: one message of a conversation.
package com.alibaba.mobileim.gingko.model.message;

public class YWMessage {
    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_CUSTOM = 66;

    private final int subType;
    private final String content;
    private final String summary;
    private String authorUserId;
    private String authorAppKey;
    private long time;

    public YWMessage(int subType, String content, String summary) {
        this.subType = subType;
        this.content = content;
        this.summary = summary;
    }

    /** Text shown in lists: the summary of a custom message, else its content. */
    public String getSummary() {
        return summary != null ? summary : content;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getAuthorAppKey() {
        return authorAppKey;
    }

    public void setSent(String authorUserId, String authorAppKey, long time) {
        this.authorUserId = authorUserId;
        this.authorAppKey = authorAppKey;
        this.time = time;
    }
}
