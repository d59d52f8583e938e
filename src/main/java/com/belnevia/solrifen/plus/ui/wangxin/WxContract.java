/*
 * Declares the message page's View and Presenter: getDiscover's result comes back through
 * initDiscover, and getInnerInfoFromServer has no View callback of its own.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;

/**
 * 消息页：发现入口和站内信拉取。
 */
public interface WxContract {

    interface View extends IBaseView {
        void initDiscover(Discover discover);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDiscover();

        void getInnerInfoFromServer();
    }
}
