/*
 * Defines the MVP contract for the tao list screen. The presenter loads tao entries, banner
 * posters and tao categories, and the view displays each result through its matching show method.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist;

import android.support.annotation.Nullable;

import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

public interface TaoListContract {

    interface View extends IBaseView {

        void showTaoList(List<TodayTao>taoTaos);

        void showBanner(List<Poster> posters);

        void showTaoCategory(List<TaoCategory> taoCategories);

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * 加载淘
         */
        void getTaoList(@Nullable String categoryId,long pageFlag);

        /**
         * 获取广告位
         */
        void getBanner(String categoryId);

        /**
         * 获取淘分类
         */
        void getTaoCategory();
        /**
         * 刷新广告位
         */
        void refreshBanner();
    }
}
