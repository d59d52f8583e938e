/*
 * Holds the wall as a list of strings in which non-empty strings are photos and an empty string is
 * the add tile. getView shows either the photo, loaded through the universal image loader, or the
 * add label, and resets both views on every bind because rows are reused. reOrder, the
 * DragAdapterInterface hook, moves one photo within the photo range and redraws.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photo wall of a home page: up to MAX_NUM photos (remote urls or local paths). An empty entry,
 * kept last, is the add tile. Dragging reorders the photos; the add tile stays last.
 */
public class PhotoWallAdapter extends BaseAdapter implements DragAdapterInterface {

    public static final int MAX_NUM = 8;

    private Context context;
    private List<String> list = new ArrayList<>();

    public PhotoWallAdapter(Context context) {
        this.context = context;
    }

    public void setListInfo(List<String> list) {
        // A null list is stored as empty; a non-null list is kept as given, so reOrder changes the
        // caller's list too.
        this.list = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_wall, parent, false);
        }
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_photo_wall_img);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_photo_wall_add);
        String url = list.get(position);
        // Null counts as empty here, so a null entry also shows as the add tile.
        if (TextUtils.isEmpty(url)) {
            ivImg.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, ivImg,
                    DisplayOptions.NORMAL_OPTIONS);
        }
        return convertView;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        // Counts only non-empty entries; with the add tile last, this is the index range photos
        // may take.
        int photoCount = 0;
        for (String url : list) {
            if (!TextUtils.isEmpty(url)) {
                photoCount++;
            }
        }
        // If either end falls outside the photos the list is left as it is, for example when
        // dropping on the add tile at index 3 of [a, b, c, ""].
        if (startPosition < 0 || startPosition >= photoCount || endPosition < 0 || endPosition >= photoCount) {
            return;
        }
        // Remove then insert shifts the entries in between: moving index 0 to 2 turns [a, b, c,
        // ""] into [b, c, a, ""].
        String item = list.remove(startPosition);
        list.add(endPosition, item);
        notifyDataSetChanged();
    }
}
