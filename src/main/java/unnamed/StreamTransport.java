package unnamed;

import org.apache.thrift.transport.TIOStreamTransport;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transport over plain Java streams: libthrift's TIOStreamTransport.
 */
public class StreamTransport extends TIOStreamTransport {

    public StreamTransport(InputStream in) {
        super(in);
    }

    public StreamTransport(OutputStream out) {
        super(out);
    }

    public StreamTransport(InputStream in, OutputStream out) {
        super(in, out);
    }
}
