package unnamed;

/**
 * Posted on the EventBus 2 default bus when the stored courses have changed and the timetable
 * should show them again.
 */
public class CourseRefreshEvent {
}
