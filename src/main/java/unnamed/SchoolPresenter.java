/*
 * Loads pages of campus media accounts and hands each page to the view when the view is non-null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolContract;

import java.util.List;

public class SchoolPresenter extends BasePresenter<SchoolContract.View> implements SchoolContract.Presenter {

    public SchoolPresenter(@NonNull SchoolContract.View view) {
        this.view = view;
    }

    @Override
    public void getCampusMedia(int offset) {
        // Passes null as the name filter and asks for 20 entries from the caller's offset.
        subscribeWrapped(userApi.getCampusMedia(null, 20, offset), new ApiSubscriber<List<UserComplete>>() {

            @Override
            public void onNextDo(List<UserComplete> mediaList) {
                if (view != null) {
                    view.showCampusMedia(mediaList);
                }
            }
        });
    }
}
