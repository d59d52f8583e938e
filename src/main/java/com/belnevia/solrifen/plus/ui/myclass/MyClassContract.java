/*
 * Pairs the class-member screen with its presenter: the presenter loads the members for a class id
 * and hands the list back through showClassUserList.
 */
package com.belnevia.solrifen.plus.ui.myclass;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 我的班级成员。
 */
public interface MyClassContract {

    interface View extends IBaseView {
        void showClassUserList(List<UserComplete> userCompletes);
    }

    interface Presenter extends IBasePresenter<View> {
        void getClassUserList(String classId);
    }
}
