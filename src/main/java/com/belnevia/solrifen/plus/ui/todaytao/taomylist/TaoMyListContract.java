/*
 * Declares the View and Presenter pair for the user's own TodayTao list; the View callbacks mirror
 * the Presenter requests by name, carrying the loaded list, the deleted or shelved item, a polish
 * confirmation or a score.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taomylist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

/**
 * 我发布的二手商品。
 */
public interface TaoMyListContract {

    interface View extends IBaseView {
        void showMyTaoList(List<TodayTao> todayTaoList);

        void delTaoSuccess(TodayTao todayTao);

        void outShelfSuccess(TodayTao todayTao);

        void showPolishSuccess();

        void showScore(int score);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMyTaoList(long timeValue);

        void delTao(TodayTao todayTao);

        void outShelf(TodayTao todayTao);

        /**
         * polishTao takes only an id, while delTao and outShelf take the whole TodayTao that their
         * success callbacks also carry.
         */
        void polishTao(String taoId);

        void getScore();
    }
}
