package unnamed;

/**
 * Kind of a sign-in credential, sent as an i32 id.
 */
public enum CredentialType {
    IDS(1);

    private final int id;

    CredentialType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an id this client does not know.
     */
    public static CredentialType fromId(int id) {
        for (CredentialType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
