/*
 * Fetches the users of one class by classId through userApi and passes the list to the view when
 * one is attached. No error handling is added beyond ApiSubscriber's own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.myclass.MyClassContract;

import java.util.List;

public class MyClassPresenter extends BasePresenter<MyClassContract.View> implements MyClassContract.Presenter {

    public MyClassPresenter(@NonNull MyClassContract.View view) {
        this.view = view;
    }

    @Override
    public void getClassUserList(String classId) {
        subscribeWrapped(userApi.getClassUserList(classId), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompletes) {
                if (view != null) {
                    view.showClassUserList(userCompletes);
                }
            }
        });
    }
}
