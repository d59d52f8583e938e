/*
 * Shows each TaoCategory as an icon and a name in a RecyclerView row. onCreateViewHolder inflates
 * item_tao_category, and the ViewHolder finds its two views once. onAdapterBindViewHolder fills
 * them from the list entry at that position.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * The category grid above the second-hand list: one icon and name per category.
 */
public class TaoCategoryAdapter extends ItemClickAdapter<TaoCategoryAdapter.ViewHolder> {

    private Fragment fragment;
    private List<TaoCategory> taoCategoryList;

    public TaoCategoryAdapter(Fragment fragment, List<TaoCategory> taoCategoryList) {
        this.fragment = fragment;
        // The list is kept by reference, so later changes to it by the caller show up once the
        // adapter is notified.
        this.taoCategoryList = taoCategoryList;
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        TaoCategory taoCategory = taoCategoryList.get(position);
        holder.tvName.setText(taoCategory.getCategoryName());
        // The icon URL is handed to ImageLoaderUtil to load into the row's ImageView.
        ImageLoaderUtil.loadImageOriginal(taoCategory.getIcon(), holder.ivIcon);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tao_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return taoCategoryList == null ? 0 : taoCategoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_tao_category_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_tao_category_name);
        }
    }
}
