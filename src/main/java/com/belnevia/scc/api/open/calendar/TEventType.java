package com.belnevia.scc.api.open.calendar;

/**
 * Type of a calendar event, sent as an i32 value.
 */
public enum TEventType {
    GENERAL(0);

    private final int value;

    TEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value this client does not know.
     */
    public static TEventType findByValue(int value) {
        for (TEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
