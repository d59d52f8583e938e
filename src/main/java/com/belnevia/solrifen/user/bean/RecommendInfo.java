/*
 * Groups the recommendation page's content into one object: a topic, the day's items, pinned
 * posts, the post feed and the welfare list. Pinned and ordinary posts share the FreshItem type
 * but are kept in two separate lists, so the list an item is in is what marks it as pinned here.
 * Each setter keeps the reference it is given unchanged, and any field never set stays null.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

//推荐页数据
public class RecommendInfo {
    private TopicBean topicBean;//话题
    private List<TodayTao> taoList; //今日之淘
    private List<FreshItem> topFreshList; //置顶动态
    private List<FreshItem> freshItemList; // 动态列表
    private List<WelfareAgencyBean> welfareList; //福利社

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public List<TodayTao> getTaoList() {
        return taoList;
    }

    public void setTaoList(List<TodayTao> taoList) {
        this.taoList = taoList;
    }

    public List<FreshItem> getTopFreshList() {
        return topFreshList;
    }

    public void setTopFreshList(List<FreshItem> topFreshList) {
        this.topFreshList = topFreshList;
    }

    public List<FreshItem> getFreshItemList() {
        return freshItemList;
    }

    public void setFreshItemList(List<FreshItem> freshItemList) {
        this.freshItemList = freshItemList;
    }

    public List<WelfareAgencyBean> getWelfareList() {
        return welfareList;
    }

    public void setWelfareList(List<WelfareAgencyBean> welfareList) {
        this.welfareList = welfareList;
    }
}
