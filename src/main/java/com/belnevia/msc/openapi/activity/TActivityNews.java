/*
 * Holds one news item decoded from a field-tagged stream and can encode it back. read takes field
 * headers until a STOP marker. It stores each known id whose wire type matches and skips the rest.
 * write emits every non-null field under the ids in the FieldMeta constants, then a stop marker.
 * The photo is a nested TFile that reads and writes its own fields and stop marker inside field 8.
 * The getters for id and view count turn an absent value into zero.
 */
package com.belnevia.msc.openapi.activity;

import com.belnevia.msc.openapi.type.TFile;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A club news item: its title, introduction, HTML content, publish time, publishing department,
 * view count and photo.
 */
public class TActivityNews implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * These are the field ids and wire types that write uses. read matches the same ids as
     * literals in its switch, so a change here must also be made there, or a written item would
     * not read back.
     */
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta TITLE_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta INTRODUCTION_FIELD = new FieldMeta(TType.STRING, 3);
    private static final FieldMeta CONTENT_FIELD = new FieldMeta(TType.STRING, 4);
    private static final FieldMeta PUBLISHTIME_FIELD = new FieldMeta(TType.STRING, 5);
    private static final FieldMeta DEPARTNAME_FIELD = new FieldMeta(TType.STRING, 6);
    private static final FieldMeta VIEWCNT_FIELD = new FieldMeta(TType.I32, 7);
    private static final FieldMeta PHOTO_FIELD = new FieldMeta(TType.STRUCT, 8);

    /**
     * Fields are boxed so that null can mean the field never arrived; write leaves null fields out
     * of the output.
     */
    private Long id;
    private String title;
    private String introduction;
    private String content;
    private String publishTime;
    private String departName;
    private Integer viewCnt;
    private TFile photo;

    public long getId() {
        // An item whose stream lacked field 1 reports id 0, so here 0 cannot be told apart from a
        // missing id.
        return id == null ? 0L : id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getDepartName() {
        return departName;
    }

    public int getViewCnt() {
        // Same rule as getId: a missing view count reads as 0.
        return viewCnt == null ? 0 : viewCnt;
    }

    public TFile getPhoto() {
        return photo;
    }

    @Override
    public void read(Protocol iprot) {
        // Fields are not cleared first, so reading into a used object keeps any value that the new
        // stream leaves out.
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // A known id with an unexpected wire type, e.g. field 7 sent as a string, is skipped
            // like an unknown id rather than stored.
            switch (field.id) {
                case 1:
                    if (field.type == TType.I64) {
                        id = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRING) {
                        title = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        introduction = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRING) {
                        content = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.STRING) {
                        publishTime = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == TType.STRING) {
                        departName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == TType.I32) {
                        viewCnt = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8:
                    if (field.type == TType.STRUCT) {
                        // A fresh TFile is made each time, so a repeated field 8 replaces the
                        // earlier photo. TFile.read stops at the nested stop marker, which leaves
                        // this loop at the next field of this item.
                        photo = new TFile();
                        photo.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
            }
            // This runs for stored, skipped and unknown fields alike, so every readFieldBegin is
            // paired before the next header is read.
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        // Fields go out in ascending id order, each only when set; an item with nothing set writes
        // just the stop marker.
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (title != null) {
            oprot.writeFieldBegin(TITLE_FIELD);
            oprot.writeString(title);
            oprot.writeFieldEnd();
        }
        if (introduction != null) {
            oprot.writeFieldBegin(INTRODUCTION_FIELD);
            oprot.writeString(introduction);
            oprot.writeFieldEnd();
        }
        if (content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD);
            oprot.writeString(content);
            oprot.writeFieldEnd();
        }
        if (publishTime != null) {
            oprot.writeFieldBegin(PUBLISHTIME_FIELD);
            oprot.writeString(publishTime);
            oprot.writeFieldEnd();
        }
        if (departName != null) {
            oprot.writeFieldBegin(DEPARTNAME_FIELD);
            oprot.writeString(departName);
            oprot.writeFieldEnd();
        }
        if (viewCnt != null) {
            oprot.writeFieldBegin(VIEWCNT_FIELD);
            oprot.writeI32(viewCnt);
            oprot.writeFieldEnd();
        }
        if (photo != null) {
            oprot.writeFieldBegin(PHOTO_FIELD);
            photo.write(oprot);
            oprot.writeFieldEnd();
        }
        // Ends the struct so that a reader's loop, such as read above, reaches its STOP break.
        oprot.writeFieldStop();
    }
}
