/*
 * Shows a list of welfare-agency beans in a RecyclerView; the constructor registers one item
 * delegate, and the base adapter hands creation and binding of the rows to it.
 */
package com.belnevia.solrifen.user.welfareagency;

import android.content.Context;

import com.belnevia.solrifen.user.bean.WelfareAgencyBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.WelfareAgencyItemDelegate;

/**
 * The welfare-agency cards of the home feed.
 */
public class WelfareAgencyAdapter extends MultiItemTypeAdapter<WelfareAgencyBean> {

    public WelfareAgencyAdapter(Context context, List<WelfareAgencyBean> datas) {
        super(context, datas);
        addItemViewDelegate(new WelfareAgencyItemDelegate(context));
    }
}
