/*
 * Loads one page of tao items for a single category and hands the list to the view, skipping the
 * view if it is null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taocategorylist.TaoCategoryListContract;

import java.util.List;

public class TaoCategoryListPresenter extends BasePresenter<TaoCategoryListContract.View> implements TaoCategoryListContract.Presenter {

    public TaoCategoryListPresenter(@NonNull TaoCategoryListContract.View view) {
        this.view = view;
    }

    @Override
    public void getCategoryTaoList(@Nullable String queryString, long timeValue, TaoCategory taoCategory) {
        // Page size 20 and direction 1 are the same constants TaoListPresenter and
        // TaoSearchPresenter pass, so all three lists page alike.
        int pageSize = 20;
        int direction = 1;
        // taoCategory must be non-null, because getId is called on it directly.
        // TaoSearchPresenter's version of this call accepts a null category.
        subscribeWrapped(taoApi.getTaoList(queryString, pageSize, timeValue, direction, taoCategory.getId()), new ApiSubscriber<List<TodayTao>>() {
            @Override
            public void onNextDo(List<TodayTao> todayTaos) {
                if (TaoCategoryListPresenter.this.view != null) {
                    view.showCategoryTaoList(todayTaos);
                }
            }
        });
    }
}
