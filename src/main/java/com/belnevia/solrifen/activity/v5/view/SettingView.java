package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: its label (the layout's child) with a value (e.g. the cache size) at its end. */
public class SettingView extends LinearLayout {
    private final TextView valueView;

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        valueView = new TextView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    public CharSequence getText() {
        return valueView.getText();
    }
}
