/*
 * Fetches a filtered page of classmates and the list of academies from the user API, and passes
 * each result to the view when one is attached.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateContract;

import java.util.List;

public class ClassmatePresenter extends BasePresenter<ClassmateContract.View>
        implements ClassmateContract.Presenter {
    public ClassmatePresenter(@NonNull ClassmateContract.View view) {
        this.view = view;
    }

    /**
     * The filters pass through unchanged, with a fixed limit of 20. The caller supplies and
     * advances offset; failures get only the default ApiSubscriber handling.
     */
    @Override
    public void getClassmates(String grade, String academy, String major, String sex, String keyword, int offset) {
        // 每页 20 条
        subscribeWrapped(userApi.getClassmates(grade, academy, major, sex, keyword, 20, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                if (view != null) {
                    view.showClassmates(userCompleteList);
                }
            }
        });
    }

    @Override
    public void getAcademy() {
        // The academy list goes to view.initAcademy as returned.
        subscribeWrapped(userApi.getAcademy(), new ApiSubscriber<List<Academy>>() {
            @Override
            public void onNextDo(List<Academy> academies) {
                if (view != null) {
                    view.initAcademy(academies);
                }
            }
        });
    }
}
