/*
 * An EditText that draws its hint or text, with the left icon, centred until it gains focus, and
 * left-aligned while focused or holding text. onFocusChange sets isLeft and repaints, and onDraw
 * shifts the canvas only while isLeft is false. Focus changes and search, done or enter presses
 * are passed to the OnEditTextListener.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Search box whose hint and left icon sit in the middle while it is empty and unfocused, and move
 * to the left once it is focused or holds text. Focus changes and the enter key are reported to
 * an {@link OnEditTextListener}.
 */
public class IconCenterEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener {

    /**
     * False while the content is drawn centred; set on gaining focus and cleared only when focus
     * leaves an empty box.
     */
    private boolean isLeft = false;
    private OnEditTextListener listener;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isLeft) {
            super.onDraw(canvas);
            return;
        }
        // Centre the hint and the left icon together while the box is idle.
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        // Measures the hint when the box is empty and has a hint, otherwise the text, so the
        // centred block matches what is drawn.
        float textWidth = getPaint().measureText(TextUtils.isEmpty(getText()) && getHint() != null
                ? getHint().toString() : getText().toString());
        float bodyWidth = textWidth;
        if (drawableLeft != null) {
            bodyWidth += drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        // Half the free width. Example: width 600, padding 20 on each side, text 200, icon 40 with
        // padding 10: body 250, dx = (560 - 250) / 2 = 155.
        float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
        canvas.save();
        // A negative dx, when the content is wider than the box, is clamped to 0 so the content
        // does not shift left.
        canvas.translate(Math.max(0, dx), 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty box goes back to the centre when it loses focus.
        if (!hasFocus && TextUtils.isEmpty(getText())) {
            isLeft = false;
        } else if (hasFocus) {
            isLeft = true;
        }
        invalidate();
        if (listener != null) {
            if (hasFocus) {
                listener.onHasFocusAction(v);
            } else {
                listener.onLostFocusAction(v);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts as a search or done action, or a hardware enter key-down; the key-up of the
        // same press does not count.
        boolean enter = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN);
        // Without a listener the action is not consumed and the default editor handling runs.
        if (enter && listener != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The soft keyboard is hidden before the listener is told.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            listener.onEnterKeyAction(v);
            return true;
        }
        return false;
    }

    public interface OnEditTextListener {
        void onHasFocusAction(View view);

        void onLostFocusAction(View view);

        void onEnterKeyAction(View view);
    }
}
