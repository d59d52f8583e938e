/*
 * Binds one TCourse into a row of text views and opens the course detail screen when the row is
 * tapped. The CardCourseItemView_ subclass inflates the row and fills the view fields. bindView
 * and openDetail then read the course from the model with no null checks.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.course.CourseDetailActivity_;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.curriculum.TCourse;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.Analytics;
import unnamed.WeekUtils;

/**
 * One course row. model.getContent() must be non-null whenever bindView or openDetail runs.
 */
public class CardCourseItemView extends BaseItemModel<TCourse> {

    TextView courseNameView;

    TextView courseTimeView;

    TextView addressView;

    TextView weekView;

    TextView addButton;

    TextView lessonView;

    public CardCourseItemView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        TCourse course = model.getContent();
        courseTimeView.setText(course.getCourseTime());
        addressView.setText(course.getClassroom());
        courseNameView.setText(course.getCourseName());
        // Formats the course's bt and et values into the lesson string resource.
        lessonView.setText(getContext().getString(R.string.tab_new_main_hot_course_lession, course.getBt(), course.getEt()));
        // A non-empty weeks name is used as is; otherwise WeekUtils formats the raw weeks value.
        weekView.setText(getContext().getString(R.string.tab_new_main_hot_course_week,
                TextUtils.isEmpty(course.getWeeksName())? WeekUtils.formatWeeks(course.getWeeks()):course.getWeeksName()));
        // A sysFlag of 0 enables the name and hides the add button; any other value disables both
        // and shows the add button.
        if(course.getSysFlag() == 0) {
            courseNameView.setEnabled(true);
            addButton.setEnabled(true);
            addButton.setVisibility(View.GONE);
        } else {
            courseNameView.setEnabled(false);
            addButton.setEnabled(false);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    void openDetail() {
        TCourse course = model.getContent();
        // Passes the whole course to the detail activity, then logs course_detail.
        CourseDetailActivity_.intent(getContext()).course(course).start();
        Analytics.onEvent(getContext(), "course_detail");
    }

}
