/*
 * Draws a divider under each row whose adapter position is at or past headCount and reserves that
 * divider's height below the row. getItemOffsets makes the gap and onDraw paints into it, and both
 * use the same position test. The colour and the height come from app resources, read once in the
 * constructor.
 */
package com.belnevia.solrifen.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * Divider below each row except the header rows at the top of a wrapped list.
 */
public class DividerNoHeadDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private int headCount;

    /**
     * @param headCount number of header rows (positions 0..headCount-1) that get no divider
     */
    public DividerNoHeadDecoration(int headCount) {
        this.headCount = headCount;
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // For example, headCount 2 leaves rows 0 and 1 bare and starts dividers at row 2. A
            // child being removed reports NO_POSITION, -1, which is below any headCount of 0 or
            // more, so it gets no divider.
            if (parent.getChildAdapterPosition(child) < headCount) {
                continue;
            }
            // getBottom does not include decoration offsets, so the rect fills exactly the gap
            // that getItemOffsets adds.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) >= headCount) {
            outRect.bottom = dividerHeight;
        }
    }
}
