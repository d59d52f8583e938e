/*
 * Requests one page of bought maker orders from the maker API and passes the returned list to the
 * view that the constructor stored in the inherited view field.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.bought.MakerBoughtListContract;

import java.util.List;

public class MakerBoughtListPresenter extends BasePresenter<MakerBoughtListContract.View> implements MakerBoughtListContract.Presenter {

    public MakerBoughtListPresenter(MakerBoughtListContract.View view) {
        this.view = view;
    }

    @Override
    public void getMakerBuyerList(int pageNow, int pageData) {

        subscribeWrapped(makerApi.getMakerBuyerList(pageNow, pageData), new ApiSubscriber<List<MakerOrder>>() {
            @Override
            public void onNextDo(List<MakerOrder> makerOrders) {
                // When view is null, the list is dropped rather than shown.
                if(view !=null)
                    view.showMakerBuyerList(makerOrders);
            }

            @Override
            public void onError(Throwable e) {
                // Only the inherited error handling runs here, so the view is not told about the
                // failure.
                super.onError(e);
            }
        });
    }
}
