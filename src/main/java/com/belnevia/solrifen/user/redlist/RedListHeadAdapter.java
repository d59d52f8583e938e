package com.belnevia.solrifen.user.redlist;

import android.content.Context;

import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.FirstRankItemDelegate;
import unnamed.MoreItemDelegate;
import unnamed.SecondRankItemDelegate;
import unnamed.ThirdRankDelegate;
import unnamed.TopRankDelegate;

/**
 * The red-list strip over the circle feed: the first three places, the other top places, and the
 * "more" entry at the end.
 */
public class RedListHeadAdapter extends MultiItemTypeAdapter<UserHotVo> {

    public RedListHeadAdapter(Context context, List<UserHotVo> datas) {
        super(context, datas);
        addItemViewDelegate(new FirstRankItemDelegate(context));
        addItemViewDelegate(new SecondRankItemDelegate(context));
        addItemViewDelegate(new ThirdRankDelegate(context));
        addItemViewDelegate(new TopRankDelegate(context));
        addItemViewDelegate(new MoreItemDelegate(context));
    }
}
