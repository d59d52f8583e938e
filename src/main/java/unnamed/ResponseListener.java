package unnamed;

/**
 * Result of a RequestClient request, on the main thread. The url is the one requested, so one
 * listener can tell its requests apart; payloads are the objects passed with the request.
 */
public interface ResponseListener {

    /**
     * @param response the data the server sent, as JSON text
     */
    void onSuccess(String url, String response, Object... payloads);

    /**
     * @param responseCode the server's error code, or the HTTP status, or -1 when no answer came
     */
    void onFailure(String url, int responseCode, String errorContent, Object... payloads);
}
