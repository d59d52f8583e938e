/*
 * Carries one same-school circle response as three fields: the pinned circle, its pinned posts and
 * the full post list. Pinned and ordinary posts have the same FreshItem type, so which list an
 * item sits in is the only thing marking it as pinned. The setters store the given lists as is, so
 * the caller and this object share them, and unset fields stay null.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;

import java.util.List;

// 同校圈新数据（置顶+全部动态）
public class ClassmateCircleBean {
    private TopCircle topCircle;    // 置顶圈子
    private List<FreshItem> topCircleList; // 置顶动态
    private List<FreshItem> freshItemList;  // 全部动态

    public TopCircle getTopCircle() {
        return topCircle;
    }

    public void setTopCircle(TopCircle topCircle) {
        this.topCircle = topCircle;
    }

    public List<FreshItem> getTopCircleList() {
        return topCircleList;
    }

    public void setTopCircleList(List<FreshItem> topCircleList) {
        this.topCircleList = topCircleList;
    }

    public List<FreshItem> getFreshItemList() {
        return freshItemList;
    }

    public void setFreshItemList(List<FreshItem> freshItemList) {
        this.freshItemList = freshItemList;
    }
}
