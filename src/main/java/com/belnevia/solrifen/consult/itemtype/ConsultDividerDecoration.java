/*
 * Draws a line below each comment row except the adapter's last position, starting a fixed inset
 * from the left. getItemOffsets reserves dividerHeight pixels under each such row, and onDraw
 * paints the line into exactly that gap. Both methods apply the same last-position test, which
 * keeps the reserved space and the drawn line aligned.
 */
package com.belnevia.solrifen.consult.itemtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * Divider between the comments of an article: a line under each comment except the last, inset
 * past the avatar column.
 */
public class ConsultDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private int insetLeft;

    public ConsultDividerDecoration() {
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        // 60 dp converted to pixels, added to the list's left padding.
        insetLeft = UIUtils.dip2px(60);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        // With no adapter the count is 0, so the last position is -1 and no row is skipped.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            // The rectangle starts at the child's bottom edge: a child ending at 200 px with
            // dividerHeight 1 gives a line from 200 to 201.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a bottom offset of dividerHeight and position 4 gets
        // none.
        if (parent.getChildAdapterPosition(view) != itemCount - 1) {
            outRect.bottom = dividerHeight;
        }
    }
}
