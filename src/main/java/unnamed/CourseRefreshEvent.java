package unnamed;

/**
 * Posted on CacheManager when the stored courses have changed and the timetable should show them
 * again.
 */
public class CourseRefreshEvent {
}
