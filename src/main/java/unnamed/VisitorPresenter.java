/*
 * Loads visitor statistics and visitor lists in pages of 20, and deletes visit history. For the
 * user's own profile the time of the previous visit is fetched once and kept in preTimeValue, and
 * every later list is shown together with it. Deletion failures are mapped to a user message when
 * the server reports insufficient coin balance.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.NewVisitor;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.Visitor;
import com.belnevia.solrifen.plus.ui.visitor.VisitorContract;

import java.util.List;

public class VisitorPresenter extends BasePresenter<VisitorContract.View> implements VisitorContract.Presenter {

    // 上次访问时间，-1 表示尚未获取
    private long preTimeValue = -1;

    public VisitorPresenter(@NonNull VisitorContract.View view) {
        this.view = view;
    }

    @Override
    public void getStatistic(String userId) {
        subscribeWrapped(userApi.getStatistic(userId), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                view.showStatistic(statistic);
            }
        });
    }

    @Override
    public void getVisitorList(final String userId, final long timeValue) {
        // Only the logged-in user's own visitor list triggers the one-time fetch of the previous
        // visit time.
        if (userId.equals(SystemManager.getInstance().getUserId())) {
            if (preTimeValue == -1) {
                //获取上次访问时间
                subscribeWrapped(userApi.getNewVisit(), new ApiSubscriber<NewVisitor>() {
                    @Override
                    public void onNextDo(NewVisitor newVisitor) {
                        // Caching the value here means later calls skip getNewVisit; the list is
                        // requested only after it has arrived, so the first page is already paired
                        // with it.
                        preTimeValue = newVisitor.getPreTimeValue();
                        loadVisitorList(userId, timeValue);
                    }
                });
            } else {
                loadVisitorList(userId, timeValue);
            }
        } else {
            // For other users preTimeValue is not fetched, so the view gets whatever is cached, -1
            // if it was never loaded.
            loadVisitorList(userId, timeValue);
        }
    }

    private void loadVisitorList(String userId, long timeValue) {
        // timeValue is sent as the position for the page and 20 as the page size.
        subscribeWrapped(userApi.getVisitList(userId, timeValue, 20), new ApiSubscriber<List<Visitor>>() {
            @Override
            public void onNextDo(List<Visitor> visitors) {
                if (view != null) {
                    view.showVisitorList(visitors, preTimeValue);
                }
            }
        });
    }

    @Override
    public void delVisitorHistory(final String userId, long timeValue) {
        subscribeWrapped(userApi.delVisitHistory(userId, timeValue), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object data) {
                if (view != null) {
                    view.delHistorySucess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base handling still happens before the special
                // case below.
                super.onError(e);
                // Only this exact error text, ignoring case, shows the insufficient-coin message;
                // any other error gets no delHistoryFail call.
                if ("1601,coin_not_sufficient_funds".equalsIgnoreCase(e.getMessage())) {
                    if (view != null) {
                        view.delHistoryFail("今币余额不足，快去赚取今币吧");
                    }
                }
            }
        });
    }
}
