/*
 * Pairs the category listing with its presenter. getCategoryTaoList takes a query string, a long
 * time value and the category, and the TodayTao items come back through showCategoryTaoList.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taocategorylist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

/**
 * 某一分类下的二手商品。
 */
public interface TaoCategoryListContract {

    interface View extends IBaseView {
        void showCategoryTaoList(List<TodayTao> todayTaoList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCategoryTaoList(String queryString, long timeValue, TaoCategory taoCategory);
    }
}
