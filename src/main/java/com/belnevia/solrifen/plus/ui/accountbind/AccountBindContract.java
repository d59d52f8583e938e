/*
 * Declares the two sides of the account binding screen. The presenter loads the bound third-party
 * accounts, binds one with a platform id and token, or unbinds one by bind type. It answers
 * through the view's three callbacks: the full account list, the type just bound, or the type just
 * unbound.
 */
package com.belnevia.solrifen.plus.ui.accountbind;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;

import java.util.List;

/**
 * 第三方账号（QQ、微信）绑定页。
 */
public interface AccountBindContract {

    interface View extends IBaseView {
        void showAccount(List<ThirdAccount> thirdAccounts);

        void bindSuccess(String bindType, BindAccount bindAccount);

        void unBindSuccess(String bindType);
    }

    interface Presenter extends IBasePresenter<View> {
        void thirdAccountList();

        void accountBind(String bindId, String bindToken, String bindType);

        void accountUnBind(String bindType);
    }
}
