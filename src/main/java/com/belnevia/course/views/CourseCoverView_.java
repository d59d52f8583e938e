package com.belnevia.course.views;

import android.content.Context;

/**
 * A cover of the course cover flow as code creates it.
 */
public class CourseCoverView_ extends CourseCoverView {

    public CourseCoverView_(Context context) {
        super(context);
    }

    public static CourseCoverView build(Context context) {
        return new CourseCoverView_(context);
    }
}
