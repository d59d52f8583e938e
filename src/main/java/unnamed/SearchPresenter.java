/*
 * Serves the contact search screen. It offers discovery content plus three searches, for
 * classmates, teachers and media, each driven by the search text passed in. Each method hands a
 * userApi request to subscribeWrapped and forwards the result to the view when it is non-null.
 * Every search asks for 20 results starting at the caller's offset.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.search.SearchContract;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    public SearchPresenter(@NonNull SearchContract.View view) {
        this.view = view;
    }

    @Override
    public void getDiscover() {
        // This is a raw subscriber again, so the payload is cast to Discover, and a different type
        // would throw ClassCastException.
        subscribeWrapped(userApi.getDiscover(), new ApiSubscriber() {
            @Override
            public void onNextDo(Object object) {
                handleDiscover((Discover) object);
            }

            public void handleDiscover(Discover discover) {
                if (view != null) {
                    view.showDiscover(discover);
                }
            }
        });
    }

    @Override
    public void getClassmates(String nameOrCode, int offset) {
        // Only the fifth filter carries the search text; the four filters before it are null.
        subscribeWrapped(userApi.getClassmates(null, null, null, null, nameOrCode, 20, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> classmates) {
                if (view != null) {
                    view.showClassmates(classmates);
                }
            }
        });
    }

    @Override
    public void getTeacher(String nameOrPhone, int offset) {
        // The search text fills the first filter and the second is null. TeacherPresenter calls
        // the same endpoint with the opposite filter set.
        subscribeWrapped(userApi.getTeacher(nameOrPhone, null, 20, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> teacherVoList) {
                if (view != null) {
                    view.showTeacher(teacherVoList);
                }
            }
        });
    }

    @Override
    public void getMedia(String workName, int offset) {
        // Uses the same endpoint as SchoolPresenter's media list, here with the search text as the
        // name filter.
        subscribeWrapped(userApi.getCampusMedia(workName, 20, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> mediaVoList) {
                if (view != null) {
                    view.showMedia(mediaVoList);
                }
            }
        });
    }

}
