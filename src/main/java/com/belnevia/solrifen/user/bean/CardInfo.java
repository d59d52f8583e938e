/*
 * Holds the card page data as three independent fields: the card list, the day's topic and the
 * items shown on home cards. Each setter stores the given reference as is, with no copy or check,
 * and any field never set stays null.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

// 校园圈卡片数据
public class CardInfo {
    private List<CardBean> cardList;    // 校园圈卡片列表数据
    private TopicBean topicBean;         // 今日话题
    private List<TodayTao> taoList;     // 首页卡片显示的淘

    public List<CardBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardBean> cardList) {
        this.cardList = cardList;
    }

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
}
