package com.belnevia.solrifen.widget.draggridview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose cells can be reordered by dragging. A long-press handler calls
 * {@link #startDrag(int)}; the cell then follows the finger, and each time it passes over another
 * cell the adapter ({@link DragAdapterInterface}) is asked to move it there. Unless
 * {@link #setAllCanDrag(boolean)} allows it, the last cell (an "add" slot) neither moves nor
 * takes another cell's place; neither does the one of {@link #setNoDragPosition(int)}. The grid measures all its rows, for use inside a scrolling parent.
 */
public class DragGridView extends GridView {

    private DragCallback dragCallback;
    private boolean allCanDrag = true;
    private int noDragPosition = INVALID_POSITION;

    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private Bitmap dragBitmap;
    private View dragView;
    private float touchX;
    private float touchY;
    private float offsetX;
    private float offsetY;
    private final Paint dragPaint = new Paint();

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void setAllCanDrag(boolean allCanDrag) {
        this.allCanDrag = allCanDrag;
    }

    /**
     * A cell that neither moves nor takes another's place (-1 for none), such as a pinned cover.
     */
    public void setNoDragPosition(int noDragPosition) {
        this.noDragPosition = noDragPosition;
    }

    /**
     * True while a dragged cell is drawn over the grid.
     */
    public boolean isDeleteViewVisible() {
        return dragging;
    }

    /**
     * A tap on a cell while a drag is showing ends that drag at the cell it stands on.
     */
    public void clicked(int position) {
        if (dragging) {
            stopDrag();
        }
    }

    private boolean canMove(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position == INVALID_POSITION || position == noDragPosition) {
            return false;
        }
        return allCanDrag || position != adapter.getCount() - 1;
    }

    /**
     * Picks up the cell at the position; it follows the finger until the touch ends.
     */
    public void startDrag(int position) {
        if (!canMove(position)) {
            return;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        dragPosition = position;
        dragView = child;
        child.setDrawingCacheEnabled(true);
        Bitmap cache = child.getDrawingCache();
        dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        child.setDrawingCacheEnabled(false);
        offsetX = touchX - child.getLeft();
        offsetY = touchY - child.getTop();
        child.setVisibility(INVISIBLE);
        dragging = true;
        if (dragCallback != null) {
            dragCallback.startDrag(position);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && canMove(target)) {
                    moveTo(target);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(int target) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragAdapterInterface) {
            ((DragAdapterInterface) adapter).reOrder(dragPosition, target);
        }
        dragPosition = target;
        // The adapter rebinds the cells; the one now at the target is the dragged one.
        post(new Runnable() {
            @Override
            public void run() {
                if (!dragging) {
                    return;
                }
                if (dragView != null) {
                    dragView.setVisibility(VISIBLE);
                }
                dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                if (dragView != null) {
                    dragView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private void stopDrag() {
        int endPosition = dragPosition;
        dragging = false;
        if (dragView != null) {
            dragView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        dragView = null;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        dragPosition = INVALID_POSITION;
        invalidate();
        if (dragCallback != null) {
            dragCallback.endDrag(endPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
