package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.HomeTaoItemDelegate;
import unnamed.WelfareAgencyDelegate;

/**
 * Article list (recommended or related articles): one big cover for SINGLE_BIG items, a small
 * cover beside the title for the others. isRecommend shows the circle name rather than the
 * author.
 */
public class RecommendAdapter extends MultiItemTypeAdapter<FreshItem> {

    public RecommendAdapter(Context context, List<FreshItem> datas, boolean isRecommend, RecyclerView recyclerView) {
        super(context, datas);
        SingleBigItemDelegate bigDelegate = new SingleBigItemDelegate();
        bigDelegate.setIsRecommend(isRecommend);
        SingleSmallItemDelegate smallDelegate = new SingleSmallItemDelegate();
        smallDelegate.setIsRecommend(isRecommend);
        // Items of any other type (no image, three images, video) are drawn with the small layout,
        // which shows the placeholder cover when there is no image.
        SingleSmallItemDelegate otherDelegate = new SingleSmallItemDelegate() {
            @Override
            public boolean isDefault() {
                return true;
            }
        };
        otherDelegate.setIsRecommend(isRecommend);
        addItemViewDelegate(bigDelegate);
        addItemViewDelegate(smallDelegate);
        addItemViewDelegate(otherDelegate);
        addItemViewDelegate(new HomeTaoItemDelegate(context));
        addItemViewDelegate(new WelfareAgencyDelegate(context));
    }
}
