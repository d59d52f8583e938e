package unnamed;

/** Told how signing out went: logged out, then the local data to clean up, or the failure. */
public interface SessionCallback {
    void onLoggedOut();

    void onCleanup();

    void onError(Exception e);
}
