package com.belnevia.course.views;

import android.content.Context;
import android.os.Build;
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
     * there is one). Once the view has its size, where the text is higher than the view, the room
     * and then the name lose lines (the last one kept shortened with …), down to one line each,
     * until the last line stays inside the view.
     */
    static void setLines(TextView view, String name, String room, String last) {
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        String at = room == null ? null : "@" + room;
        String text = join(name, at, last);
        if (width > 0) {
            int nameLines = layout(view, name, width).getLineCount();
            int roomLines = at == null ? 0 : layout(view, at, width).getLineCount();
            while ((nameLines > 1 || roomLines > 1) && layout(view, text, width).getHeight() > height) {
                if (roomLines > 1) {
                    roomLines--;
                } else {
                    nameLines--;
                }
                text = join(cut(view, name, nameLines, width), at == null ? null : cut(view, at, roomLines, width), last);
            }
        }
        view.setText(text);
    }

    private static String join(String name, String room, String last) {
        return name + (room == null ? "" : "\n" + room) + (last == null ? "" : "\n" + last);
    }

    /** The text cut to its first lines at the width, the last of them shortened (…). */
    private static String cut(TextView view, String text, int lines, int width) {
        Layout layout = layout(view, text, width);
        if (layout.getLineCount() <= lines) {
            return text;
        }
        int start = layout.getLineStart(lines - 1);
        return text.substring(0, start) + TextUtils.ellipsize(text.substring(start), view.getPaint(), width, TextUtils.TruncateAt.END);
    }

    /**
     * The text laid out at the width as the view lays it out: with its line spacing, breaks and
     * (from Android 9) the fallback fonts' line heights.
     */
    private static Layout layout(TextView view, String text, int width) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new StaticLayout(text, view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setUseLineSpacingFromFallbacks(view.isFallbackLineSpacing())
                .build();
    }

    public void showCourseDetail(CourseEntity course) {
        CourseDetailActivity_.intent(getContext()).course(course.toCourse()).start();
    }
}
