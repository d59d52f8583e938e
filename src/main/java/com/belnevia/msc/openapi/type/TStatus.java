package com.belnevia.msc.openapi.type;

/**
 * State of a record on the server, sent as its id.
 */
public enum TStatus {
    ENABLED(1);

    private final int id;

    TStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
