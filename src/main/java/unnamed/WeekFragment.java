/*
 * Builds a scrolling list with one text row per course of the given term that falls on the weekday
 * in the "week" argument. CourseDao supplies the term's courses; each row shows the lesson range,
 * the name and, when set, the classroom. If no course matches, a single placeholder row is shown
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import java.util.List;

/**
 * One page of the daily timetable: the courses held on the weekday given in the "week" argument,
 * in the selected week of the term given in "user_term", by first lesson.
 */
public class WeekFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);

        // Unboxing means a missing "week" argument throws a NullPointerException here.
        int weekDay = (Integer) getArguments().getSerializable("week");
        UserTerm userTerm = (UserTerm) getArguments().getSerializable("user_term");
        int pad = CourseUtils.dpToPx(getContext(), 12f);
        List<CourseEntity> courses = CourseDao.loadCourses(getContext(), userTerm);
        for (CourseEntity course : courses) {
            // A course is kept only when its week value equals the weekday argument exactly.
            if (course.getWeek().getValue() != weekDay) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setText(getString(R.string.course_lessons_format, course.getBt(), course.getEt())
                    + "  " + course.getCourseName()
                    + (course.getClassroom() == null ? "" : "  @" + course.getClassroom()));
            list.addView(row);
        }
        // No children means no course matched the weekday, since rows are only added for matches.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(getContext());
            empty.setPadding(pad, pad, pad, pad);
            empty.setText(R.string.course_no_course);
            list.addView(empty);
        }
        return scroll;
    }
}
