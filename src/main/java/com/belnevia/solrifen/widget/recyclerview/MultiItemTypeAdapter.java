/*
 * A generic RecyclerView adapter that hands the view type, layout and binding of each item to
 * delegates held in an ItemViewDelegateManager. onCreateViewHolder takes the layout from the
 * delegate of the view type, builds the holder, calls the subclass hook, then wires click
 * listeners; onBindViewHolder passes the item and its position to the manager. getItemViewType
 * consults whichever delegates are registered at the time it is called.
 */
package com.belnevia.solrifen.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegateManager;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by the registered {@link ItemViewDelegate}s. The
 * click positions it reports are adapter positions, so a wrapper's header rows count too.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates the base type of RecyclerView.Adapter is used, which is 0 by default.
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The delegate found for this view type supplies the layout to inflate.
        ItemViewDelegate<T> itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        // Called before the listeners are set, so a subclass can set up the new row's child views
        // here; the default does nothing.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder, viewType);
        return holder;
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /**
     * Subclasses return false for view types that should get no click or long-click listener.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time rather than at bind time, so inserts and moves since
                    // binding are reflected; it is -1 while the row has no adapter position.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // The listener's return value decides whether the long click is consumed.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // With no listener the long click is not consumed.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mDatas must hold an entry at every bound position; the manager picks the delegate that
        // binds it.
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with no data nothing is bound.
        return mDatas == null ? 0 : mDatas.size();
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        // Delegate mode is on once at least one delegate is registered.
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
