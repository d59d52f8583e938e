package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The label column beside a CellLayout: one label per row, numbered from 1, each as tall as a row.
 */
public class ColumnView extends LinearLayout {

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void setCells(int cells, int cellHeight) {
        removeAllViews();
        for (int i = 1; i <= cells; i++) {
            TextView label = new TextView(getContext());
            label.setText(String.valueOf(i));
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        }
    }
}
