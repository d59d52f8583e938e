package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Holds an EditText inside a ScrollView. While a touch starts on the text and the text can still
 * scroll, the parent ScrollView is kept from taking the gesture, so the text scrolls instead.
 */
public class NestLinearLayout extends LinearLayout {

    private ScrollView parentScrollview;
    private EditText editText;

    public NestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollview != null && editText != null && getParent() != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    boolean canScroll = editText.canScrollVertically(1) || editText.canScrollVertically(-1);
                    // Propagates up the parents, the ScrollView among them.
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
