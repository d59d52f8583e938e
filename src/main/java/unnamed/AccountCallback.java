package unnamed;

/** Told when an account call starts, and whether it succeeded. */
public interface AccountCallback {
    void onStart();

    void onSuccess();

    void onError(Exception e);
}
