package com.belnevia.solrifen.user.classmate.adapter;

import android.app.Activity;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.CircleHeadItemDelegate;
import unnamed.CommonItemDelegate;
import unnamed.CustomItemDelegate;
import unnamed.DefaultItemDelegate;
import unnamed.LiveItemDelegate;
import unnamed.LocalItemDelegate;
import unnamed.NewsItemDelegate;
import unnamed.ShortVideoItemDelegate;
import unnamed.VideoItemDelegate;

/**
 * The circle feed. The school circle shows the circle strip, posts still being published, and
 * every kind of post; the Yiban feed shows picture and short-video posts only. Delegates are
 * asked in the order added, so the plain card that takes any post comes last.
 */
public class ClassmateCircleAdapter extends MultiItemTypeAdapter<FreshItem> {

    public ClassmateCircleAdapter(Activity context, List<FreshItem> datas, OnClassmateListener listener) {
        super(context, datas);
        addItemViewDelegate(new CircleHeadItemDelegate(context));
        addItemViewDelegate(new LocalItemDelegate());
        addItemViewDelegate(new CommonItemDelegate(context, listener));
        addItemViewDelegate(new ShortVideoItemDelegate(context, listener));
        addItemViewDelegate(new CustomItemDelegate(context, listener));
        addItemViewDelegate(new NewsItemDelegate(context, listener));
        addItemViewDelegate(new VideoItemDelegate(context, listener));
        addItemViewDelegate(new LiveItemDelegate(context, listener));
        addItemViewDelegate(new DefaultItemDelegate());
    }

    public ClassmateCircleAdapter(Activity context, List<FreshItem> datas, boolean isYiban) {
        super(context, datas);
        addItemViewDelegate(new CommonItemDelegate(context, isYiban));
        addItemViewDelegate(new ShortVideoItemDelegate(context, isYiban));
        addItemViewDelegate(new DefaultItemDelegate());
    }
}
