package com.belnevia.solrifen.campus.activity.adatper;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookup for ListView rows: the ids found in a row are kept in the row's tag, so each is
 * searched for only once per row.
 */
public class AbViewHolder {

    private AbViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
