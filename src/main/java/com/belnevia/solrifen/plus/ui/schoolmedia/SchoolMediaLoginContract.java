package com.belnevia.solrifen.plus.ui.schoolmedia;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 校园号账号登录。
 */
public interface SchoolMediaLoginContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
        void login(String account, String pwd);
    }
}
