package com.belnevia.course.views;

import android.content.Context;

/**
 * A week grid cell as code creates it.
 */
public class CourseWeekCellView_ extends CourseWeekCellView {

    public CourseWeekCellView_(Context context) {
        super(context);
    }

    public static CourseWeekCellView build(Context context) {
        return new CourseWeekCellView_(context);
    }
}
