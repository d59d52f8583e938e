/*
 * Builds one equal-width tab per weekday of the term and shows the selected one in bold.
 * setUserTerm rebuilds all tabs and reapplies the remembered selection. A tap only forwards its
 * index to the context when that context is a CourseController, while setSelect here only restyles
 * the tabs.
 */
package com.belnevia.course.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CourseController;
import unnamed.CourseUtils;
import unnamed.UserTerm;

/**
 * The tabs above the daily pages, one per weekday; the selected one is bold, and tapping a tab
 * asks the screen (a CourseController) to show that day's page.
 */
public class CourseViewDailyHeader extends LinearLayout {
    /**
     * Index of the bold tab. It is kept across setUserTerm, so a rebuild keeps the same position.
     * An index past the last tab leaves no tab bold.
     */
    private int selected;

    public CourseViewDailyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setUserTerm(UserTerm userTerm) {
        removeAllViews();
        int[] days = CourseUtils.getWeekNumbers(getContext(), userTerm);
        for (int i = 0; i < days.length; i++) {
            // Copied into a final local so each listener keeps its own tab's position, which is an
            // index into days, not a weekday number.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(CourseUtils.formatWeekDay(getContext(), days[i]));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof CourseController) {
                        ((CourseController) getContext()).setSelect(index);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelect(selected);
    }

    public void setSelect(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
