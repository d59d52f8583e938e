// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): a pull-to-refresh
// container. Its first child is the content. Pulling down at the top shows the header view and,
// released past the header height, starts a refresh (onRefresh); pulling up at the bottom shows
// the bottom view and starts loading more (onLoadMore), which also starts by itself when the
// content (a RecyclerView) scrolls to its end and auto load-more is on. finishRefreshing /
// finishLoadmore hide them again. With refresh/load-more off and over-scroll on, the content
// still follows the pull and springs back.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, REFRESHING = 2, PULL_UP = 3, LOADING = 4;

    private final float headHeight, maxHeadHeight, bottomHeight, maxBottomHeight;
    private final int touchSlop;
    private final FrameLayout headContainer, bottomContainer;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View target;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true, enableLoadmore = true, autoLoadMore, enableOverScroll = true;
    private boolean overScrollBottomShow = true;
    private int state = IDLE;
    private float offset;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;
    private View scrollWatched;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, which reads its tr_ layout attributes (header and bottom heights, the
     * refresh, load-more and over-scroll switches) from attrs, this stub only passes attrs on to
     * FrameLayout. Here the heights stay at 60 and 120 dp for the header and 50 and 100 dp for the
     * bottom view, and the switches keep their field defaults until the setters change them.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        headHeight = 60 * d;
        maxHeadHeight = 120 * d;
        bottomHeight = 50 * d;
        maxBottomHeight = 100 * d;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
        setHeaderView(new TextHeader(context));
        setBottomView(new TextBottom(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachContainers();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachContainers();
    }

    private void attachContainers() {
        if (headContainer.getParent() == null) {
            addView(headContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxHeadHeight, Gravity.TOP));
        }
        if (bottomContainer.getParent() == null) {
            addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxBottomHeight, Gravity.BOTTOM));
        }
        applyOffset(offset);
        View t = target();
        if (t instanceof RecyclerView && t != scrollWatched) {
            scrollWatched = t;
            ((RecyclerView) t).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && autoLoadMore && enableLoadmore && state == IDLE
                            && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c != headContainer && c != bottomContainer) {
                    target = c;
                    break;
                }
            }
        }
        return target;
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) return;
        headerView = header;
        headContainer.removeAllViews();
        View v = header.getView();
        if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
        headContainer.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) return;
        bottomView = bottom;
        bottomContainer.removeAllViews();
        View v = bottom.getView();
        if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
        bottomContainer.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** Shows the header and starts a refresh, as if the user had pulled (even where pulling is off). */
    public void startRefresh() {
        if (state == REFRESHING || state == LOADING) return;
        state = REFRESHING;
        headerView.startAnim(maxHeadHeight, headHeight);
        animateTo(headHeight, null);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    /** Shows the bottom view and starts loading more. */
    public void startLoadMore() {
        if (state == REFRESHING || state == LOADING || !enableLoadmore) return;
        state = LOADING;
        bottomView.startAnim(maxBottomHeight, bottomHeight);
        animateTo(-bottomHeight, null);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    /** A refresh has started; tells the listener (subclasses may add to this). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) listener.onRefresh(refreshLayout);
    }

    /** Loading more has started; tells the listener. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) listener.onLoadMore(refreshLayout);
    }

    public void onFinishRefresh() {
        if (listener != null) listener.onFinishRefresh();
    }

    public void onFinishLoadMore() {
        if (listener != null) listener.onFinishLoadMore();
    }

    public void finishRefreshing() {
        if (state != REFRESHING) return;
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        state = IDLE;
                        headerView.reset();
                        onFinishRefresh();
                    }
                });
            }
        });
    }

    public void finishLoadmore() {
        if (state != LOADING) return;
        bottomView.onFinish();
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                bottomView.reset();
                onFinishLoadMore();
            }
        });
    }

    private void applyOffset(float value) {
        offset = value;
        View t = target();
        if (t != null) t.setTranslationY(value);
        headContainer.setTranslationY(Math.max(0, value) - maxHeadHeight);
        boolean showBottom = state == LOADING || state == PULL_UP && (enableLoadmore || overScrollBottomShow);
        bottomContainer.setTranslationY(maxBottomHeight - (showBottom ? Math.max(0, -value) : 0));
        headContainer.setVisibility(value > 0 && (enableRefresh || state == REFRESHING) ? VISIBLE : INVISIBLE);
        bottomContainer.setVisibility(value < 0 && showBottom ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float to, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                applyOffset((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    private boolean canPullDown() {
        View t = target();
        return (enableRefresh || enableOverScroll) && (t == null || !t.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View t = target();
        return (enableLoadmore || enableOverScroll) && t != null && !t.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    state = PULL_DOWN;
                    dragging = true;
                } else if (dy < -touchSlop && canPullUp()) {
                    state = PULL_UP;
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - lastY) * 0.5f;
                lastY = ev.getY();
                if (state == PULL_DOWN) {
                    float o = Math.max(0, Math.min(maxHeadHeight, offset + dy));
                    applyOffset(o);
                    if (enableRefresh) headerView.onPullingDown(o / headHeight, maxHeadHeight, headHeight);
                } else if (state == PULL_UP) {
                    float o = Math.min(0, Math.max(-maxBottomHeight, offset + dy));
                    applyOffset(o);
                    if (enableLoadmore) bottomView.onPullingUp(-o / bottomHeight, maxBottomHeight, bottomHeight);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == PULL_DOWN) {
                    if (enableRefresh && offset >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = IDLE;
                        startRefresh();
                    } else {
                        if (enableRefresh) headerView.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
                        animateTo(0, new Runnable() {
                            @Override
                            public void run() {
                                state = IDLE;
                            }
                        });
                    }
                } else if (state == PULL_UP) {
                    if (enableLoadmore && -offset >= bottomHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = IDLE;
                        startLoadMore();
                    } else {
                        if (enableLoadmore) bottomView.onPullReleasing(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                        animateTo(0, new Runnable() {
                            @Override
                            public void run() {
                                state = IDLE;
                            }
                        });
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The header used until the app sets its own: a line of text. */
    private static class TextHeader implements IHeaderView {
        private final TextView view;

        TextHeader(Context context) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
            view.setText(fraction < 1 ? "下拉刷新" : "释放刷新");
        }

        @Override
        public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
            view.setText("下拉刷新");
        }

        @Override
        public void startAnim(float maxHeadHeight, float headHeight) {
            view.setText("正在刷新...");
        }

        @Override
        public void onFinish(OnAnimEndListener animEndListener) {
            view.setText("刷新完成");
            animEndListener.onAnimEnd();
        }

        @Override
        public void reset() {
            view.setText("下拉刷新");
        }
    }

    /** The bottom view used until the app sets its own: a line of text. */
    private static class TextBottom implements IBottomView {
        private final TextView view;

        TextBottom(Context context) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
            view.setText(fraction < 1 ? "上拉加载更多" : "释放加载");
        }

        @Override
        public void startAnim(float maxBottomHeight, float bottomHeight) {
            view.setText("正在加载...");
        }

        @Override
        public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
            view.setText("上拉加载更多");
        }

        @Override
        public void onFinish() {
            view.setText("加载完成");
        }

        @Override
        public void reset() {
            view.setText("上拉加载更多");
        }
    }
}
