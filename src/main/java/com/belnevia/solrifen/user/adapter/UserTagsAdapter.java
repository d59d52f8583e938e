/*
 * Turns each UserTag into a TextView with 12 sp text and padding, outlined by a GradientDrawable
 * whose stroke and text share one colour. toneOf picks that colour from the tag's tagTone, and dp
 * converts the fixed sizes to pixels for the current screen. Views are built or reused per
 * position and fully restyled on each bind.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's tags for a TagCloudLayout: one rounded label per tag, in the tag's tone when it has
 * one.
 */
public class UserTagsAdapter extends BaseAdapter {

    private static final int DEFAULT_TONE = Color.parseColor("#52C7CA");

    private Context context;
    private List<UserTag> tags;

    public UserTagsAdapter(Context context, List<UserTag> tags) {
        this.context = context;
        // A null list is kept as empty; getItem has no range check, so positions must stay below
        // getCount.
        this.tags = tags == null ? new ArrayList<UserTag>() : tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public UserTag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        UserTag tag = getItem(position);
        int tone = toneOf(tag);
        int padH = dp(8);
        int padV = dp(3);
        tagView.setPadding(padH, padV, padH, padV);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setTextColor(tone);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(10));
        background.setStroke(dp(1), tone);
        // A fresh drawable is made on each bind, so reused views never share one background.
        tagView.setBackgroundDrawable(background);
        // A null tag shows empty text in the default colour.
        tagView.setText(tag == null ? "" : tag.name);
        return tagView;
    }

    private static int toneOf(UserTag tag) {
        if (tag != null && !TextUtils.isEmpty(tag.tagTone)) {
            try {
                // The leading "#" is optional: "52C7CA" and "#52C7CA" both parse to the same
                // colour.
                return Color.parseColor(tag.tagTone.startsWith("#") ? tag.tagTone : "#" + tag.tagTone);
            } catch (IllegalArgumentException e) {
                return DEFAULT_TONE;
            }
        }
        return DEFAULT_TONE;
    }

    private int dp(float value) {
        // The cast rounds toward zero: at density 1.5, 8 dp is 12 px and 3 dp is 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
