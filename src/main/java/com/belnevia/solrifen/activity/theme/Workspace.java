/*
 * Customises the launcher workspace as a 4-column by 5-row grid of 20 cells that accepts items
 * whose appId is -1. canDrop lets an item land only on the last page, only on a cell not held by
 * another view, and only ahead of some existing child in row-major order. Reordering and dropping
 * are always enabled, and item changes go to an optional OnItemChangedListener.
 */
package com.belnevia.solrifen.activity.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.sdk.ui.view.advance.lancher.DragView;

import unnamed.DragSource;
import unnamed.LauncherItem;

public class Workspace extends com.belnevia.sdk.ui.view.advance.lancher.Workspace {
    /**
     * Scratch buffer that pointToCell fills with the column and row under the drop point; reused
     * on each canDrop call.
     */
    private int[] cellXY = new int[2];
    public OnItemChangedListener onItemChangedListener;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getXNum() {
        return 4;
    }

    @Override
    protected int getYNum() {
        return 5;
    }

    @Override
    protected int getCellsNum() {
        return 20;
    }

    @Override
    public boolean canDrop(DragSource dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (!super.canDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo)) {
            return false;
        } else if (getCurrentDropLayoutIndex() < (getChildCount() - 1)) {
            return false;
        }

        CellLayout cellLayout = getCurrentDropLayout();
        cellLayout.pointToCell(x, y, cellXY);

        CellLayout targetLayout = getCurrentDropLayout();
        // The dragged view itself is ignored, so hovering over its own cell doesn't count as
        // occupied.
        if (targetLayout.findChildAt(cellXY[0], cellXY[1], currentDrag.draggedView) != null) {
            return false;
        }

        int cellCount = targetLayout.getChildCount();
        View v;
        int childX;
        int childY;
        for (int i = 0; i < cellCount; i++) {
            v = targetLayout.getChildAt(i);
            childX = ((CellLayout.LayoutParams) v.getLayoutParams()).cellX;
            childY = ((CellLayout.LayoutParams) v.getLayoutParams()).cellY;

            // Compares row-major positions, row * 4 + column: dropping on column 1, row 2 gives 9,
            // which is ahead of a child at column 3, row 2 (11), so the drop is allowed. If every
            // child sits before the target, as when dropping past the last item, the loop ends and
            // the drop is refused.
            if (cellXY[1] * getXNum() + cellXY[0] < childY * getXNum() + childX) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isValidItem(Object object) {
        return (object instanceof LauncherItem) && ((LauncherItem) object).appId == -1;
    }

    @Override
    public void onDrop(DragSource dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        super.onDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public boolean isReorderEnabled() {
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    protected void notifyItemChanged(Object info, Object child) {
        // With no listener set, changes are not reported anywhere.
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(info, child);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public interface OnItemChangedListener {
        void onItemChanged(Object oval, Object oadd);
    }
}
