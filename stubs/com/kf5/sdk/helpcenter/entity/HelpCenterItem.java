// Stand-in for the KF5 customer-service SDK: an entry (question and answer) of the help center.
package com.kf5.sdk.helpcenter.entity;

public class HelpCenterItem {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
