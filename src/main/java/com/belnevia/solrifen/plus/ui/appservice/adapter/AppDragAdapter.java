package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * The user's favourite apps in a drag grid. Dragging reorders the list and reports the new order
 * as comma-joined app ids; in edit mode each app carries a "-" that removes it from the favourites.
 */
public class AppDragAdapter extends BaseAdapter implements DragAdapterInterface {

    private Context context;
    private Fragment fragment;
    private List<AppService> list = new ArrayList<>();
    private boolean isEditing;
    private DragAdapterListener dragAdapterListener;

    public AppDragAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setDragAdapterListener(DragAdapterListener dragAdapterListener) {
        this.dragAdapterListener = dragAdapterListener;
    }

    public void setListInfo(List<AppService> list) {
        this.list = list == null ? new ArrayList<AppService>() : list;
        notifyDataSetChanged();
    }

    public List<AppService> getList() {
        return list;
    }

    public void showEditingView(boolean isShow) {
        this.isEditing = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppService getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_app_edit);

        final AppService appService = getItem(position);
        ImageLoaderUtil.loadRoundedImage(appService.iconUrl, ivIcon);
        tvName.setText(appService.name);
        if (isEditing) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText("-");
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragAdapterListener != null) {
                        dragAdapterListener.onCancelFavourite(AppDragAdapter.this, appService);
                    }
                }
            });
        } else {
            tvEdit.setVisibility(View.GONE);
            tvEdit.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        if (startPosition < 0 || startPosition >= list.size() || endPosition < 0 || endPosition >= list.size()) {
            return;
        }
        AppService item = list.remove(startPosition);
        list.add(endPosition, item);
        notifyDataSetChanged();
        if (dragAdapterListener != null) {
            StringBuilder appIds = new StringBuilder();
            for (AppService appService : list) {
                if (appIds.length() > 0) {
                    appIds.append(",");
                }
                appIds.append(appService.getAppId());
            }
            dragAdapterListener.onReorder(appIds.toString());
        }
    }

    public interface DragAdapterListener {
        void onCancelFavourite(AppDragAdapter adapter, AppService appService);

        void onReorder(String appIds);
    }
}
