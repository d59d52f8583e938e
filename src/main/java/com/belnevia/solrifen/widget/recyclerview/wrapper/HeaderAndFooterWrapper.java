/*
 * Lays out one flat list of positions in three parts: headers at 0 to H-1, then the body, either
 * the inner items or one empty row, then the footers. Each header or footer view type is a base
 * plus its slot key, and onCreateViewHolder decodes that back into the stored view. Body rows keep
 * the inner adapter's own types, with positions shifted down by the header count. Counts are read
 * from the slot arrays and the inner adapter on every call, so all position tests follow the
 * current state.
 */
package com.belnevia.solrifen.widget.recyclerview.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * Wraps an adapter with header rows above and footer rows below its items. Headers and footers
 * sit in numbered slots (shown in slot order), so a caller can add, test and remove the view of
 * one slot. An optional empty view stands in for the items while the wrapped adapter has none.
 * Callers notify this wrapper after changing it.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are 100000 plus the slot, so header slots must stay below 100000 to decode as
     * headers. Inner types in these ranges whose slot holds a view would be taken as headers or
     * footers.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    /**
     * Footer types are 200000 plus the slot.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    /**
     * Keys are slot numbers, which SparseArrayCompat keeps in ascending order, so index order is
     * display order.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private View mEmptyView;
    private int mEmptyLayoutId;

    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, header slots {0, 3} give types 100000 and 100003, and 100003 minus the base
        // fetches slot 3's view. A type whose slot is now empty falls through to the inner
        // adapter.
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_FOOTER
                && mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), detach(mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER)));
        } else if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < ITEM_TYPE_EMPTY
                && mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), detach(mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER)));
        } else if (viewType == ITEM_TYPE_EMPTY) {
            if (mEmptyView != null) {
                return ViewHolder.createViewHolder(parent.getContext(), detach(mEmptyView));
            }
            return ViewHolder.createViewHolder(parent.getContext(), parent, mEmptyLayoutId);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A view can only sit in one parent; a recycled holder may still hold it.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // The position indexes the sorted slots; with slots {0, 3}, position 1 gives key 3.
            return BASE_ITEM_TYPE_HEADER + mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // With 2 headers, 5 items and footer slot 0, position 7 gives index 7 - 2 - 5 = 0 and
            // type 200000.
            return BASE_ITEM_TYPE_FOOTER + mFootViews.keyAt(position - getHeadersCount() - getBodyCount());
        } else if (isShowEmpty()) {
            // Reached only for the single body position, so the empty row sits between headers and
            // footers.
            return ITEM_TYPE_EMPTY;
        }
        // With 2 headers, position 4 is inner item 2.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean hasEmptyView() {
        return mEmptyView != null || mEmptyLayoutId != 0;
    }

    private boolean isShowEmpty() {
        return hasEmptyView() && getRealItemCount() == 0;
    }

    /**
     * Rows between the headers and footers: the items, or the one empty row.
     */
    private int getBodyCount() {
        return isShowEmpty() ? 1 : getRealItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // While the empty row shows, every position is a header, a footer or the empty row, so
        // nothing reaches the inner adapter.
        if (isHeaderViewPos(position) || isFooterViewPos(position) || isShowEmpty()) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getBodyCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // Wrapper rows take the whole grid row; inner rows ask the previous lookup using
                // their inner position.
                if (isHeaderViewPos(position) || isFooterViewPos(position) || isShowEmpty()) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position - getHeadersCount());
                }
                return 1;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only holders of inner rows are passed on to the inner adapter.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position) || isShowEmpty()) {
            WrapperUtils.setFullSpan(holder);
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // With 2 headers and 5 items, positions 7 and up are footers.
        return position >= getHeadersCount() + getBodyCount();
    }

    /**
     * Adds the view in the next free header slot.
     */
    public void addHeaderView(View view) {
        // The last key is the largest, so slots {0, 3} give 4 and no slots give 0; a gap left by a
        // removal is not reused.
        int slot = mHeaderViews.size() == 0 ? 0 : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1;
        mHeaderViews.put(slot, view);
    }

    public void addHeaderView(View view, int slot) {
        // Any view already in that slot is replaced.
        mHeaderViews.put(slot, view);
    }

    public void removeHeadView(int slot) {
        // Removing an empty slot does nothing; otherwise every later header moves up one position.
        mHeaderViews.remove(slot);
    }

    public boolean headIsAdded(int slot) {
        return mHeaderViews.get(slot) != null;
    }

    /**
     * Adds the view in the next free footer slot.
     */
    public void addFootView(View view) {
        int slot = mFootViews.size() == 0 ? 0 : mFootViews.keyAt(mFootViews.size() - 1) + 1;
        mFootViews.put(slot, view);
    }

    public void addFooterView(View view, int slot) {
        mFootViews.put(slot, view);
    }

    public void removeFootView(int slot) {
        mFootViews.remove(slot);
    }

    public boolean footIsAdded(int slot) {
        return mFootViews.get(slot) != null;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
