/*
 * MVP contract for collected posts. getCollectList pages by a size and a time cursor and answers
 * through showCollectList. getCollect toggles a post's collected state and carries the list
 * position through to showCollect.
 */
package com.belnevia.solrifen.user.collect;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.FreshCollectVo;

import java.util.List;

/**
 * 收藏：我的收藏列表，收藏和取消收藏。
 */
public interface CollectContract {

    interface View extends IBaseView {
        void showCollectList(List<FreshCollectVo> collectVoList);

        void showCollect(int stateChange);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCollectList(int limits, long timeValue);

        void getCollect(int position, String freshId, String toggle);
    }
}
