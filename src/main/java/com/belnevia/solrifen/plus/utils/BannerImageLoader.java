/*
 * Loads a poster's image URL into a banner ImageView with Glide, applying the RequestOptions given
 * at construction when there are any. Items that are not a Poster are ignored, so their slot stays
 * as it was.
 */
package com.belnevia.solrifen.plus.utils;

import android.content.Context;
import android.widget.ImageView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BannerImageLoader extends ImageLoader {

    private RequestOptions requestOptions;

    public BannerImageLoader() {

    }

    public BannerImageLoader(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        if (o instanceof Poster) {
            Poster data = (Poster) o;

            if (null != requestOptions) {
                Glide.with(UIUtils.getContext())
                        .load(data.getImgUrl())
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                Glide.with(UIUtils.getContext())
                        .load(data.getImgUrl())
                        .into(imageView);
            }
        }
    }
}
