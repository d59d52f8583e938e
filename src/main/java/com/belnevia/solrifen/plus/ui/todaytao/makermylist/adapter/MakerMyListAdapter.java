/*
 * Adapts MakerMyListBean items with a single row delegate, MakerMyItemDelegate, registered in the
 * constructor. MultiItemTypeAdapter and that delegate handle all row rendering.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.adapter;

import android.content.Context;

import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.MakerMyItemDelegate;

public class MakerMyListAdapter extends MultiItemTypeAdapter<MakerMyListBean> {

    public MakerMyListAdapter(Context context, List<MakerMyListBean> datas) {
        super(context, datas);

        addItemViewDelegate(new MakerMyItemDelegate());
    }

}
