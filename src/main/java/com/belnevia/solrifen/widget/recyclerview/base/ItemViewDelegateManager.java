/*
 * Holds an adapter's row delegates keyed by view type, numbered 0, 1, 2 in the order they are
 * added, and picks the one for an item. getItemViewType and convert run the same search. First
 * comes the first delegate in type order whose isForViewType accepts the item, then the first
 * whose isDefault is true, and failing both an IllegalArgumentException. convert repeats that
 * search instead of using the holder's view type, so the delegate that binds a row matches the one
 * that chose its type only while isForViewType and isDefault give the same answers for that item
 * and position.
 */
package com.belnevia.solrifen.widget.recyclerview.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * Keeps the delegates of one adapter under their view types and picks the one for an item.
 */
public class ItemViewDelegateManager<T> {

    private SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The next type is the current count, so the third delegate added gets type 2; a null is
        // skipped and uses no number.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * The first delegate that claims the item wins; otherwise the default one draws it.
     */
    public int getItemViewType(T item, int position) {
        int count = delegates.size();
        for (int i = 0; i < count; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            // Types are dense from 0 in add order, so keyAt(i) equals i here; a delegate added
            // twice gets two types, but only its first is ever returned.
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        for (int i = 0; i < count; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isDefault()) {
                return delegates.keyAt(i);
            }
        }
        // Reached only when no delegate claims the item and none is marked default.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T item, int position) {
        int count = delegates.size();
        ItemViewDelegate<T> match = null;
        for (int i = 0; i < count; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                match = delegate;
                break;
            }
        }
        if (match == null) {
            for (int i = 0; i < count; i++) {
                ItemViewDelegate<T> delegate = delegates.valueAt(i);
                if (delegate.isDefault()) {
                    match = delegate;
                    break;
                }
            }
        }
        if (match == null) {
            throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
        }
        match.convert(holder, item, position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        // Returns null for a type that was never assigned.
        return delegates.get(viewType);
    }
}
