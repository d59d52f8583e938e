package com.belnevia.solrifen.plus.ui.schoolmedia;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.ILoginView;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 校园号账号登录。The page is also the login view that IdsLoginPresenter goes on from after a
 * successful login.
 */
public interface SchoolMediaLoginContract {

    interface View extends IBaseView, ILoginView {
    }

    interface Presenter extends IBasePresenter<View> {
        void login(String account, String pwd);
    }
}
