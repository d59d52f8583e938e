/*
 * Holds a sign-in credential's four optional fields and moves them through a Protocol. read loops
 * over field headers until the stop marker, keeping a field only when both its id and wire type
 * match, and skipping the rest. write emits only the non-null fields, in id order 1 to 4, then the
 * stop marker. The FieldMeta constants give write its headers, while read checks ids by literal
 * number, so the two must stay in step.
 */
package unnamed;

import org.apache.thrift.protocol.TType;

/**
 * A sign-in credential: its type, name (e.g. the phone number), value (e.g. a verify code) and the
 * account it belongs to. Null fields are left off the wire.
 */
public class Credential implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Ids 1 to 4 here must match the ids read tests for, or written fields come back skipped.
     */
    private static final FieldMeta TYPE_FIELD = new FieldMeta(TType.I32, 1);
    private static final FieldMeta NAME_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta VALUE_FIELD = new FieldMeta(TType.STRING, 3);
    private static final FieldMeta ACCOUNT_FIELD = new FieldMeta(TType.STRING, 4);

    private CredentialType type;
    private String name;
    private String value;
    private String accountId;

    public void setType(CredentialType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 1 && field.type == TType.I32) {
                // fromId gives null for an unknown id, so the type is then dropped on the next
                // write.
                type = CredentialType.fromId(iprot.readI32());
            } else if (field.id == 2 && field.type == TType.STRING) {
                name = iprot.readString();
            } else if (field.id == 3 && field.type == TType.STRING) {
                value = iprot.readString();
            } else if (field.id == 4 && field.type == TType.STRING) {
                accountId = iprot.readString();
            } else {
                // A known id with the wrong wire type lands here too, and that field keeps its
                // earlier value.
                ProtocolUtil.skip(iprot, field.type);
            }
            // Ends every field, skipped ones included, before the next header is read.
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (type != null) {
            oprot.writeFieldBegin(TYPE_FIELD);
            oprot.writeI32(type.getId());
            oprot.writeFieldEnd();
        }
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        if (value != null) {
            oprot.writeFieldBegin(VALUE_FIELD);
            oprot.writeString(value);
            oprot.writeFieldEnd();
        }
        if (accountId != null) {
            oprot.writeFieldBegin(ACCOUNT_FIELD);
            oprot.writeString(accountId);
            oprot.writeFieldEnd();
        }
        // Without this marker read would never see STOP and would not end its loop.
        oprot.writeFieldStop();
    }
}
