/*
 * Base adapter for the app grids. getView inflates or reuses an item_app_grid cell, loads the
 * rounded icon from iconUrl, sets the name through appName and then hands the cell to bindEdit.
 * Subclasses share the list, the isEditing flag and the host fragment. They replace the list or
 * flip isEditing and then call notifyDataSetChanged, so every visible cell is bound again. appName
 * is the hook a subclass can use to mark text in the name.
 */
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

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * A grid of apps, one item_app_grid cell each (icon and name, and an edit mark the subclass sets).
 */
abstract class AppCellAdapter extends BaseAdapter {

    protected Context context;
    protected Fragment fragment;
    /**
     * Starts empty, so getCount is 0 before any data is set. Subclasses only ever swap in a
     * non-null list.
     */
    protected List<AppService> list = new ArrayList<>();
    protected boolean isEditing;

    AppCellAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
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
        // The position serves as the id, so an app's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old text, visibility and listeners. So each bind below sets
        // every view again, and bindEdit must set or clear the edit mark each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_app_edit);

        AppService appService = getItem(position);
        ImageLoaderUtil.loadRoundedImage(appService.iconUrl, ivIcon);
        tvName.setText(appName(appService));
        bindEdit(convertView, tvEdit, appService);
        return convertView;
    }

    protected CharSequence appName(AppService appService) {
        return appService.name;
    }

    /**
     * Sets the cell's edit mark and what a tap does.
     */
    protected abstract void bindEdit(View cell, TextView tvEdit, AppService appService);
}
