package unnamed;

/**
 * Posted on the EventBus 2 default bus when the day selected in the daily timetable changes.
 */
public class CourseModeEvent {
    private final int day;

    private CourseModeEvent(int day) {
        this.day = day;
    }

    public static class Builder {
        private int day;

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        public CourseModeEvent build() {
            return new CourseModeEvent(day);
        }
    }
}
