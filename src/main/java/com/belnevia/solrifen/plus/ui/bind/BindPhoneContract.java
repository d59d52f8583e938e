/*
 * Defines the contract between the phone-binding screen and its presenter. The view asks the
 * Presenter to send codes and to bind, and the presenter reports back through View with a bind
 * result or a countdown status.
 */
package com.belnevia.solrifen.plus.ui.bind;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;

public interface BindPhoneContract {
    interface Presenter extends IBasePresenter<View> {
        void sendValidCode(String phoneNum);
        void sendBindValidCode(String phoneNum);
        void accountBind(String phoneNum, String validCode);
        void forceBindPhone(String phoneNum, String validCode);
    }

    interface View extends IBaseView {
        void bindSuccess(BindAccount bindAccount);
        void bindFail(String errorMsg);
        void checkValidCodeStatus(CountDown countDown);
    }
}
