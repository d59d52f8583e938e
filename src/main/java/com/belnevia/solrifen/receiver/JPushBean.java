package com.belnevia.solrifen.receiver;

/**
 * The custom content of a push message: what it points at (noticeType CONSULT, FRESH or LINK with
 * freshId or linkUrl, source "messageCenter" for the message centre) and, for the top navigation,
 * the user and the new-feed flag.
 */
public class JPushBean {

    private String noticeType;
    private String freshId;
    private String source;
    private String linkUrl;
    private String userId;
    private String newFeed;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getFreshId() {
        return freshId;
    }

    public void setFreshId(String freshId) {
        this.freshId = freshId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNewFeed() {
        return newFeed;
    }

    public void setNewFeed(String newFeed) {
        this.newFeed = newFeed;
    }
}
