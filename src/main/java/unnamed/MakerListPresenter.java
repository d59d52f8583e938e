/*
 * Loads the home product list in pages of 10 from makerApi and passes each page to the view if one
 * is still attached. No error handling is added beyond ApiSubscriber's own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Maker;
import com.belnevia.solrifen.plus.ui.todaytao.makerlist.MakerListContract;

import java.util.List;

public class MakerListPresenter extends BasePresenter<MakerListContract.View> implements MakerListContract.Presenter {


    public MakerListPresenter(@NonNull MakerListContract.View view) {
        this.view = view;
    }

    @Override
    public void getHomeMakerList(int offset) {
        subscribeWrapped(makerApi.getHomeMakerList(offset, 10), new ApiSubscriber<List<Maker>>() {
            @Override
            public void onNextDo(List<Maker> makerList) {
                if (view != null) {
                    view.showHomeMakerList(makerList);
                }
            }
        });
    }


}
