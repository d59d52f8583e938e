/*
 * Draws a vertical strip of section letters, each in an equal slice of the view's height, and maps
 * a touch's y position to the letter under it. setSortTextSize replaces the letters and clears the
 * highlight. A press or drag reports each newly entered letter to the listener once and shows it
 * in the overlay; lifting or cancelling clears both. With no letters the view draws nothing and
 * passes touches on.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A-Z index at the side of a sorted list. It shows the section letters the list has; touching
 * or sliding over a letter reports it and shows it large in the given overlay TextView.
 */
public class SideBar extends View {

    public static final String[] ALL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The full A to Z plus "#" until setSortTextSize narrows it.
     */
    private String[] letters = ALL_LETTERS;
    /**
     * Highlighted slice index, -1 for none; it also stops repeat reports while the finger stays in
     * one slice.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    /**
     * Shows only these section letters, A to Z with "#" last.
     */
    public void setSortTextSize(String[] sections) {
        if (sections == null) {
            letters = new String[0];
        } else {
            List<String> sorted = new ArrayList<>(Arrays.asList(sections));
            // "#" sorts before letters in String order, so it is taken out before sorting and put
            // back last: {"#", "C", "A"} gives A, C, #.
            boolean hasHash = sorted.remove("#");
            java.util.Collections.sort(sorted);
            if (hasHash) {
                sorted.add("#");
            }
            letters = sorted.toArray(new String[sorted.size()]);
        }
        choose = -1;
        // The measured height depends on the letter count, so a new layout pass is needed, not
        // just a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = UIUtils.dip2px(24);
        // 18 dp per letter, with at least one slice so an empty bar does not ask for zero height.
        int wantedHeight = UIUtils.dip2px(18) * Math.max(1, letters.length);
        // An exact parent width is used as given; otherwise the bar asks for 24 dp whatever the
        // limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : wantedWidth;
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / letters.length;
        // Text is 70% of a slice, capped at 12 dp: ten letters in 300 px give 30 px slices and 21
        // px text before the cap.
        paint.setTextSize(Math.min(singleHeight * 0.7f, UIUtils.dip2px(12)));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#52C7CA") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The baseline sits half a text size below the middle of slice i, which roughly
            // centres the letter.
            float yPos = singleHeight * i + singleHeight / 2f + paint.getTextSize() / 2f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return super.dispatchTouchEvent(event);
        }
        final int action = event.getAction();
        final float y = event.getY();
        // Slice under the finger: y 95 in a 300 px view with 10 letters gives 3.16, so index 3;
        // indexes outside the letter range are ignored below.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (choose != c && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the whole gesture stays with this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
