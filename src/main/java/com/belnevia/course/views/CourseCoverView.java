package com.belnevia.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belnevia.course.CourseDetailActivity_;
import com.belnevia.njxzxy.R;

import unnamed.CourseEntity;
import unnamed.CourseUtils;

/**
 * A cover in the cover flow of courses sharing a slot: the course's name, room, weekday and
 * lessons.
 */
public class CourseCoverView extends TextView {

    public CourseCoverView(Context context) {
        this(context, null);
    }

    public CourseCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setCourse(CourseEntity course) {
        StringBuilder text = new StringBuilder(String.valueOf(course.getCourseName()));
        if (course.getClassroom() != null) {
            text.append("\n@").append(course.getClassroom());
        }
        text.append('\n');
        if (course.getWeek() != null) {
            text.append(CourseUtils.formatWeekDay(getContext(), course.getWeek().getValue())).append(' ');
        }
        text.append(getContext().getString(R.string.course_lessons_format, course.getBt(), course.getEt()));
        setText(text);
    }

    public void showCourseDetail(CourseEntity course) {
        CourseDetailActivity_.intent(getContext()).course(course.toCourse()).start();
    }
}
