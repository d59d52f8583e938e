/*
 * Loads the user's own maker products ten per page and sends delete requests for a product id,
 * reporting each outcome to the view stored by the constructor. Both requests go through
 * subscribeWrapped with a callback that skips the view when it is null.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.my.MakerMyListContract;

import java.util.List;

public class MakerMyListPresenter extends BasePresenter<MakerMyListContract.View> implements MakerMyListContract.Presenter {

    public MakerMyListPresenter(MakerMyListContract.View view) {
        this.view = view;
    }

    @Override
    public void delMaker(final String productId) {
        // productId is final so that both callbacks can tell the view which product the result
        // belongs to.
        subscribeWrapped(makerApi.delMakerProduct(productId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showDelMakerResult(productId, true, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the inherited error handling, the view gets false and the exception
                // message; on success it gets true and an empty message.
                if (view != null) {
                    view.showDelMakerResult(productId, false, e.getMessage());
                }
            }
        });
    }


    @Override
    public void getMakerMyList(int pageNow) {
        subscribeWrapped(makerApi.getMakerMyList(pageNow, 10), new ApiSubscriber<List<MakerMyListBean>>() {
            @Override
            public void onNextDo(List<MakerMyListBean> makerMyListBeans) {
                if (view != null) {
                    view.showMakerMyList(makerMyListBeans);
                }
            }
        });
    }
}
