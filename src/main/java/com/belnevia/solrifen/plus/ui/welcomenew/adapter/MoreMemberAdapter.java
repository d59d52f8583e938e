/*
 * Shows TribeMember items through a MultiItemTypeAdapter that has a single view delegate,
 * MoreMemberItemDelegate.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.adapter;

import android.content.Context;

import com.belnevia.solrifen.plus.model.TribeMember;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.MoreMemberItemDelegate;

public class MoreMemberAdapter extends MultiItemTypeAdapter<TribeMember> {
    public MoreMemberAdapter(Context context, List<TribeMember> datas) {
        super(context, datas);
        // This one delegate draws every row.
        addItemViewDelegate(new MoreMemberItemDelegate(context));
    }
}
