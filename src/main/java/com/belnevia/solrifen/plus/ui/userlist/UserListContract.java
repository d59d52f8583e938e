/*
 * Declares a View and Presenter that resolve a string of user ids into profiles; the View receives
 * them as a HashMap keyed by id, which carries no order.
 */
package com.belnevia.solrifen.plus.ui.userlist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.HashMap;

/**
 * 按 id 列表显示的用户列表。
 */
public interface UserListContract {

    interface View extends IBaseView {
        void showUserList(HashMap<String, UserComplete> userMap);
    }

    interface Presenter extends IBasePresenter<View> {
        void getUserList(String userList);
    }
}
