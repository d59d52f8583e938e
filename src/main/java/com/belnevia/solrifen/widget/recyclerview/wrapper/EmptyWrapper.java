/*
 * Forwards everything to an inner adapter, except when an empty view is set and the inner adapter
 * has no items; it then reports a single row of type ITEM_TYPE_EMPTY that shows that view. Each
 * method asks isEmpty again, so the switch follows the inner count on every query. In a grid the
 * empty row takes all spans, and in a staggered grid it is made full span when it is attached.
 */
package com.belnevia.solrifen.widget.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * Shows one empty view in place of the wrapped adapter's rows while it has none.
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private RecyclerView.Adapter mInnerAdapter;
    private View mEmptyView;
    private int mEmptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean isEmpty() {
        // With no empty view configured, an empty inner adapter gives zero rows rather than an
        // empty row.
        return (mEmptyView != null || mEmptyLayoutId != 0) && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isEmpty()) {
            // When both a view and a layout id are set, the view wins.
            if (mEmptyView != null) {
                // The same view object backs every empty holder, so it is taken out of any parent
                // it still has; adding a view that already has a parent throws
                // IllegalStateException.
                if (mEmptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                }
                return ViewHolder.createViewHolder(parent.getContext(), mEmptyView);
            }
            // The layout id path inflates a new view for each holder.
            return ViewHolder.createViewHolder(parent.getContext(), parent, mEmptyLayoutId);
        }
        // viewType passes through unchanged because, outside the empty state, rows keep the inner
        // adapter's own types.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isEmpty()) {
                    return gridLayoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    // Otherwise positions match the inner adapter one to one, so the old lookup
                    // gets the same position.
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is told about every attached holder, the empty one included.
        mInnerAdapter.onViewAttachedToWindow(holder);
        if (isEmpty()) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return ITEM_TYPE_EMPTY;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmpty()) {
            // The empty row carries no data; its view is shown as it was built.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 1;
        }
        return mInnerAdapter.getItemCount();
    }

    /**
     * Nothing is notified here, so the list shows the change only after the caller notifies this
     * adapter.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
    }
}
