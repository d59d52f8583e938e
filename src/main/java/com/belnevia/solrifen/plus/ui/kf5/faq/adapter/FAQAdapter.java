/*
 * Shows a list of help-center items through a multi-type RecyclerView adapter that registers a
 * single FAQ item delegate to render the rows.
 */
package com.belnevia.solrifen.plus.ui.kf5.faq.adapter;

import android.content.Context;

import com.kf5.sdk.helpcenter.entity.HelpCenterItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.FAQItemDelegate;

public class FAQAdapter extends MultiItemTypeAdapter<HelpCenterItem> {

    public FAQAdapter(Context context, List<HelpCenterItem> datas) {
        super(context, datas);

        addItemViewDelegate(new FAQItemDelegate());
    }


}
