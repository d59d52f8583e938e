// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) PullToRefreshBase: a
// vertical container with a header line above a scrollable view. Pulling down while the view is
// at its top and releasing past the threshold starts a refresh (OnRefreshListener.onRefresh);
// onRefreshComplete closes the header. Children given in XML go into the scrollable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only two modes here, and no setMode, so mode stays PULL_FROM_START; the library also has
     * pull from end, both and manual-refresh-only, chosen through setMode.
     */
    public enum Mode { DISABLED, PULL_FROM_START }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view takes no children");
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    private void setPull(int height) {
        pull = Math.max(0, height);
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = pull;
        header.setLayoutParams(lp);
    }

    /**
     * Closes the header at once; the library scrolls it back with an animation.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setPull(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !refreshableView.canScrollVertically(-1)) {
            dragging = true;
            downY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPull((int) ((ev.getY() - downY) * 0.5f));
                header.setText(pull >= threshold ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pull >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setPull(threshold);
                    header.setText("正在刷新...");
                    if (listener != null) listener.onRefresh(this);
                } else {
                    setPull(0);
                }
                return true;
            default:
                return true;
        }
    }
}
