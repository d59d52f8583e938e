/*
 * Reads and writes a service's error as struct fields 1 (i32 code) and 2 (string message). The
 * caller opens and closes the surrounding struct. read loops until STOP and keeps the last value
 * of each known field.
 */
package unnamed;

import org.apache.thrift.protocol.TType;

/**
 * The error a service sends in reply field 1: a code and a message, read from the reply struct.
 */
public class ServiceException extends Exception implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Field headers shared by every write.
     */
    private static final FieldMeta CODE_FIELD = new FieldMeta(TType.I32, 1);
    private static final FieldMeta MESSAGE_FIELD = new FieldMeta(TType.STRING, 2);

    private int code;
    private String message;

    public ServiceException() {
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // A known id with an unexpected type is skipped rather than misread.
            if (field.id == 1 && field.type == TType.I32) {
                code = iprot.readI32();
            } else if (field.id == 2 && field.type == TType.STRING) {
                message = iprot.readString();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        oprot.writeFieldBegin(CODE_FIELD);
        oprot.writeI32(code);
        oprot.writeFieldEnd();
        // A null message is left out, so reading the result back leaves the message null.
        if (message != null) {
            oprot.writeFieldBegin(MESSAGE_FIELD);
            oprot.writeString(message);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
