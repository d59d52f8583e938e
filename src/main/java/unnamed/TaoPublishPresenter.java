/*
 * Serves the tao publish and edit form. It publishes or updates a product, applies a product as a
 * maker product, and loads the category list and publish setup. Publish, update and apply share
 * one error rule: a message containing 1315 is shown with every 1315 removed, and any other error,
 * including a null message, is reported as an empty string. Each of those three uses one view
 * method for both outcomes, with an empty message on success and a null result on failure.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.ui.todaytao.taopublish.TaoPublishContract;
import com.belnevia.solrifen.user.bean.SetupBean;

import java.util.List;
import java.util.Map;

public class TaoPublishPresenter extends BasePresenter<TaoPublishContract.View> implements TaoPublishContract.Presenter {

    public TaoPublishPresenter(TaoPublishContract.View view) {
        this.view = view;
    }

    @Override
    public void publishProduct(Map<String, Object> params) {
        subscribeWrapped(taoApi.publishProduct(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyPublished(commonResult);
            }

            public void notifyPublished(CommonResult result) {
                if (TaoPublishPresenter.this.view != null) {
                    view.showPublishResult(result, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String msg = e.getMessage();
                // For example, "1315,Title too long" becomes ",Title too long". The code is
                // removed wherever it appears, not only at the start, and the comma stays.
                if (msg != null && msg.contains("1315")) {
                    msg = msg.replace("1315", "");
                } else {
                    // Other errors reach the view with an empty message, the same text as success,
                    // so only the null result marks the failure.
                    msg = "";
                }
                if (TaoPublishPresenter.this.view != null) {
                    view.showPublishResult(null, msg);
                }
            }
        });
    }

    @Override
    public void updateProduct(Map<String, Object> params) {
        subscribeWrapped(taoApi.updateProduct(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyUpdated(commonResult);
            }

            public void notifyUpdated(CommonResult result) {
                if (TaoPublishPresenter.this.view != null) {
                    view.showUpdateResult(result, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String msg = e.getMessage();
                // Same 1315 rule as publishProduct, reported through showUpdateResult.
                if (msg != null && msg.contains("1315")) {
                    msg = msg.replace("1315", "");
                } else {
                    msg = "";
                }
                if (TaoPublishPresenter.this.view != null) {
                    view.showUpdateResult(null, msg);
                }
            }
        });
    }

    @Override
    public void getTaoCategory() {
        subscribeWrapped(taoApi.getTaoCategory(), new ApiSubscriber<List<TaoCategory>>() {
            @Override
            public void onNextDo(List<TaoCategory> taoCategories) {
                if (TaoPublishPresenter.this.view != null) {
                    view.showTaoCategory(taoCategories);
                }
            }
        });
    }

    @Override
    public void getTaoSetup() {
        // Loads the publish setup as a SetupBean and shows it only while view is non-null;
        // failures are left to ApiSubscriber.
        subscribeWrapped(taoApi.getTaoSetup(), new ApiSubscriber<SetupBean>() {
            @Override
            public void onNextDo(SetupBean setupBean) {
                notifySetup(setupBean);
            }

            public void notifySetup(SetupBean bean) {
                if (TaoPublishPresenter.this.view != null) {
                    view.showTaoSetup(bean);
                }
            }
        });
    }

    @Override
    public void applyMakerProduct(Map<String, Object> params) {
        // The request goes to makerApi rather than taoApi, yet it reports to this same publish
        // view.
        subscribeWrapped(makerApi.applyMakerProduct(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (TaoPublishPresenter.this.view != null) {
                    // The raw response object is passed on untyped, with an empty message marking
                    // success.
                    view.showApplyMakerResult(o, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String msg = e.getMessage();
                // Same 1315 rule as publish and update.
                if (msg != null && msg.contains("1315")) {
                    msg = msg.replace("1315", "");
                } else {
                    msg = "";
                }
                if (TaoPublishPresenter.this.view != null) {
                    view.showApplyMakerResult(null, msg);
                }
            }
        });

    }

}
