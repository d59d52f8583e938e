/*
 * RecyclerView version of the two-line list. Subclasses supply the title and subtitle; the adapter
 * inflates the platform's two-line row on a white background and fills it in
 * onAdapterBindViewHolder. The list passed in is kept by reference.
 */
package com.belnevia.solrifen.plus.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView list whose rows show a title and a second line, for the simple list screens.
 */
public abstract class TwoLineRecyclerAdapter<T> extends ItemClickAdapter<TwoLineRecyclerAdapter.ViewHolder> {

    private List<T> list = new ArrayList<>();

    public void setList(List<T> list) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. Any
        // other list is kept as it is, not copied.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    protected abstract CharSequence getTitle(T item);

    protected abstract CharSequence getSubtitle(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Every created row gets a white background, whatever the parent shows.
        view.setBackgroundColor(0xFFFFFFFF);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        T item = list.get(position);
        holder.text1.setText(getTitle(item));
        CharSequence subtitle = getSubtitle(item);
        holder.text2.setText(subtitle);
        // An empty or null subtitle collapses the second line. Because visibility is set again on
        // each bind, a reused holder never keeps the previous state.
        holder.text2.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds both text views once, when the holder is created, and sets their colors there. Binding
     * then only changes text and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(android.R.id.text1);
            text2 = (TextView) itemView.findViewById(android.R.id.text2);
            text1.setTextColor(0xFF333333);
            text2.setTextColor(0xFF999999);
        }
    }
}
