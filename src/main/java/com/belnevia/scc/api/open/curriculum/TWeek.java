package com.belnevia.scc.api.open.curriculum;

/**
 * Day of the week a course is held on; its value runs from Monday 1 to Sunday 7.
 */
public enum TWeek {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private final int value;

    TWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value outside 1 to 7.
     */
    public static TWeek findByValue(int value) {
        for (TWeek week : values()) {
            if (week.value == value) {
                return week;
            }
        }
        return null;
    }
}
