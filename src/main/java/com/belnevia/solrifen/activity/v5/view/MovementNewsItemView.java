/*
 * Shows one activity news entry. bindView writes the title, introduction, publish time, view count
 * and thumbnail from the TActivityNews model. openDetail starts the news detail screen for that
 * entry's id.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.msc.openapi.activity.TActivityNews;
import com.belnevia.solrifen.activity.v5.MovementNewsDetailActivity_;

import github.chenupt.multiplemodel.BaseItemModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class MovementNewsItemView extends BaseItemModel<TActivityNews> {

    TextView timeView;
    TextView titleView;
    TextView subTitleView;
    ImageView iconView;
    TextView contentView;

    public MovementNewsItemView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        TActivityNews info = model.getContent();
        titleView.setText(info.getTitle());
        subTitleView.setText(info.getIntroduction());
        timeView.setText(info.getPublishTime());
        // contentView displays the view count, not the news text.
        contentView.setText(String.valueOf(info.getViewCnt()));

        // Without a photo the URL is empty and the image options decide what appears.
        String imageUrl = (info.getPhoto() != null) ? info.getPhoto().getThumbUrl() : "";
        ImageLoader.getInstance().displayImage(imageUrl, iconView, ImageOptions.newsImage);
    }

    void openDetail() {
        TActivityNews info = model.getContent();
        MovementNewsDetailActivity_.createBuilder(getContext()).setNewId(info.getId()).start();
    }
}
