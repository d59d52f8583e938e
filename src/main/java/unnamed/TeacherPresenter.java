/*
 * Loads one level of departments and the teachers in a department for the teacher contact screen.
 * Both methods hand a userApi request to subscribeWrapped and forward the result to the view when
 * it is non-null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherContract;

import java.util.List;

public class TeacherPresenter extends BasePresenter<TeacherContract.View> implements TeacherContract.Presenter {

    public TeacherPresenter(@NonNull TeacherContract.View view) {
        this.view = view;
    }

    @Override
    public void getDeportVo(String parentDeptId) {
        // The parent department id is passed through unchanged.
        subscribeWrapped(userApi.getDeportVo(parentDeptId), new ApiSubscriber<List<DepartVo>>() {
            @Override
            public void onNextDo(List<DepartVo> deportVos) {
                if (view != null) {
                    view.showDeportVo(deportVos);
                }
            }
        });
    }

    @Override
    public void getTeacher(String deptId, int offset) {
        // Filters only by department and uses a page size of 1000 instead of the 20 used by
        // searches, so one request can return up to 1000 teachers.
        subscribeWrapped(userApi.getTeacher(null, deptId, 1000, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> teacherVoList) {
                if (view != null) {
                    view.showTeacher(teacherVoList);
                }
            }
        });
    }
}
