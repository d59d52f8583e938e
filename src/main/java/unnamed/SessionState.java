package unnamed;

/**
 * State of the current session as the identity service reports it, sent as an i32 id.
 */
public enum SessionState {
    VALID(0),
    INVALID(1);

    private final int id;

    SessionState(int id) {
        this.id = id;
    }

    /**
     * Null for an id this client does not know.
     */
    public static SessionState fromId(int id) {
        for (SessionState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return null;
    }
}
