/*
 * Contract between the classmate screen and its presenter. The view asks once for the academies
 * and repeatedly for pages of classmates with the current filters and an offset, and the answers
 * come back through the matching View callbacks.
 */
package com.belnevia.solrifen.plus.ui.contact.classmate;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 同学通讯录：按年级、学院、专业、性别筛选。
 */
public interface ClassmateContract {

    interface View extends IBaseView {
        void initAcademy(List<Academy> academies);

        void showClassmates(List<UserComplete> classmates);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * The fragment passes null for any filter left unrestricted. The offset is 0 for a first
         * page and otherwise the number of rows already shown.
         */
        void getClassmates(String grade, String academy, String major, String sex, String keyword, int offset);

        void getAcademy();
    }
}
