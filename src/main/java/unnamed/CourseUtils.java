package unnamed;

import android.content.Context;
import android.util.TypedValue;

import java.text.DateFormatSymbols;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.module.basis.comm.publicclazz.LoginUserInfo;

/**
 * Sums and texts of the timetable.
 */
public final class CourseUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Weekdays of the timetable's columns and daily pages, Monday (1) to Sunday (7). */
    private static final int[] WEEK_DAYS = {1, 2, 3, 4, 5, 6, 7};

    private CourseUtils() {
    }

    /**
     * Whether the signed-in user is a teacher.
     */
    public static boolean isTeacher(Context context) {
        LoginUserInfo user = SystemManager.getInstance().getLoginUserInfo();
        return user != null && "TEACHER".equals(user.userRole);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * How many weeks the week picker offers: the term's teaching weeks, at least one.
     */
    public static int getWeekCount(int numOfWeek) {
        return Math.max(1, numOfWeek);
    }

    public static String formatWeek(Context context, int week) {
        return context.getString(R.string.course_week_format, week);
    }

    public static String formatTerm(Context context, int year, int term) {
        return context.getString(R.string.course_term_format, year, year + 1, term);
    }

    /**
     * Short name of a weekday, Monday (1) to Sunday (7), in the device's language.
     */
    public static String formatWeekDay(Context context, int weekDay) {
        // DateFormatSymbols counts from Sunday (1) to Saturday (7).
        return new DateFormatSymbols().getShortWeekdays()[weekDay % 7 + 1];
    }

    /**
     * The teaching week today falls in, counting from the term's start date (week 1) and kept
     * within the term's weeks. Before the start, or with no start date, it is week 1.
     */
    public static int calculateCurrentWeek(long startDate, UserTerm userTerm) {
        long now = System.currentTimeMillis();
        if (startDate <= 0 || now < startDate) {
            return 1;
        }
        int week = (int) ((now - startDate) / DAY_MS / 7) + 1;
        return Math.min(week, getWeekCount(userTerm.getNumOfWeek()));
    }

    /**
     * The weekdays the timetable shows, in column order.
     */
    public static int[] getWeekNumbers(Context context, UserTerm userTerm) {
        return WEEK_DAYS.clone();
    }

    /**
     * Rows of the week grid: one per lesson, at least one.
     */
    public static int lessonsToCells(int maxLesson) {
        return Math.max(1, maxLesson);
    }
}
