/*
 * Order list adapter shared by the sold and bought tabs, where the isSeller flag picks the single
 * delegate that renders every row.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.adapter;

import android.content.Context;

import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.MakerMyOrderBuyerItemDelegate;
import unnamed.MakerMyOrderSoldItemDelegate;

/**
 * desc:
 * 我卖出的、我买到的交易列表
 */
public class MakerMyOrderListAdapter extends MultiItemTypeAdapter<MakerOrder> {

    public MakerMyOrderListAdapter(Context context, List<MakerOrder> datas, boolean isSeller) {
        super(context, datas);

        // true selects the sold delegate. false, as MakerBoughtListFragment passes, selects the
        // buyer delegate. Both receive the context.
        if (isSeller) {
            addItemViewDelegate(new MakerMyOrderSoldItemDelegate(context));
        } else {
            addItemViewDelegate(new MakerMyOrderBuyerItemDelegate(context));
        }
    }

}
