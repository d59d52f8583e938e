/*
 * Fetches contact-screen data for the logged-in user (discovery content, a page of followers and
 * statistics) and passes each result to the view given at construction. Each public method pairs a
 * userApi request with an ApiSubscriber through subscribeWrapped. The subscriber's onNextDo
 * forwards the payload to the matching view method, but only while the view field is non-null. The
 * three calls share no state beyond view and may be made in any order.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactContract;

import java.util.List;

public class ContactPresenter extends BasePresenter<ContactContract.View> implements ContactContract.Presenter {

    public ContactPresenter(@NonNull ContactContract.View view) {
        this.view = view;
    }

    @Override
    public void getDiscover() {
        // This is a raw ApiSubscriber, so the payload arrives as Object and is cast to Discover.
        // Any other payload type would throw ClassCastException inside onNextDo.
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
    public void getFollowers(int offset) {
        // Asks for at most 20 followers of the user id held by SystemManager, starting at offset
        // exactly as the caller passes it.
        subscribeWrapped(userApi.getFollowers(
                SystemManager.getInstance().getUserId(),
                20, offset), new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> followers) {
                if (view != null) {
                    view.showFollowers(followers);
                }
            }
        });
    }


    @Override
    public void getStatistic() {
        // The statistics are always for the current user's id from SystemManager, not for an id
        // passed in.
        subscribeWrapped(userApi.getStatistic(SystemManager.getInstance().getUserId()), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                if (view != null) {
                    view.showStatistic(statistic);
                }
            }
        });
    }

}
