/*
 * Carries a mobile number and its verification code as a Thrift-style struct: read fills both
 * strings field by field until a STOP marker, and write emits each non-null field, then a stop
 * marker.
 */
package unnamed;

import org.apache.thrift.protocol.TType;

/**
 * A mobile number and the SMS code that proves it, for binding it to the account. Null fields
 * are left off the wire.
 */
public class MobileBinding implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Ids 1 and 2 must match the ids read checks, or a written value would be skipped when read
     * back.
     */
    private static final FieldMeta MOBILE_FIELD = new FieldMeta(TType.STRING, 1);
    private static final FieldMeta CODE_FIELD = new FieldMeta(TType.STRING, 2);

    private String mobile;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 1 && field.type == TType.STRING) {
                mobile = iprot.readString();
            } else if (field.id == 2 && field.type == TType.STRING) {
                verifyCode = iprot.readString();
            } else {
                // A field with another id, or with the right id but a non-string type, goes to
                // ProtocolUtil.skip by its type, so the read continues with the next field.
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (mobile != null) {
            oprot.writeFieldBegin(MOBILE_FIELD);
            oprot.writeString(mobile);
            oprot.writeFieldEnd();
        }
        if (verifyCode != null) {
            oprot.writeFieldBegin(CODE_FIELD);
            oprot.writeString(verifyCode);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
