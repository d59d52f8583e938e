/*
 * Base adapter for a ListView that shows each item in the platform's two-line row. Subclasses
 * supply the title and subtitle text, and the list passed in is kept by reference.
 */
package com.belnevia.solrifen.plus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list whose rows show a title and a second line, for the simple list screens.
 */
public abstract class TwoLineListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list = new ArrayList<>();

    public TwoLineListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        // A null list is replaced by an empty one, so getCount and getItem never meet null.
        // Whatever list is passed in is kept as it is, so later outside changes to it show after
        // the next notify.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    protected abstract CharSequence getTitle(T item);

    protected abstract CharSequence getSubtitle(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come. Colors, text and visibility are set again on
        // every call, so nothing from a previous item is left over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = getItem(position);
        TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
        text1.setTextColor(0xFF333333);
        text2.setTextColor(0xFF999999);
        text1.setText(getTitle(item));
        CharSequence subtitle = getSubtitle(item);
        text2.setText(subtitle);
        // The second line is hidden when the subtitle is null or empty. For example, returning ""
        // gives a row with only the title.
        text2.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
