package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells: a fixed number of columns across its width (the short axis) and rows of
 * a fixed height down (the long axis). Each child takes the cells its LayoutParams name. When
 * touched, the layout's tag is set to a CellInfo of the cell under the finger and the child
 * covering it (null for an empty cell), so a click listener on the layout knows where it was hit.
 * A ColumnView set beside it shows one label per row.
 */
public class CellLayout extends ViewGroup {
    private static final int SHORT_AXIS_CELLS = 7;
    private static final float CELL_HEIGHT_DP = 56f;

    private int longAxisCells = 1;
    private final int cellHeight;
    private int cellWidth;
    private ColumnView columnView;
    private final CellInfo cellInfo = new CellInfo();

    /** Where a child sits: its first cell and how many cells it spans each way. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    /** The cell last touched and the child covering it, or null. */
    public static class CellInfo {
        public View cell;
        public int cellX;
        public int cellY;
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setTag(cellInfo);
    }

    public void setColumnView(ColumnView columnView) {
        this.columnView = columnView;
        columnView.setCells(longAxisCells, cellHeight);
    }

    /** Sets the number of rows. */
    public void setLongAxisCells(int cells) {
        longAxisCells = cells;
        if (columnView != null) {
            columnView.setCells(cells, cellHeight);
        }
        requestLayout();
    }

    public void addCellView(View view, int cellX, int cellY, int spanX, int spanY) {
        addView(view, new LayoutParams(cellX, cellY, spanX, spanY));
    }

    public void addCellViewAt(View view, int cellX, int cellY) {
        addCellView(view, cellX, cellY, 1, 1);
    }

    public void moveCellView(View view, int cellX, int cellY) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.cellX = cellX;
        lp.cellY = cellY;
        requestLayout();
    }

    /**
     * The child placed exactly at these cells, other than ignore; null when there is none.
     */
    public View findCellView(int cellX, int cellY, int spanX, int spanY, View ignore) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child != ignore && lp.cellX == cellX && lp.cellY == cellY && lp.spanX == spanX
                    && lp.spanY == spanY) {
                return child;
            }
        }
        return null;
    }

    /**
     * The child covering the cell, other than ignore; null when there is none.
     */
    public View findChildAt(int cellX, int cellY, View ignore) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child != ignore && cellX >= lp.cellX && cellX < lp.cellX + lp.spanX
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /**
     * The cell under a point of this layout, kept within the grid.
     */
    public void pointToCell(int x, int y, int[] result) {
        int cx = cellWidth == 0 ? 0 : x / cellWidth;
        int cy = y / cellHeight;
        result[0] = Math.max(0, Math.min(cx, SHORT_AXIS_CELLS - 1));
        result[1] = Math.max(0, Math.min(cy, longAxisCells - 1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] cell = new int[2];
            pointToCell((int) ev.getX(), (int) ev.getY(), cell);
            cellInfo.cellX = cell[0];
            cellInfo.cellY = cell[1];
            cellInfo.cell = findChildAt(cell[0], cell[1], null);
            setTag(cellInfo);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        cellWidth = width / SHORT_AXIS_CELLS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, longAxisCells * cellHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + lp.spanX * cellWidth, top + lp.spanY * cellHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, 1, 1);
    }
}
