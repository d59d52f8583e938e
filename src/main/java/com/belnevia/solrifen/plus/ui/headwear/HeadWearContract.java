/*
 * Pairs the head-wear screen with its presenter, covering a user's head-wear info and statistics,
 * the user's own items and a catalogue paged by limit and offset. Buying and updating take
 * parameter maps and report success as a boolean through showBuyheadWearResult and
 * showUpdateResult.
 */
package com.belnevia.solrifen.plus.ui.headwear;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.HeadWearBean;
import com.belnevia.solrifen.plus.model.Statistic;
import com.module.basis.comm.publicclazz.TopknotVo;

import java.util.List;
import java.util.Map;

/**
 * 头饰：浏览、兑换、佩戴和摘下。
 */
public interface HeadWearContract {

    interface View extends IBaseView {
        void showHeadWearInfo(HeadWearBean bean);

        void showUserStatics(Statistic statistic);

        void showMyTopknotList(List<TopknotVo> list);

        void showTopknotList(List<TopknotVo> list);

        void showBuyheadWearResult(boolean isScuess);

        void showUpdateResult(boolean isScuess);
    }

    interface Presenter extends IBasePresenter<View> {
        void getHeadWearInfo(String userId);

        void getUserStatisc(String userId);

        void getMyTopknotList();

        void getTopknotList(int limits, int offset);

        void userBuyHeadWear(Map<String, String> params);

        void updateUserInfo(Map<String, String> userParams);
    }
}
