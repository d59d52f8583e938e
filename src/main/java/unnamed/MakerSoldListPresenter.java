/*
 * Backs the seller side of the maker orders: it fetches pages of seller orders, accepts or rejects
 * one order by id, and fetches the pending count. Each method starts one request through
 * subscribeWrapped and, on success, forwards the result to the view stored by the constructor,
 * skipping it when view is null. No callback overrides onError, so failures never reach the view.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.sold.MakerSoldListContract;

import java.util.List;

public class MakerSoldListPresenter extends BasePresenter<MakerSoldListContract.View> implements MakerSoldListContract.Presenter {

    public MakerSoldListPresenter(MakerSoldListContract.View view) {
        this.view = view;
    }

    @Override
    public void getMakerSellerList(int pageNow, int pagedata) {

        // The page size comes from the caller here rather than being fixed.
        subscribeWrapped(makerApi.getMakerSellerList(pageNow, pagedata), new ApiSubscriber<List<MakerOrder>>() {
            @Override
            public void onNextDo(List<MakerOrder> makerOrders) {
                if(view !=null)
                    view.showMakerSellerList(makerOrders);
            }
        });
    }

    @Override
    public void rejectSellerOrder(final String orderId) {

        subscribeWrapped(makerApi.rejectSellerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                // The view gets back only the order id captured from the final parameter; the
                // response object is ignored.
                if (view != null) {
                    view.showRejectSellerOrder(orderId);
                }
            }
        });
    }

    @Override
    public void acceptSellerOrder(final String orderId) {

        subscribeWrapped(makerApi.acceptSellerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showAcceptSellerOrder(orderId);
                }
            }
        });
    }


    @Override
    public void getMakerPendNum() {
        subscribeWrapped(makerApi.getMakerpendNum(), new ApiSubscriber<Integer>() {
            @Override
            public void onNextDo(Integer integer) {
                if (view != null) {
                    // The count is passed on as the boxed Integer the API returned.
                    view.showMakerpendNum(integer);
                }
            }
        });
    }
}
