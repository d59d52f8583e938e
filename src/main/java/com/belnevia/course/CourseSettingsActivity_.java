/*
 * Shows the timetable term passed in as a UserTerm: its year and term, its number of teaching
 * weeks and its current week. The same object is set as the RESULT_OK result under "user_term" as
 * soon as the screen is created. The opener therefore gets it back whenever the screen closes,
 * even if nothing changed.
 */
package com.belnevia.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import android.support.v4.app.ActivityCompat;
import unnamed.CourseUtils;
import unnamed.IntentBuilderBase;
import unnamed.UserTerm;

/**
 * The timetable's term ("userTerm" extra): year and term, its teaching weeks and the current
 * week. The term goes back to the opener as the "user_term" result.
 */
public class CourseSettingsActivity_ extends CourseBaseActivity {
    public static final String USER_TERM_EXTRA = "userTerm";
    public static final String USER_TERM_RESULT = "user_term";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_settings);
        titleBar.setTitleName(R.string.course_settings_title);

        UserTerm userTerm = (UserTerm) getIntent().getSerializableExtra(USER_TERM_EXTRA);
        // Without a term, no view is filled and no result is set, so the opener gets Android's
        // default cancelled result.
        if (userTerm == null) {
            return;
        }
        ((TextView) findViewById(R.id.course_settings_term)).setText(
                CourseUtils.formatTerm(this, userTerm.getYear(), userTerm.getTerm()));
        ((TextView) findViewById(R.id.course_settings_weeks)).setText(
                getString(R.string.course_weeks_count_format, userTerm.getNumOfWeek()));
        ((TextView) findViewById(R.id.course_settings_current_week)).setText(
                CourseUtils.formatWeek(this, userTerm.getCurrentWeek()));
        // The result is set in onCreate, not on exit, and its extra carries the UserTerm read
        // above.
        setResult(RESULT_OK, new Intent().putExtra(USER_TERM_RESULT, userTerm));
    }

    public static class IntentBuilder_ extends IntentBuilderBase<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CourseSettingsActivity_.class);
        }

        public IntentBuilder_ userTerm(UserTerm userTerm) {
            return putSerializable(USER_TERM_EXTRA, userTerm);
        }

        @Override
        public void startForResult(int requestCode) {
            // Needs an Activity context: the result comes back to that activity under requestCode.
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
        }
    }
}
