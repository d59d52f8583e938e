/*
 * Draws a solid divider under RecyclerView items and reserves its height through item offsets. The
 * no-argument constructor reads color, height and side margin from resources. The other
 * constructor takes color and height and leaves the margin at 0.
 */
package com.belnevia.solrifen.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * 分割线
 */

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private int margin;

    public DividerDecoration() {
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        margin = UIUtils.getDimens(R.dimen.blank_space);
    }

    public DividerDecoration(int color, int height) {
        dividerPaint.setColor(color);
        dividerHeight = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The divider spans the list width inside padding and margin. For example, a width of 1080
        // with no padding and a margin of 30 gives a line from 30 to 1050.
        int dividerLeft = parent.getPaddingLeft() + margin;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - margin;
        int childCount = parent.getChildCount();

        // childCount - 1 skips the last visible child, so no line is painted under it, although
        // getItemOffsets still reserves that space.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int dividerTop = child.getBottom();
            int dividerBottom = dividerTop + dividerHeight;
            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }
}
