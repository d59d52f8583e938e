/*
 * Shows the timetable term and, optionally, the weekday-and-lesson slot a course is being looked
 * up for, all read from intent extras set through IntentBuilder_. The term line joins the term
 * name with the selected week. The slot line is filled only when both the weekday and the lesson
 * are positive.
 */
package com.belnevia.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import android.support.v4.app.ActivityCompat;
import unnamed.CourseUtils;
import unnamed.IntentBuilderBase;
import unnamed.UserTerm;

/**
 * Looking for a course for a slot of the timetable: shows the term ("userTerm" extra) and, when
 * given, the weekday ("week") and lesson ("lesson") of the slot.
 */
public class CourseSearchActivity_ extends CourseBaseActivity {
    public static final String USER_TERM_EXTRA = "userTerm";
    public static final String WEEK_EXTRA = "week";
    public static final String LESSON_EXTRA = "lesson";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        titleBar.setTitleName(R.string.course_search_title);

        UserTerm userTerm = (UserTerm) getIntent().getSerializableExtra(USER_TERM_EXTRA);
        // Without a term, the term view is left unset.
        if (userTerm != null) {
            ((TextView) findViewById(R.id.course_search_term)).setText(
                    CourseUtils.formatTerm(this, userTerm.getYear(), userTerm.getTerm()) + " "
                            + CourseUtils.formatWeek(this, userTerm.getSelectWeek()));
        }
        // Missing extras read as 0, which the check below treats as no slot, so week and lesson
        // must be set together for the slot line to show.
        int week = getIntent().getIntExtra(WEEK_EXTRA, 0);
        int lesson = getIntent().getIntExtra(LESSON_EXTRA, 0);
        // A single lesson is shown as a range from itself to itself: lesson 3 fills the lessons
        // format with 3 and 3.
        if (week > 0 && lesson > 0) {
            ((TextView) findViewById(R.id.course_search_slot)).setText(
                    CourseUtils.formatWeekDay(this, week) + " "
                            + getString(R.string.course_lessons_format, lesson, lesson));
        }
    }

    public static class IntentBuilder_ extends IntentBuilderBase<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CourseSearchActivity_.class);
        }

        public IntentBuilder_ userTerm(UserTerm userTerm) {
            return putSerializable(USER_TERM_EXTRA, userTerm);
        }

        /**
         * The int goes straight into the intent, unlike userTerm, which goes through
         * putSerializable.
         */
        public IntentBuilder_ week(int week) {
            intent.putExtra(WEEK_EXTRA, week);
            return this;
        }

        public IntentBuilder_ lesson(int lesson) {
            intent.putExtra(LESSON_EXTRA, lesson);
            return this;
        }

        @Override
        public void startForResult(int requestCode) {
            // The builder's context is cast to Activity, so it must be an Activity for the result
            // to come back under requestCode.
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
        }
    }
}
