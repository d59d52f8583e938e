// Stand-in for Android-PickerView's WheelView: a vertical wheel of items. Dragging scrolls it,
// a fling keeps it turning (unnamed.SmoothScrollTask), and it then settles on the nearest item
// (unnamed.WheelScrollTask); the tasks report through the handler (unnamed.WheelViewHandler):
// 1000 redraw, 2000 settle, 3000 item selected.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.SmoothScrollTask;
import unnamed.WheelScrollTask;
import unnamed.WheelViewHandler;

public class WheelView extends View {
    public enum ACTION { FLING, DAGGLE }

    private static final int VISIBLE_ITEMS = 7;

    public Handler handler;
    public float totalScrollY;
    public boolean isLoop = true;
    public float itemHeight;
    public int initPosition;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new java.util.concurrent.ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "WheelView");
                    t.setDaemon(true);
                    return t;
                }
            });
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<?> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selectedItem;
    private float lastY;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(Color.rgb(0x2a, 0x2a, 0x2a));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
        itemHeight = 2.0f * 17 * density;
        handler = new WheelViewHandler(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityY);
                return true;
            }
        });
    }

    /**
     * Takes a plain List here, where the library's setAdapter takes a WheelAdapter (such as
     * ArrayWheelAdapter) and reads the items through it.
     */
    public void setAdapter(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = Math.max(0, Math.min(index, Math.max(0, items.size() - 1)));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Settles the wheel on the nearest item. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        int offset = 0;
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float mod = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            offset = (int) (mod > itemHeight / 2 ? itemHeight - mod : -mod);
        }
        future = executor.scheduleWithFixedDelay(new WheelScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    private int indexAt(int change) {
        int n = items.size();
        if (n == 0) return 0;
        int i = initPosition + change;
        if (isLoop) return ((i % n) + n) % n;
        return Math.max(0, Math.min(n - 1, i));
    }

    /** The wheel has stopped: the centre item is the selected one. */
    public void onItemSelected() {
        selectedItem = indexAt(Math.round(totalScrollY / itemHeight));
        if (listener != null) {
            final int index = selectedItem;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(index);
                }
            });
        }
    }

    private String textOf(Object item) {
        if (item == null) return "";
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(w, (int) (itemHeight * VISIBLE_ITEMS));
    }

    /**
     * Draws the rows flat and evenly spaced, with only the centre row in the larger, darker paint;
     * the library bends the rows onto a cylinder, shrinking and spacing each one by its angle from
     * the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (n == 0) return;
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - change * itemHeight;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int raw = initPosition + change + k;
            if (!isLoop && (raw < 0 || raw >= n)) continue;
            String text = textOf(items.get(indexAt(change + k)));
            if (label != null) text = text + label;
            float y = centerY + k * itemHeight - shift;
            Paint p = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            canvas.drawText(text, getWidth() / 2f, y - (p.descent() + p.ascent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top - itemHeight * 0.25f, Math.min(bottom + itemHeight * 0.25f, totalScrollY));
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DAGGLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
    }
}
