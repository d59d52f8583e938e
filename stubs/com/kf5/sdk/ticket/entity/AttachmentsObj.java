// Stand-in for the KF5 customer-service SDK: the "data" of an upload reply.
package com.kf5.sdk.ticket.entity;

import com.kf5.sdk.helpcenter.entity.Attachment;

import java.util.List;

public class AttachmentsObj {
    private List<Attachment> attachments;

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
