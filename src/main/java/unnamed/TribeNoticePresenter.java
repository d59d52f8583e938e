/*
 * Loads tribe notices and decides whether the logged-in user may manage them, using userApi
 * through the BasePresenter subscription wrapper.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.TribeNotice;
import com.belnevia.solrifen.plus.ui.tribenotice.TribeNoticeContract;

import java.util.List;

public class TribeNoticePresenter extends BasePresenter<TribeNoticeContract.View> implements TribeNoticeContract.Presenter {

    public TribeNoticePresenter(@NonNull TribeNoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void getTribeNotice(String tribeId, int lastId) {
        // Requests up to 20 notices after lastId, so the last id of one page serves as the cursor
        // for the next.
        subscribeWrapped(userApi.getTribeNoticeList(tribeId, 20, lastId), new ApiSubscriber<List<TribeNotice>>() {
            @Override
            public void onNextDo(List<TribeNotice> list) {
                view.showTribeNotice(list);
            }
        });
    }

    @Override
    public void getIsManager(String tribeId) {
        subscribeWrapped(userApi.getTribeNoticeManager(String.valueOf(tribeId)), new ApiSubscriber<List<String>>() {
            @Override
            public void onNextDo(List<String> list) {
                // A null or empty manager list gives false; otherwise the user is a manager only
                // if the list holds SystemManager's current user id.
                if (list != null && !list.isEmpty()) {
                    view.showIsManager(list.contains(SystemManager.getInstance().getUserId()));
                } else {
                    view.showIsManager(false);
                }
            }
        });
    }
}
