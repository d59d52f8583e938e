/*
 * Shows one course's name, room, time and teaching weeks, read from the serializable TCourse that
 * IntentBuilder_.course puts in the launching intent. The static intent() returns that builder.
 * onCreate fills the views once, and when no course came it stops after setting the title.
 */
package com.belnevia.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.curriculum.TCourse;

import android.support.v4.app.ActivityCompat;
import unnamed.CourseUtils;
import unnamed.IntentBuilderBase;

/**
 * One course: its name, classroom, weekday and lessons (with the school's time text) and the
 * teaching weeks it runs in. Opened with the course in the "course" extra.
 */
public class CourseDetailActivity_ extends CourseBaseActivity {
    /**
     * The key is shared by the builder's course() and the read in onCreate, so the two must stay
     * the same.
     */
    public static final String COURSE_EXTRA = "course";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        titleBar.setTitleName(R.string.course_detail_title);

        TCourse course = (TCourse) getIntent().getSerializableExtra(COURSE_EXTRA);
        // With no extra, no field below is set and only the title shows.
        if (course == null) {
            return;
        }
        ((TextView) findViewById(R.id.course_detail_name)).setText(course.getCourseName());
        ((TextView) findViewById(R.id.course_detail_classroom)).setText(course.getClassroom());
        // The time line joins up to three parts, each skipped when absent: the weekday, the lesson
        // range, then the school's own time text. With weekday only, it ends in "<weekday> ". With
        // no weekday and no lessons, it starts with a space. trim() then drops the stray space
        // left by a skipped part.
        StringBuilder time = new StringBuilder();
        if (course.getWeek() != null) {
            time.append(CourseUtils.formatWeekDay(this, course.getWeek().getValue())).append(' ');
        }
        if (course.getBt() != null && course.getEt() != null) {
            time.append(getString(R.string.course_lessons_format, course.getBt(), course.getEt()));
        }
        if (!TextUtils.isEmpty(course.getCourseTime())) {
            time.append(' ').append(course.getCourseTime());
        }
        ((TextView) findViewById(R.id.course_detail_time)).setText(time.toString().trim());
        String weeks = course.getWeeksName();
        // The school's weeks text wins. Only when it is empty is the numeric list joined with
        // commas, so weeks [1, 2, 3] become "1,2,3" inside the list format. With neither, the
        // empty or null name is passed through as it is.
        if (TextUtils.isEmpty(weeks) && course.getWeeks() != null && !course.getWeeks().isEmpty()) {
            weeks = getString(R.string.course_weeks_list_format, TextUtils.join(",", course.getWeeks()));
        }
        ((TextView) findViewById(R.id.course_detail_weeks)).setText(weeks);
    }

    public static class IntentBuilder_ extends IntentBuilderBase<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CourseDetailActivity_.class);
        }

        public IntentBuilder_ course(TCourse course) {
            return putSerializable(COURSE_EXTRA, course);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity, the result comes back to it under requestCode. Any other context
            // can't receive a result, and Android needs FLAG_ACTIVITY_NEW_TASK to start an
            // activity from one.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, options);
            }
        }
    }
}
