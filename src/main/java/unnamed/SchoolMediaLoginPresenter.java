/*
 * Logs in with an account and password. Empty fields produce a warning on the calling thread.
 * Otherwise the request runs on ThreadManager's long pool, where an IdsLoginPresenter attached to
 * this view stores the credentials and processes the parsed LoginV5Result. A failed request takes
 * IdsLoginPresenter's failure path instead, with the response text shown as a warning on the main
 * thread.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.module.basis.util.ui.UIUtils;
import com.module.basis.system.manager.thread.ThreadManager;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.campus.mvp.presenter.app.IdsLoginPresenter;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.schoolmedia.SchoolMediaLoginContract;

public class SchoolMediaLoginPresenter extends BasePresenter<SchoolMediaLoginContract.View> implements SchoolMediaLoginContract.Presenter {

    public SchoolMediaLoginPresenter(@NonNull SchoolMediaLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void login(final String account, final String pwd) {
        // The account is checked first, so when both fields are empty only the "please enter email
        // account" warning appears.
        String warn = null;
        if (TextUtils.isEmpty(account)) {
            warn = "请输入邮箱账号";
        } else if (TextUtils.isEmpty(pwd)) {
            // 登录密码为空
            warn = "请输入密码";
        }
        if (!TextUtils.isEmpty(warn)) {
            view.alertWarn(warn);
        } else {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    IdsLoginPresenter idsLoginPresenter = new IdsLoginPresenter();
                    idsLoginPresenter.attachView(view);
                    UserProtocol userProtocol = new UserProtocol();
                    final String result = userProtocol.schoolNumberLogin(account, pwd);
                    // A last request code of 200 or 0 counts as success, and the response text is
                    // then parsed by Gson as a LoginV5Result.
                    if (userProtocol.mLastRequestCode == 200 || userProtocol.mLastRequestCode == 0) {
                        idsLoginPresenter.setLoginInfo(account, pwd);
                        // The "school_number" cached flag is set to true before the login result
                        // is processed.
                        CacheFactory.refresSpCache("school_number", boolean.class, true);
                        idsLoginPresenter.processLoginResult(new Gson().fromJson(result, LoginV5Result.class));
                    } else {
                        // The warning is posted to the main thread because this code runs on a
                        // pool thread. processLoginFailureResult then runs on the pool thread
                        // right after posting.
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                view.alertWarn(result);
                            }
                        });
                        idsLoginPresenter.processLoginFailureResult();
                    }
                }
            });
        }
    }
}
