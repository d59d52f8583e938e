/*
 * Row that shows a TFavoriteInfo's title, origin, summary, creation time and thumbnail.
 * openActivityDetail opens MovementDetailFragment, but only for favorites of type
 * ACTIVITY_PUBLISH.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.msc.openapi.favorite.TBizType;
import com.belnevia.msc.openapi.favorite.TFavoriteInfo;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;

import github.chenupt.multiplemodel.BaseItemModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.MovementDetailFragment;

public class FavoriteItemView extends BaseItemModel<TFavoriteInfo>
{

    TextView titleText;
    TextView originText;
    TextView timeText;
    TextView summaryText;
    ImageView thumbImage;

    public FavoriteItemView(Context context)
    {
        super(context);
    }

    @Override
    public void bindView()
    {
        // An empty URL is passed to the image loader when the favorite has no photo.
        String urlString = "";
        TFavoriteInfo tFavorite = model.getContent();
        titleText.setText(tFavorite.getBizTitle());
        originText.setText(tFavorite.getBizOrigin());
        summaryText.setText(tFavorite.getBizSummary());
        timeText.setText(tFavorite.getCreateAt());
        if(tFavorite.getPhoto() != null)
            urlString = tFavorite.getPhoto().getThumbUrl();
        ImageLoader.getInstance().displayImage(urlString, thumbImage, ImageOptions.THUMB);
    }

    void openActivityDetail()
    {
        TFavoriteInfo tFavorite = model.getContent();
        // Favorites of any other type do nothing on open; for this type the biz id is passed as
        // "movementId".
        if(tFavorite.getBizKey() == TBizType.ACTIVITY_PUBLISH)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("movementId", tFavorite.getBizId());
            FragmentInstaniateActivity_.intentBuilder(getContext()).fragmentName(MovementDetailFragment.class.getName()).arguments(bundle).start();
        }
    }
}
