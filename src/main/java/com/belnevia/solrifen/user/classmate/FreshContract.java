/*
 * MVP contract for post details. getFreshDetail answers through showFreshDetail with the item and
 * an error code, and topFresh answers through showTopResult with the new toggle state.
 */
package com.belnevia.solrifen.user.classmate;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

import java.util.Map;

/**
 * 帖子或资讯详情：读取详情，置顶到个人主页。
 */
public interface FreshContract {

    interface View extends IBaseView {
        void showFreshDetail(FreshItem freshItem, String errCode);

        void showTopResult(String toggle);
    }

    interface Presenter extends IBasePresenter<View> {
        void getFreshDetail(String freshId);

        void topFresh(Map<String, Object> params);
    }
}
