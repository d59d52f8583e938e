/*
 * Declares the search screen's View and Presenter: getSearchTaoList takes the query text, a
 * timeValue and a TaoCategory filter, and the View receives the matching TodayTao list through
 * showSearchTaoList.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taosearch;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

/**
 * 搜索二手商品。
 */
public interface TaoSearchContract {

    interface View extends IBaseView {
        void showSearchTaoList(List<TodayTao> todayTaoList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getSearchTaoList(String queryString, long timeValue, TaoCategory taoCategory);
    }
}
