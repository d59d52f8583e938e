package unnamed;

/**
 * A read or write on a Protocol failed: the unchecked form of libthrift's TProtocolException and
 * TTransportException.
 */
public class ProtocolException extends ClientException {

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
