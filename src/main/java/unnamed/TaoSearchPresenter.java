/*
 * Runs a tao search. It sends the query text and an optional category to taoApi.getTaoList and
 * shows the page of results if the view is non-null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taosearch.TaoSearchContract;

import java.util.List;

public class TaoSearchPresenter extends BasePresenter<TaoSearchContract.View> implements TaoSearchContract.Presenter {

    public TaoSearchPresenter(@NonNull TaoSearchContract.View view) {
        this.view = view;
    }

    @Override
    public void getSearchTaoList(@Nullable String queryString, long timeValue, TaoCategory taoCategory) {
        int pageSize = 20;
        int direction = 1;
        // A null taoCategory sends a null category id instead of failing, unlike
        // TaoCategoryListPresenter, which calls getId on it directly. Page size 20 and direction 1
        // match the other list presenters.
        subscribeWrapped(taoApi.getTaoList(queryString, pageSize, timeValue, direction, taoCategory == null ? null : taoCategory.getId()), new ApiSubscriber<List<TodayTao>>() {
            @Override
            public void onNextDo(List<TodayTao> todayTaos) {
                if (TaoSearchPresenter.this.view != null) {
                    view.showSearchTaoList(todayTaos);
                }
            }
        });
    }
}
