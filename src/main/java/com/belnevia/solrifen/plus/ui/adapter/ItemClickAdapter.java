/*
 * Base RecyclerView adapter that routes clicks and long clicks on whole item rows to optional
 * position-based listeners. Subclasses bind row contents in onAdapterBindViewHolder.
 * onBindViewHolder calls that first, then tags the row view with its adapter position and
 * registers the adapter itself as the row's handler, so onClick and onLongClick read the position
 * back from the tag.
 */
package com.belnevia.solrifen.plus.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements View.OnClickListener, View.OnLongClickListener {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onAdapterBindViewHolder(holder, position);
        // Listeners are attached only at bind time, so a listener registered after rows are bound
        // takes effect once those rows are rebound.
        if (onItemClickListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(this);
        }
    }

    public abstract void onAdapterBindViewHolder(VH holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
            // Returning true marks the long press as consumed; with no listener, returning false
            // leaves it to normal handling.
            return true;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }
}
