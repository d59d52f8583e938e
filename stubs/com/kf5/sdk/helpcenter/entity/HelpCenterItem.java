// Stand-in for the KF5 customer-service SDK: an entry (question and answer) of the help center.
package com.kf5.sdk.helpcenter.entity;

public class HelpCenterItem {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
