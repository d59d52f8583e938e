package unnamed;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * The binary encoding: libthrift's TBinaryProtocol over the given transport.
 */
public class BinaryProtocol extends Protocol {

    public BinaryProtocol(TTransport transport) {
        super(new TBinaryProtocol(transport));
    }
}
