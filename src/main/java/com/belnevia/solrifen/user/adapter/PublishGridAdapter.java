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
import com.belnevia.solrifen.user.bean.MediaBean;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photo/video grid of a publish form. The list ends with an entry whose url is empty, the
 * add tile; once MAX_NUM media are in, that tile is no longer shown. Each medium carries a delete
 * mark, and dragging reorders the media (the add tile stays last).
 */
public class PublishGridAdapter extends BaseAdapter implements DragAdapterInterface {

    /** How many media the form takes; each form sets its own before use. */
    public static int MAX_NUM = 9;

    private Context context;
    private OnDelListener onDelListener;
    private List<MediaBean> list = new ArrayList<>();

    public PublishGridAdapter(Context context, OnDelListener onDelListener) {
        this.context = context;
        this.onDelListener = onDelListener;
    }

    public void setListInfo(List<MediaBean> list) {
        this.list = list == null ? new ArrayList<MediaBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With MAX_NUM media the trailing add tile is left out.
        return list.size() > MAX_NUM ? MAX_NUM : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_grid, parent, false);
        }
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_publish_img);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_publish_add);
        TextView tvVideo = (TextView) convertView.findViewById(R.id.tv_publish_video);
        TextView tvDel = (TextView) convertView.findViewById(R.id.tv_publish_del);

        MediaBean mediaBean = list.get(position);
        if (TextUtils.isEmpty(mediaBean.url)) {
            ivImg.setVisibility(View.GONE);
            tvVideo.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(mediaBean.isVideo ? View.VISIBLE : View.GONE);
            tvDel.setVisibility(View.VISIBLE);
            String url = mediaBean.url;
            ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, ivImg,
                    DisplayOptions.NORMAL_OPTIONS);
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelListener != null) {
                        onDelListener.delImg(position);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        int mediaCount = 0;
        for (MediaBean mediaBean : list) {
            if (!TextUtils.isEmpty(mediaBean.url)) {
                mediaCount++;
            }
        }
        // Only media move, and only among media, so the add tile keeps the last place.
        if (startPosition < 0 || startPosition >= mediaCount || endPosition < 0 || endPosition >= mediaCount) {
            return;
        }
        MediaBean item = list.remove(startPosition);
        list.add(endPosition, item);
        notifyDataSetChanged();
    }
}
