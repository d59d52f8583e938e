package unnamed;

import org.apache.thrift.protocol.TType;

/**
 * Identity-service struct. The app reads none of its fields, so read consumes the struct from the
 * reply and write sends an empty one.
 */
public class SessionQuery implements SerializableStruct {
    private static final long serialVersionUID = 1L;

    @Override
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }

    @Override
    public void write(Protocol oprot) {
        oprot.writeFieldStop();
    }
}
