package com.belnevia.course.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The week grid's head row as its layout creates it.
 */
public class CourseViewHeader_ extends CourseViewHeader {

    public CourseViewHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
