/*
 * Backs the list of the current user's own tao items. It pages through them, deletes one, polishes
 * one, takes one off the shelf, and reads the user's score. Delete and off-shelf take the whole
 * TodayTao, send only its wid, and pass the same object back to the view, so the view gets the
 * exact item it acted on. Only the list and score callbacks check view for null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taomylist.TaoMyListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoMyListPresenter extends BasePresenter<TaoMyListContract.View> implements TaoMyListContract.Presenter {

    public TaoMyListPresenter(@NonNull TaoMyListContract.View view) {
        this.view = view;
    }

    @Override
    public void getMyTaoList(long timeValue) {
        int pageSize = 20;
        int direction = 1;
        // The first argument is null, in the position where the other list calls pass the query
        // string. Page size 20 and direction 1 match the other list presenters.
        subscribeWrapped(taoApi.getMyTaoList(null, pageSize, timeValue, direction), new ApiSubscriber<List<TodayTao>>() {
            @Override
            public void onNextDo(List<TodayTao> todayTaos) {
                if (TaoMyListPresenter.this.view != null) {
                    view.showMyTaoList(todayTaos);
                }
            }
        });

    }

    @Override
    public void delTao(final TodayTao todayTao) {
        Map<String, String> params = new HashMap<String, String>();
        // todayTao must be non-null, because its wid is read before any request is made.
        params.put("wid", todayTao.getWid());
        subscribeWrapped(taoApi.delTao(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyDeleted(commonResult);
            }

            public void notifyDeleted(CommonResult result) {
                view.delTaoSuccess(todayTao);
            }
        });
    }

    @Override
    public void polishTao(String taoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wid", taoId);
        // isCost is fixed at "1", as in TaoDetailPresenter.polishTao.
        params.put("isCost", "1");
        subscribeWrapped(taoApi.polishTao(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                view.showPolishSuccess();
            }
        });
    }

    @Override
    public void outShelf(final TodayTao todayTao) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wid", todayTao.getWid());
        // Off-shelf uses updateTaoStatus with the fixed status OUT_SHELVES. TaoDetailPresenter
        // calls the same endpoint with a status supplied by the caller.
        params.put("status", "OUT_SHELVES");
        subscribeWrapped(taoApi.updateTaoStatus(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                view.outShelfSuccess(todayTao);
            }
        });
    }

    @Override
    public void getScore() {
        // Reads the user id from SystemManager when called; the same lookup appears in
        // TaoDetailPresenter.getScore.
        String userId = SystemManager.getInstance().getUserId();
        subscribeWrapped(userApi.getStatistic(userId), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                if (TaoMyListPresenter.this.view != null) {
                    view.showScore(statistic.getScore());
                }
            }
        });
    }
}
