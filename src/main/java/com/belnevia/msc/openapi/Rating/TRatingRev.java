/*
 * Holds one stored comment and reads it from, or writes it to, a Thrift field protocol. The fields
 * are id (1, i64), bizId (2, string), content (3, string) and createTime (4, i64). read loops over
 * fields until STOP, and write emits only the non-null fields and then a STOP. Both sides depend
 * on the same ids and types, so changing one means changing the other.
 */
package com.belnevia.msc.openapi.Rating;

import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A comment (rating with review) as the server stored it: its id, the rated item, the text and
 * when it was made.
 */
public class TRatingRev implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Each FieldMeta pairs a wire type with a field id, and the cases in read repeat these same
     * ids and types.
     */
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta BIZID_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta CONTENT_FIELD = new FieldMeta(TType.STRING, 3);
    private static final FieldMeta CREATETIME_FIELD = new FieldMeta(TType.I64, 4);

    private Long id;
    private String bizId;
    private String content;
    private Long createTime;

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // A known id is read only when its wire type matches. A mismatch or an unknown id is
            // skipped, so that field keeps its earlier value (null on a new object) and unknown
            // fields don't stop parsing.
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
                        bizId = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        content = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.I64) {
                        createTime = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
            }
            // Ends the field whether it was read or skipped.
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        // Null fields are left out rather than written empty, so a reader sees them as absent and
        // keeps null.
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (bizId != null) {
            oprot.writeFieldBegin(BIZID_FIELD);
            oprot.writeString(bizId);
            oprot.writeFieldEnd();
        }
        if (content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD);
            oprot.writeString(content);
            oprot.writeFieldEnd();
        }
        if (createTime != null) {
            oprot.writeFieldBegin(CREATETIME_FIELD);
            oprot.writeI64(createTime);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the struct, and the loop in read needs it to finish.
        oprot.writeFieldStop();
    }
}
