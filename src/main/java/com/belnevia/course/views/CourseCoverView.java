package com.belnevia.course.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belnevia.course.CourseDetailActivity_;
import com.belnevia.njxzxy.R;

import unnamed.CourseEntity;
import unnamed.CourseUtils;

/**
 * A cover in the cover flow of courses sharing a slot: the course's name, room, weekday and
 * lessons.
 */
public class CourseCoverView extends TextView {
    private CourseEntity course;

    public CourseCoverView(Context context) {
        this(context, null);
    }

    public CourseCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setCourse(CourseEntity course) {
        this.course = course;
        StringBuilder time = new StringBuilder();
        if (course.getWeek() != null) {
            time.append(CourseUtils.formatWeekDay(getContext(), course.getWeek().getValue())).append(' ');
        }
        time.append(getContext().getString(R.string.course_lessons_format, course.getBt(), course.getEt()));
        setLines(this, String.valueOf(course.getCourseName()), course.getClassroom(), time.toString());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (course != null) {
            setCourse(course);
        }
    }

    /**
     * Sets the view's text: the name, "@" and the room (when there is one) and the last line (when
     * there is one). Once the view has its size, the room is shortened (…) to one line and the name
     * to the lines left above the last line, so the last line stays inside the view.
     */
    static void setLines(TextView view, String name, String room, String last) {
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        String rest = (room == null ? "" : "\n" + shorten(view, "@" + room, width)) + (last == null ? "" : "\n" + last);
        String text = name + rest;
        if (width > 0) {
            Layout names = layout(view, name, width);
            for (int lines = names.getLineCount(); lines > 1 && layout(view, text, width).getHeight() > height; lines--) {
                int start = names.getLineStart(lines - 2);
                text = name.substring(0, start) + shorten(view, name.substring(start), width) + rest;
            }
        }
        view.setText(text);
    }

    /** The text shortened (…) to one line of the width, or whole while the width is unknown. */
    private static String shorten(TextView view, String text, int width) {
        return width > 0 ? TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END).toString() : text;
    }

    private static Layout layout(TextView view, String text, int width) {
        return new StaticLayout(text, view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
    }

    public void showCourseDetail(CourseEntity course) {
        CourseDetailActivity_.intent(getContext()).course(course.toCourse()).start();
    }
}
