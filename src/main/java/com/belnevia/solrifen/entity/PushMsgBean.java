package com.belnevia.solrifen.entity;

/**
 * A pass-through push message shown as a notification: its title, its text and the URL that
 * tapping it opens.
 */
public class PushMsgBean {

    private String title;
    private String body;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
