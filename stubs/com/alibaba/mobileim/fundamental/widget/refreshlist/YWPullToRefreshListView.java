// Stand-in for the Alibaba Baichuan IM SDK's YWPullToRefreshListView: a ListView with
// pull-down-to-refresh (see PullToRefreshBase).
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YWPullToRefreshListView extends PullToRefreshBase<ListView> {
    public YWPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }
}
