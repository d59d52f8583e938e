/*
 * Holds two FreshItem lists, the pinned items and the feed, each set by its own setter and stored
 * as the same list passed in.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

import java.util.List;

/**
 * 资讯推荐页一次加载的数据：置顶资讯和资讯列表。
 */
public class ConsultBean {

    private List<FreshItem> topFreshList;
    private List<FreshItem> freshItemList;

    public void setTopFreshList(List<FreshItem> topFreshList) {
        this.topFreshList = topFreshList;
    }

    public void setFreshItemList(List<FreshItem> freshItemList) {
        this.freshItemList = freshItemList;
    }
}
