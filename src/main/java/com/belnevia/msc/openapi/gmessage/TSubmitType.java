package com.belnevia.msc.openapi.gmessage;

/**
 * When a group message goes out: now, or at its send time.
 */
public enum TSubmitType {
    SEND_NOW(1),
    SEND_LATER(2);

    private final int id;

    TSubmitType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id this client does not know. */
    public static TSubmitType fromId(int id) {
        for (TSubmitType value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
