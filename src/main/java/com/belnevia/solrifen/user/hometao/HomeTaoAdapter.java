package com.belnevia.solrifen.user.hometao;

import android.content.Context;

import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.CommonTaoItemDelegate;
import unnamed.EmptyTaoItemDelegate;
import unnamed.SingleTaoItemDelegate;

/**
 * The second-hand strip of the home feed: item cards, a single wide card, or the empty card that
 * invites a first listing.
 */
public class HomeTaoAdapter extends MultiItemTypeAdapter<TodayTao> {

    public HomeTaoAdapter(Context context, List<TodayTao> datas) {
        super(context, datas);
        addItemViewDelegate(new CommonTaoItemDelegate(context));
        addItemViewDelegate(new SingleTaoItemDelegate(context));
        addItemViewDelegate(new EmptyTaoItemDelegate(context));
    }
}
