/*
 * Pairs a view with a presenter typed to it through IBasePresenter: the presenter's two requests
 * return department and teacher lists, which the view's two show methods display.
 */
package com.belnevia.solrifen.plus.ui.contact.teacher;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 教师通讯录：按部门浏览。
 */
public interface TeacherContract {

    interface View extends IBaseView {
        void showDeportVo(List<DepartVo> deportVos);

        void showTeacher(List<UserComplete> teachers);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDeportVo(String parentDeptId);

        /**
         * The int offset gives where in the department's teachers a request starts, so the list
         * can be asked for in parts.
         */
        void getTeacher(String deptId, int offset);
    }
}
