/*
 * Drives the maker product screen. It loads a product's detail and creates a buyer order for it
 * through makerApi, passing each result to the view. Both requests show errors through
 * alertApiErrorMsg after ApiSubscriber's own onError has run.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.ui.todaytao.makerorder.MakerOrderContract;

import java.util.HashMap;

public class MakerOrderPresenter extends BasePresenter<MakerOrderContract.View> implements MakerOrderContract.Presenter {

    public MakerOrderPresenter(@NonNull MakerOrderContract.View view) {
        this.view = view;
    }

    @Override
    public void buyerCreateOrder(String productId, int productNum) {
        // The capacity of 2 matches the two keys. productNum is boxed to an Integer in the
        // Object-valued map, unlike the String-only maps of the tao presenters.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("productId", productId);
        params.put("productNum", productNum);
        // The response is the new order's id as a String, handed to createOrderSuccess.
        subscribeWrapped(makerApi.buyerCreateOrder(params), new ApiSubscriber<String>() {
            @Override
            public void onNextDo(String orderId) {
                notifyOrderCreated(orderId);
            }

            public void notifyOrderCreated(String orderId) {
                if (MakerOrderPresenter.this.view != null) {
                    view.createOrderSuccess(orderId);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passes view straight to alertApiErrorMsg, without the null check the success
                // path uses.
                alertApiErrorMsg(view, e);
            }
        });
    }

    @Override
    public void getMakerDetail(String productId) {
        subscribeWrapped(makerApi.getMakerDetail(productId), new ApiSubscriber<MakerDetail>() {
            @Override
            public void onNextDo(MakerDetail makerDetail) {
                notifyDetail(makerDetail);
            }

            public void notifyDetail(MakerDetail detail) {
                if (MakerOrderPresenter.this.view != null) {
                    view.showMakerDetail(detail);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                alertApiErrorMsg(view, e);
            }
        });
    }
}
