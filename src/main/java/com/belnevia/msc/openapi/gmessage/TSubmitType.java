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
}
