/*
 * Drives a maker order detail screen. Each method sends one makerApi request through
 * subscribeWrapped and forwards the outcome to the view field inherited from BasePresenter. Every
 * callback checks that view is non-null before calling it, so nothing is called on a view that has
 * been cleared. Only the detail load reports failure to the view. The order actions echo back the
 * orderId they were called with, so the view learns which order changed.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail.MakerOrderDetailContract;

import java.util.Map;

public class MakerOrderDetailPresenter extends BasePresenter<MakerOrderDetailContract.View> implements MakerOrderDetailContract.Presenter {

    /**
     * Stores the view in the inherited field; the anonymous subscribers read it later through
     * MakerOrderDetailPresenter.this.view.
     */
    public MakerOrderDetailPresenter(@NonNull MakerOrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getMakerOrderDetail(final String orderId) {
        // Success and failure share showMakerOrderDetail: success passes the decoded MakerOrder
        // with an empty string, and failure passes a null order with the exception's message.
        subscribeWrapped(makerApi.getMakerOrderDetail(orderId), new ApiSubscriber<MakerOrder>() {
            @Override
            public void onNextDo(MakerOrder makerOrder) {
                notifyOrderDetail(makerOrder);
            }

            // A public helper on the anonymous subscriber, reachable only from inside it; it keeps
            // the null check in one place for the success path.
            public void notifyOrderDetail(MakerOrder order) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showMakerOrderDetail(order, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs ApiSubscriber's own error handling first, then tells the view. getMessage
                // may return null, and that null is passed on unchanged.
                super.onError(e);
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showMakerOrderDetail(null, e.getMessage());
                }
            }
        });
    }

    @Override
    public void rejectSellerOrder(final String orderId) {
        // The seller and buyer order actions below override no onError, so their failures rely on
        // ApiSubscriber's own handling. Only success reaches the view.
        subscribeWrapped(makerApi.rejectSellerOrder(orderId), new ApiSubscriber<Object>() {
            // The response body is ignored. The final orderId captured from the call is what
            // reaches the view.
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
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
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showAcceptSellerOrder(orderId);
                }
            }
        });
    }

    @Override
    public void finishSellerOrder(final String orderId) {
        subscribeWrapped(makerApi.finishSellerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showFinishSellerOrder(orderId);
                }
            }
        });
    }

    @Override
    public void delSellerOrder(final String orderId) {
        subscribeWrapped(makerApi.delSellerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showDelSellerOrder(orderId);
                }
            }
        });
    }

    @Override
    public void cancelSellerOrder(final String orderId) {
        subscribeWrapped(makerApi.cancelSellerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showCancelsellerOrder(orderId);
                }
            }
        });
    }

    @Override
    public void cancelBuyerOrder(final String orderId) {
        subscribeWrapped(makerApi.cancelBuyerOrder(orderId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showCancelBuyerOrder(orderId);
                }
            }
        });
    }

    /**
     * The params map goes to makerApi.evaluateOrder unchanged. showEvaluateResult takes no
     * argument, so the view must already know which order it asked about.
     */
    @Override
    public void evaluateOrder(Map<String, Object> params) {
        subscribeWrapped(makerApi.evaluateOrder(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (MakerOrderDetailPresenter.this.view != null) {
                    view.showEvaluateResult();
                }
            }
        });
    }
}
