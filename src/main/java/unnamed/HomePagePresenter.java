/*
 * Loads a user's home-page data (profile, fresh-item list, conceal status and statistics) and
 * updates the conceal setting. Each method passes a userApi call to subscribeWrapped with an
 * ApiSubscriber whose onNextDo forwards the result to the view. Every callback checks the view for
 * null, so a result does nothing when no view is attached.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.homepage.HomePageContract;

import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {

    public HomePagePresenter(HomePageContract.View view) {
        // Sets the view field inherited from BasePresenter; callbacks read it when results arrive.
        this.view = view;
    }

    @Override
    public void getUserInfo(String userId) {
        subscribeWrapped(userApi.getUserInfo(userId), new ApiSubscriber<UserComplete>() {
            @Override
            public void onNextDo(UserComplete userComplete) {
                if (view != null) {
                    view.showUserInfo(userComplete);
                }
            }
        });
    }

    @Override
    public void getUserFreshList(String userId, int limits, long timeValue) {
        // The API takes timeValue before limits, the reverse of this method's parameter order.
        subscribeWrapped(userApi.getUserFreshList(userId, timeValue, limits), new ApiSubscriber<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> freshItemList) {
                if (view != null) {
                    view.showUserFreshList(freshItemList);
                }
            }
        });
    }

    @Override
    public void checkIsConceal(String userId) {
        subscribeWrapped(userApi.checkIsConceal(userId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    // The payload is cast to Boolean; a response of any other type throws
                    // ClassCastException.
                    view.showIsConceal((Boolean) o);
                }
            }
        });
    }

    @Override
    public void updateConceal(String userId, String toogle) {
        subscribeWrapped(userApi.updateConceal(userId, toogle), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    // Success reports no payload to the view; only the fact that the update
                    // completed.
                    view.isUpdateConcealSucess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so base error handling is kept. Only the message
                // "1601,coin_not_sufficient_funds", compared ignoring case, adds the
                // insufficient-coins prompt. A null or different message gives no view callback
                // here.
                super.onError(e);
                if ("1601,coin_not_sufficient_funds".equalsIgnoreCase(e.getMessage())) {
                    if (view != null) {
                        view.isUpdateConcealFail("今币余额不足，快去赚取今币吧");
                    }
                }
            }
        });
    }

    @Override
    public void getStatistic(String userId) {
        subscribeWrapped(userApi.getStatistic(userId), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                if (view != null) {
                    view.showStatistic(statistic);
                }
            }
        });
    }
}
