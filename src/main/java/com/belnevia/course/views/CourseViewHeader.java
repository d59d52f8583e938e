/*
 * Builds the week grid's head row: one equal-width column per weekday of the term. Each column is
 * labelled with the weekday name and, when the term has a start date, the MM/dd date of that day
 * in the selected week. setUserTerm clears and rebuilds every column on each call.
 */
package com.belnevia.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.CourseUtils;
import unnamed.UserTerm;

/**
 * The head row of the week grid: one column per weekday with its name and, when the term has a
 * start date, its date in the selected week.
 */
public class CourseViewHeader extends LinearLayout {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public CourseViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setUserTerm(UserTerm userTerm) {
        removeAllViews();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        int[] days = CourseUtils.getWeekNumbers(getContext(), userTerm);
        for (int i = 0; i < days.length; i++) {
            TextView column = new TextView(getContext());
            column.setGravity(Gravity.CENTER);
            String text = CourseUtils.formatWeekDay(getContext(), days[i]);
            // A start date of 0 or less counts as none, so only the names are shown.
            if (userTerm.getStartDate() > 0) {
                // Counts whole days from the start date, which is taken as weekday 1 of week 1.
                // Week 3, day 2 gives (2·7 + 1) = 15 days later. The 7L keeps the sum in long
                // before it is multiplied by DAY_MS.
                long date = userTerm.getStartDate()
                        + ((userTerm.getSelectWeek() - 1) * 7L + days[i] - 1) * DAY_MS;
                text += "\n" + dateFormat.format(date);
            }
            column.setText(text);
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
