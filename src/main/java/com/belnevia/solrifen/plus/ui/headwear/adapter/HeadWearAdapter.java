/*
 * Displays a list of TopknotVo items by passing the context and list to the multi-type base
 * adapter and registering a HeadWearItemDelegate to render them.
 */
package com.belnevia.solrifen.plus.ui.headwear.adapter;

import android.content.Context;

import com.module.basis.comm.publicclazz.TopknotVo;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.HeadWearItemDelegate;

/**
 * 头饰列表适配器
 */
public class HeadWearAdapter extends MultiItemTypeAdapter<TopknotVo> {

    public HeadWearAdapter(Context context, List<TopknotVo> datas) {
        super(context, datas);

        addItemViewDelegate(new HeadWearItemDelegate());
    }
}
