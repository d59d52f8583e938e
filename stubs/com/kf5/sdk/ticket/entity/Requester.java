// Stand-in for the KF5 customer-service SDK: a ticket (feedback) as stored.
package com.kf5.sdk.ticket.entity;

import com.kf5.sdk.helpcenter.entity.Attachment;

import java.util.List;

public class Requester {
    private int id;
    private String title;
    private String description;
    private long created_at;
    private List<Attachment> attachments;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
