// Stand-in for the Alibaba Baichuan IM SDK: a list adapter whose rows load extra parts (heads)
// after a refresh.
package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

public abstract class YWAsyncBaseAdapter extends BaseAdapter {
    /** Loads the parts of the visible rows that come later (head images). */
    public abstract void loadAsyncTask();

    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
