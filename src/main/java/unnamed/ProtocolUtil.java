package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Skips a value of the given wire type: libthrift's TProtocolUtil.skip.
 */
public final class ProtocolUtil {

    private ProtocolUtil() {
    }

    public static void skip(Protocol prot, byte type) {
        try {
            TProtocolUtil.skip(prot.getProtocol(), type);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}
