/*
 * Wraps a single TodayTao list behind a getter and setter; the list is stored and returned as the
 * same reference.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

/**
 * 首页二手卡片的数据：若干件在售商品。
 */
public class HomeTaoBean {

    private List<TodayTao> list;

    public List<TodayTao> getList() {
        return list;
    }

    public void setList(List<TodayTao> list) {
        this.list = list;
    }
}
