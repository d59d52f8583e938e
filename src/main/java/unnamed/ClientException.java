package unnamed;

/**
 * Failure of a service call on the client side (transport, protocol or an application error the
 * server reports in place of a reply): the unchecked form of libthrift's TException, so the
 * generated calls can declare it without forcing callers to catch it.
 */
public class ClientException extends RuntimeException {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
