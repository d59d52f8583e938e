package com.belnevia.solrifen.user.classmate.adapter;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.CircleCommonItemDelegate;
import unnamed.CircleMediaItemDelegate;

/**
 * The strip of circles above the circle feed: the campus-accounts entry and the common circles.
 */
public class CircleAdapter extends MultiItemTypeAdapter<Circle> {

    @SuppressWarnings("unchecked")
    public CircleAdapter(Context context, List<Circle> datas) {
        super(context, datas);
        addItemViewDelegate(new CircleMediaItemDelegate(context));
        addItemViewDelegate(new CircleCommonItemDelegate(context));
    }
}
