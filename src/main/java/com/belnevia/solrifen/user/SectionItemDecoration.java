/*
 * Draws a year band above each timeline row whose post is flagged to show its year. getItemOffsets
 * pushes each flagged row down by one band height, and onDraw writes the year into that gap. Both
 * rely on yearItem, which maps a child view to its adapter position and then asks the callback for
 * that position's post. Band height and text size are measured once, from the first view seen.
 */
package com.belnevia.solrifen.user;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

/**
 * Year headers in a home-page timeline: above each post whose isShowYear is set (the first post of
 * another year), a band with the year ("2024年") is drawn. The rows draw their own day and month.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private final DecorationCallback callback;
    private final Paint textPaint;
    /**
     * Negative until measure runs, so sizing happens only once.
     */
    private int headerHeight = -1;

    public interface DecorationCallback {
        /**
         * Returns the post at an adapter position; a null result means no band.
         */
        FreshItem getFreshItem(int pos);
    }

    public SectionItemDecoration(DecorationCallback callback) {
        this.callback = callback;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
    }

    private void measure(View view) {
        if (headerHeight < 0) {
            headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    view.getResources().getDisplayMetrics());
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                    view.getResources().getDisplayMetrics()));
        }
    }

    private FreshItem yearItem(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no band.
        if (pos == RecyclerView.NO_POSITION) {
            return null;
        }
        FreshItem item = callback.getFreshItem(pos);
        return item != null && item.isShowYear && item.year != null ? item : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        measure(view);
        if (yearItem(parent, view) != null) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            FreshItem item = yearItem(parent, child);
            if (item != null) {
                // onDraw may run before any offsets were taken, so sizing is ensured here too.
                measure(child);
                // Centers the text in the band: with top 300, band 120, ascent -56 and descent 14,
                // the baseline is 300 - 60 + 21 = 261.
                float baseline = child.getTop() - headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                c.drawText(item.year + "年", parent.getPaddingLeft() + headerHeight / 2f, baseline, textPaint);
            }
        }
    }
}
