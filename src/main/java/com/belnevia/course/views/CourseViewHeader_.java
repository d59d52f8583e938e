package com.belnevia.course.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week grid's head row as layouts and code create it.
 */
public class CourseViewHeader_ extends CourseViewHeader {

    public CourseViewHeader_(Context context) {
        super(context);
    }

    public CourseViewHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CourseViewHeader build(Context context) {
        return new CourseViewHeader_(context);
    }
}
