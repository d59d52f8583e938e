package com.belnevia.msc.openapi.gmessage;

/**
 * A group message as received: its id and how many recipients confirmed it.
 */
public class TGMessage {
    private Long id;
    private Integer confirmCount;

    public long getId() {
        return id == null ? 0L : id;
    }

    public int getConfirmCount() {
        return confirmCount == null ? 0 : confirmCount;
    }
}
