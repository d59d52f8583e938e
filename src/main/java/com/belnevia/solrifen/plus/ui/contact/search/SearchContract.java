/*
 * Pairs the contacts search screen with its presenter. Classmates, teachers and campus accounts
 * are each searched by a keyword with an item offset, and each kind comes back through its own
 * show method.
 */
package com.belnevia.solrifen.plus.ui.contact.search;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 通讯录搜索：同学、老师和校园号。
 */
public interface SearchContract {

    interface View extends IBaseView {
        void showDiscover(Discover discover);

        void showClassmates(List<UserComplete> classmates);

        void showTeacher(List<UserComplete> teachers);

        void showMedia(List<UserComplete> mediaList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDiscover();

        /**
         * The parameter names give the keys that are matched: name or student code for classmates,
         * name or phone for teachers, and work name for campus accounts.
         */
        void getClassmates(String nameOrCode, int offset);

        void getTeacher(String nameOrPhone, int offset);

        void getMedia(String workName, int offset);
    }
}
