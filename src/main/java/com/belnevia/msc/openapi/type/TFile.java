/*
 * Carries a server file record between the stream and the app. read decodes fields 1 to 4 until a
 * STOP header, skipping unknown ids and wrongly typed values, and write encodes the non-null
 * fields followed by a stop marker. It is nested in other structs, such as a news photo or a
 * member avatar, so its stop marker marks where the outer reader resumes.
 */
package com.belnevia.msc.openapi.type;

import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A file kept by the server (e.g. a photo): its id, name, the address it is served at and the
 * address of its thumbnail.
 */
public class TFile implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Ids follow the wire: url is field 2, thumbUrl 3 and name 4. The read switch uses the same
     * numbers as literals.
     */
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta URL_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta THUMBURL_FIELD = new FieldMeta(TType.STRING, 3);
    private static final FieldMeta NAME_FIELD = new FieldMeta(TType.STRING, 4);

    /**
     * The id has no getter, but it is still read and written, so it survives a read followed by a
     * write.
     */
    private Long id;
    private String url;
    private String thumbUrl;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Fields may arrive in any order; each is matched by its id, and a repeated id
            // overwrites the earlier value.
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
                        url = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        thumbUrl = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRING) {
                        name = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        // Fields are written in ascending id order, each only when set; absent fields stay null
        // and read back as null.
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (url != null) {
            oprot.writeFieldBegin(URL_FIELD);
            oprot.writeString(url);
            oprot.writeFieldEnd();
        }
        if (thumbUrl != null) {
            oprot.writeFieldBegin(THUMBURL_FIELD);
            oprot.writeString(thumbUrl);
            oprot.writeFieldEnd();
        }
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
