package unnamed;

/**
 * Result of an asynchronous service call: onComplete with the result, or onError with the failure
 * (a ServiceException the server sent, or a ClientException).
 */
public interface NewsCallback<T> {

    void onComplete(T result);

    void onError(Exception e);
}
