package com.belnevia.msc.openapi.type;

/**
 * State of a record on the server: enabled or disabled.
 */
public enum TStatus {
    DISABLED(0),
    ENABLED(1);

    private final int id;

    TStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id this client does not know. */
    public static TStatus fromId(int id) {
        for (TStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
