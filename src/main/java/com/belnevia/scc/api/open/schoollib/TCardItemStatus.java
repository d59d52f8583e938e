/*
 * Lists card item statuses, each with a fixed integer wire code; findByValue maps a code back to
 * its constant.
 */
package com.belnevia.scc.api.open.schoollib;

public enum TCardItemStatus {
    NORMAL(0),
    EXPIRED(1),
    RETURNED(9);

    private final int value;

    private TCardItemStatus(final int value) {
        this.value = value;
    }

    /**
     * The known codes are 0, 1 and 9; any other value, such as 2, falls through the switch and
     * gives null instead of an exception.
     */
    public static TCardItemStatus findByValue(final int value) {
        TCardItemStatus _enum = null;
        switch (value) {
            case 0: {
                _enum = TCardItemStatus.NORMAL;
                break;
            }
            case 1: {
                _enum = TCardItemStatus.EXPIRED;
                break;
            }
            case 9: {
                _enum = TCardItemStatus.RETURNED;
                break;
            }
        }
        return _enum;
    }

    public int getValue() {
        return this.value;
    }
}
