/*
 * Paints a band of caller-given colour and pixel height above every row and reserves that space.
 * getItemOffsets adds the height to each row's top, and onDraw fills the gap from the child's top
 * upward.
 */
package com.belnevia.solrifen.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a band of the given colour and height above every row, the first one included.
 */
public class DividertopDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public DividertopDecoration(int color, int height) {
        dividerPaint.setColor(color);
        dividerHeight = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The child's top is the band's lower edge; for example, height 10 and a child top of
            // 50 fill y 40 to 50, across the width inside the list's horizontal padding.
            int bottom = child.getTop();
            c.drawRect(left, bottom - dividerHeight, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row gets this offset, position 0 included, so the list opens with a band.
        outRect.top = dividerHeight;
    }
}
