/*
 * Shared setup for the wrappers. It forwards the attach to the inner adapter, then in a
 * GridLayoutManager swaps in a span lookup that asks the wrapper's callback; separately, it can
 * mark a holder full span in a StaggeredGridLayoutManager. The callback also gets the lookup that
 * was in place before, so wrapper rows can fill a whole row while inner rows keep their earlier
 * sizes.
 */
package com.belnevia.solrifen.widget.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Lets a wrapper's own rows (headers, footers, empty view) span a whole grid row.
 */
public class WrapperUtils {

    /**
     * Receives the grid, the lookup installed before, and the wrapper's position, and returns the
     * number of spans for that position.
     */
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    public static void onAttachedToRecyclerView(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final SpanSizeCallback callback) {
        // The inner adapter attaches first, so a nested wrapper's lookup is already installed and
        // is captured below as the old lookup; an EmptyWrapper around a HeaderAndFooterWrapper
        // chains to the header wrapper's lookup this way.
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Read once here; the callback gets this same lookup on every call.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Other layout managers are left alone; grids rely on the span lookup instead.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
