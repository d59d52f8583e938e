/*
 * Flows the views an adapter produces into rows, left to right, wrapping to a new row when a tag
 * would pass the right edge. setAdapter and the data-set observer both rebuild the children
 * through drawLayout. onMeasure sizes the layout by running the same wrapping walk that onLayout
 * uses to place the children, so the two break rules must stay identical. Tag and line spacing are
 * read once in the constructor.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays out the views of an adapter as tags, left to right, starting a new line when the next tag
 * no longer fits. The spacing between tags and between lines comes from the TagCloudLayout
 * attributes (tagSpacing, lineSpacing).
 */
public class TagCloudLayout extends ViewGroup {

    private int lineSpacing;
    private int tagSpacing;
    private BaseAdapter adapter;
    /**
     * Any change or invalidation from the adapter rebuilds every child from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TagCloudConfiguration configuration = new TagCloudConfiguration(context, attrs);
        lineSpacing = configuration.getLineSpacing();
        tagSpacing = configuration.getTagSpacing();
    }

    /**
     * Unregisters from the old adapter first so its later changes no longer rebuild this layout;
     * passing null just empties the layout.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        drawLayout();
    }

    private void drawLayout() {
        // getView is passed a null convertView below, so the adapter cannot reuse the removed
        // rows.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits on one line; otherwise the usable width excludes the
        // horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps a tag wider than the line on a line of its own instead of
            // leaving an empty line. Example: maxWidth 300, tagSpacing 10, tags 120, 150, 40: the
            // second starts at x 130 and 130 + 150 = 280 fits; the third starts at 290 and 290 +
            // 40 = 330 wraps.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + lineSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // widest is taken before the spacing is added, so the trailing gap of a line does not
            // count toward the width.
            widest = Math.max(widest, x);
            x += tagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last line, which the loop never closes; with no visible children the height
        // stays 0.
        height += lineHeight;
        // Outside EXACTLY the width is the widest line, capped at the available width, plus the
        // padding.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.min(widest, maxWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break test as onMeasure, with x counted from the left padding instead of from
            // 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + lineSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + tagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Tags added without their own params wrap their content.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
