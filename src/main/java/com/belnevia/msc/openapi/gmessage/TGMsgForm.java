/*
 * Builds the request for sending a group message and encodes it. It has setters and a write method
 * but no reader, so it only travels from client to server. write emits each non-null field under
 * ids 1 to 8 and ends with a stop marker. The link is nested as its own struct, and the send type
 * goes out as its numeric id.
 */
package com.belnevia.msc.openapi.gmessage;

import java.util.List;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.Protocol;

/**
 * A group message to send: text, optional link and images (upload ids), recipients (user ids and
 * the names shown for them), whether recipients confirm it, and when it is sent.
 */
public class TGMsgForm {
    private static final FieldMeta CONTENT_FIELD = new FieldMeta(TType.STRING, 1);
    private static final FieldMeta ISNEEDCONFIRM_FIELD = new FieldMeta(TType.BOOL, 2);
    private static final FieldMeta LINK_FIELD = new FieldMeta(TType.STRUCT, 3);
    private static final FieldMeta SENDTYPE_FIELD = new FieldMeta(TType.I32, 4);
    private static final FieldMeta SENDTIME_FIELD = new FieldMeta(TType.I64, 5);
    private static final FieldMeta IMGS_FIELD = new FieldMeta(TType.LIST, 6);
    private static final FieldMeta MEMBERIDS_FIELD = new FieldMeta(TType.LIST, 7);
    private static final FieldMeta RECEIVERALIAS_FIELD = new FieldMeta(TType.STRING, 8);

    private String content;
    /**
     * Null leaves the field out, while Boolean.FALSE is sent as an explicit false.
     */
    private Boolean isNeedConfirm;
    private TLink link;
    private TSubmitType sendType;
    private Long sendTime;
    /**
     * The setters keep the list reference passed in, so later changes to that list show up in the
     * next write.
     */
    private List<Long> imgs;
    private List<Long> memberIds;
    private String receiverAlias;

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsNeedConfirm(Boolean isNeedConfirm) {
        this.isNeedConfirm = isNeedConfirm;
    }

    public void setLink(TLink link) {
        this.link = link;
    }

    public void setSendType(TSubmitType sendType) {
        this.sendType = sendType;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setImgs(List<Long> imgs) {
        this.imgs = imgs;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public void setReceiverAlias(String receiverAlias) {
        this.receiverAlias = receiverAlias;
    }

    public void write(Protocol oprot) {
        if (content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD);
            oprot.writeString(content);
            oprot.writeFieldEnd();
        }
        if (isNeedConfirm != null) {
            oprot.writeFieldBegin(ISNEEDCONFIRM_FIELD);
            oprot.writeBool(isNeedConfirm);
            oprot.writeFieldEnd();
        }
        if (link != null) {
            oprot.writeFieldBegin(LINK_FIELD);
            // link.write writes its fields and its own stop marker, so field 3 holds a complete
            // nested struct.
            link.write(oprot);
            oprot.writeFieldEnd();
        }
        if (sendType != null) {
            oprot.writeFieldBegin(SENDTYPE_FIELD);
            // Sent as the enum's id: SEND_NOW as 1, SEND_LATER as 2.
            oprot.writeI32(sendType.getId());
            oprot.writeFieldEnd();
        }
        if (sendTime != null) {
            oprot.writeFieldBegin(SENDTIME_FIELD);
            oprot.writeI64(sendTime);
            oprot.writeFieldEnd();
        }
        if (imgs != null) {
            oprot.writeFieldBegin(IMGS_FIELD);
            // The header carries element type i64 and the count. An empty list still writes a
            // header with count 0, unlike null, which omits field 6.
            oprot.writeListBegin(new ListMeta(TType.I64, imgs.size()));
            for (Long item : imgs) {
                // Each element is unboxed for writeI64, so the list must not hold null.
                oprot.writeI64(item);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (memberIds != null) {
            oprot.writeFieldBegin(MEMBERIDS_FIELD);
            oprot.writeListBegin(new ListMeta(TType.I64, memberIds.size()));
            for (Long item : memberIds) {
                oprot.writeI64(item);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (receiverAlias != null) {
            oprot.writeFieldBegin(RECEIVERALIAS_FIELD);
            oprot.writeString(receiverAlias);
            oprot.writeFieldEnd();
        }
        // Closes the form struct itself; the nested link has already closed its own struct.
        oprot.writeFieldStop();
    }
}
