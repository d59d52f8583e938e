/*
 * Declares the login screen's view-presenter contract. The presenter starts a packaged login, a
 * packaged media login, a third-party login in V4 form (school code, phone, social id) or V5 form
 * (school code, type, open id), or sends a validation code to a phone.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.content.Context;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginV4Result;
import com.belnevia.solrifen.plus.model.LoginV5Result;

public interface MultiLoginContract {

    interface View extends IBaseView {

        /**
         * Each success callback receives the validation code together with the result type of its
         * login version.
         */
        void loginSuccessV4(String validCode, LoginV4Result loginV4Result);
        void loginSuccessV5(String validCode, LoginV5Result loginV5Result);
        void checkValidCodeStatus(CountDown countDown);
    }

    /**
     * The View type parameter ties each presenter to the view interface above, which receives its
     * results.
     */
    interface Presenter extends IBasePresenter<View> {

        void packageAloneLogin(Context context);
        void packageAloneMediaLogin();
        void thirdLoginV4(String schoolCode, String phone, String socialId);
        void thirdLoginV5(String schoolCode, String type, String openId);
        void sendValidCode(String phone);
    }
}
