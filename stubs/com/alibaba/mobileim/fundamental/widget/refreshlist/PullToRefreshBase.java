// Stand-in for the Alibaba Baichuan IM SDK's PullToRefreshBase: a vertical container with a
// header line above a scrollable view. Pulling down while the view is at its top shows the pull
// label, past the threshold the release label; releasing there shows the refreshing label and
// calls OnRefreshListener.onRefresh. onRefreshComplete shows the given message briefly and closes.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In this stub, Mode.BOTH still refreshes only on a pull down from the top, unlike the library,
 * where BOTH also refreshes on a pull up from the bottom of the list.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_DOWN_TO_REFRESH, BOTH }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final T refreshableView;
    private final TextView header;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener listener;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private String pullLabel = "下拉刷新";
    private String releaseLabel = "松开刷新";
    private String refreshingLabel = "正在刷新...";
    private boolean disableRefresh;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean showIndicator = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * d);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void setRefreshingLabel(String label) {
        refreshingLabel = label;
    }

    public void setReleaseLabel(String label) {
        releaseLabel = label;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void setPull(int height) {
        pull = Math.max(0, height);
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = pull;
        header.setLayoutParams(lp);
    }

    /** Ends a refresh; messageResId (if not 0) is shown for a moment before the header closes. */
    public void onRefreshComplete(boolean keepHeader, boolean success, int messageResId) {
        refreshing = false;
        if (messageResId != 0 && !keepHeader) {
            header.setText(messageResId);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) setPull(0);
                }
            }, 600);
        } else if (!keepHeader) {
            setPull(0);
        }
    }

    private boolean canPull() {
        return !disableRefresh && (mode == Mode.PULL_DOWN_TO_REFRESH || mode == Mode.BOTH)
                && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && disableScrollingWhileRefreshing) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull()) {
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
                header.setText(pull >= threshold ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pull >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setPull(threshold);
                    header.setText(refreshingLabel);
                    if (listener != null) listener.onRefresh();
                } else {
                    setPull(0);
                }
                return true;
            default:
                return true;
        }
    }
}
