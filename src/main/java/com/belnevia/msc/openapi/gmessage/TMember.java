/*
 * Holds one group member and reads or writes it as a struct of numbered fields. read takes headers
 * until STOP, stores id, name and avatar when their types match, and skips the others. write emits
 * the non-null fields and a stop marker. Members are nested in TGroup's member list, so each
 * member's stop marker is what lets TGroup move to the next element.
 */
package com.belnevia.msc.openapi.gmessage;

import com.belnevia.msc.openapi.type.TFile;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A member of a message group: the user id, name and avatar.
 */
public class TMember implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta NAME_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta AVATAR_FIELD = new FieldMeta(TType.STRUCT, 3);

    private Long id;
    private String name;
    private TFile avatar;

    public long getId() {
        return id == null ? 0L : id;
    }

    /**
     * Null here drops field 1 from write, and getId then reports 0.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The avatar has no setter and comes only from read. write sends it back when present, so a
     * member read from a reply keeps its avatar when written into a group.
     */
    public TFile getAvatar() {
        return avatar;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // A known id with a mismatched type is skipped, not stored.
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
                        name = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRUCT) {
                        // A new TFile is made for each occurrence of field 3, replacing any
                        // earlier avatar.
                        avatar = new TFile();
                        avatar.read(iprot);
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
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        if (avatar != null) {
            oprot.writeFieldBegin(AVATAR_FIELD);
            avatar.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
