package com.belnevia.sdk.model.entity;

/**
 * A command a screen hands to the others through AbsActivity.doCommand: its code says what to do.
 */
public class Request {
    /** Close every open screen of the older generation (sent after signing out). */
    public static final int CLOSE_ALL = 4096;

    private final int code;

    public Request(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
