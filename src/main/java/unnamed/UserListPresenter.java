/*
 * Fetches full user records for the given userList string and passes the map, keyed by string, to
 * the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.userlist.UserListContract;

import java.util.HashMap;

public class UserListPresenter extends BasePresenter<UserListContract.View> implements UserListContract.Presenter {

    public UserListPresenter(@NonNull UserListContract.View view) {
        this.view = view;
    }

    @Override
    public void getUserList(String userList) {
        subscribeWrapped(userApi.getUserList(userList), new ApiSubscriber() {

            @Override
            public void onNextDo(Object o) {
                // The untyped subscriber receives Object, so the response is cast to a map of
                // string keys to UserComplete before being handed on.
                handleUserList((HashMap<String, UserComplete>) o);
            }

            public void handleUserList(HashMap<String, UserComplete> model) {
                // The response may arrive after the view is gone, hence the null check.
                if (view != null) {
                    view.showUserList(model);
                }
            }
        });
    }
}
