package com.belnevia.solrifen.user.adapter;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.GraphicFourItemDelegate;
import unnamed.GraphicOneItemDelegate;
import unnamed.GraphicThreeItemDelegate;
import unnamed.GraphicTwoItemDelegate;
import unnamed.HomePageDefaultDelegate;
import unnamed.TextItemDelegate;

/**
 * The timeline of a home page: text posts, posts with one to four or more pictures, and every
 * other kind of post as a plain card.
 */
public class HomePageAdapter extends MultiItemTypeAdapter<FreshItem> {

    public HomePageAdapter(Context context, List<FreshItem> datas) {
        super(context, datas);
        addItemViewDelegate(new TextItemDelegate());
        addItemViewDelegate(new GraphicOneItemDelegate());
        addItemViewDelegate(new GraphicTwoItemDelegate());
        addItemViewDelegate(new GraphicThreeItemDelegate());
        addItemViewDelegate(new GraphicFourItemDelegate());
        // Matches every post, so it goes last.
        addItemViewDelegate(new HomePageDefaultDelegate());
    }
}
