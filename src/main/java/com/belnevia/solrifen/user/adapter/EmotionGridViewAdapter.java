/*
 * Backs a grid with one TextView per emoji name plus a final delete cell, so getCount is the name
 * count plus one and getItem gives null for that last slot. getView reuses any TextView handed
 * back and resets its size and text on every bind. It picks the delete glyph by comparing position
 * with getCount() - 1.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiSpanUtils;

/**
 * One page of the emoji keyboard: the emoji names of the page, drawn as emoji, and a delete key
 * as the last cell.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> emojiNames;

    public EmotionGridViewAdapter(Context context, List<String> emojiNames) {
        this.context = context;
        // A null list becomes empty, leaving a page with only the delete key.
        this.emojiNames = emojiNames == null ? new ArrayList<String>() : emojiNames;
    }

    @Override
    public int getCount() {
        // One more cell than emoji: the delete key.
        return emojiNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position < emojiNames.size() ? emojiNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The 44 dp cell height is converted to pixels for the current screen density, for example
        // 132 px at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        if (position == getCount() - 1) {
            cell.setText("⌫");
        } else {
            // Each emoji name goes through EmojiSpanUtils.addScaledEmojiSpans together with the
            // cell itself, and the returned text is what the cell shows.
            cell.setText(EmojiSpanUtils.addScaledEmojiSpans(context, cell, getItem(position)));
        }
        return cell;
    }
}
