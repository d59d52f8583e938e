/*
 * Draws a divider under each visible row of a RecyclerView: getItemOffsets reserves dividerHeight
 * pixels below every row, and onDraw paints into that gap, starting 72dp in from the left padding
 * except under the adapter's last item, whose line starts at the left padding.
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
 * Divider for user lists: rows are separated by a line inset past the avatar column, while the
 * last row of a list gets a full-width line so the list ends cleanly.
 */
public class MultiStyleDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private int insetLeft;

    public MultiStyleDividerDecoration() {
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        insetLeft = UIUtils.dip2px(72);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // getChildAdapterPosition gives -1 for a row with no position; such a row counts as
            // last only when the adapter is empty.
            boolean last = position == itemCount - 1;
            int left = parent.getPaddingLeft() + (last ? 0 : insetLeft);
            // The line is drawn in the gap getItemOffsets leaves under the row.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row, the last included, gets the gap, so the last row's full-width line has room.
        outRect.bottom = dividerHeight;
    }
}
