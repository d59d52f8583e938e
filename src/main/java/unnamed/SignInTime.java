package unnamed;

import org.apache.thrift.protocol.TType;

/**
 * Identity-service struct. The app reads none of its fields, so read consumes the struct from the
 * reply.
 */
public class SignInTime {
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }
}
