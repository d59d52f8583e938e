package com.belnevia.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belnevia.course.CourseDetailActivity_;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseEntity;

/**
 * A course in the week grid, or several courses held in the same slot: shows the first one's
 * name and room, and how many there are when more than one.
 */
public class CourseWeekCellView extends TextView {
    private final List<CourseEntity> courses = new ArrayList<>();

    public CourseWeekCellView(Context context) {
        this(context, null);
    }

    public CourseWeekCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFBBDEFB);
    }

    public void setCourse(CourseEntity course) {
        courses.clear();
        courses.add(course);
        show();
    }

    public void addCourse(CourseEntity course) {
        courses.add(course);
        show();
    }

    public List<CourseEntity> getCourses() {
        return courses;
    }

    public boolean hasMultipleCourses() {
        return courses.size() > 1;
    }

    /**
     * Opens the (first) course's detail.
     */
    public void showCourseDetail() {
        CourseDetailActivity_.intent(getContext()).course(courses.get(0).toCourse()).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!courses.isEmpty()) {
            show();
        }
    }

    private void show() {
        CourseEntity first = courses.get(0);
        CourseCoverView.setLines(this, String.valueOf(first.getCourseName()), first.getClassroom(),
                courses.size() > 1 ? "(" + courses.size() + ")" : null);
    }
}
