package unnamed;

/**
 * What the timetable's parts (day pages, headers) ask of the screen that holds them.
 */
public interface CourseController {

    /** The weekday shown on the current daily page. */
    int getCurrentWeek();

    UserTerm getUserTerm();

    void setSelectedDay(int day);

    int getSelectedDay();

    /** Shows the daily page at the given index. */
    void setSelect(int index);
}
