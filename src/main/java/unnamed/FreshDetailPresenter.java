/*
 * Presenter for a single fresh item: loads its detail and sends the topFresh request, delivering
 * both success and failure to the attached view.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.classmate.FreshContract;

import java.util.Map;

public class FreshDetailPresenter extends BasePresenter<FreshContract.View>
    implements FreshContract.Presenter {

  public FreshDetailPresenter(FreshContract.View view) {
    this.view = view;
  }

  @Override public void getFreshDetail(String freshId) {
    subscribeWrapped(userApi.getFreshDetail(freshId), new ApiSubscriber<FreshItem>() {
      @Override public void onNextDo(FreshItem freshItem) {
        deliverFreshDetail(freshItem);
      }

      public void deliverFreshDetail(FreshItem freshItem) {
        if (view != null) {
          // Success pairs the item with an empty message; failure sends a null item with the
          // exception message, so the view tells them apart by the item.
          view.showFreshDetail(freshItem, "");
        }
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
          view.showFreshDetail(null, e.getMessage());
        }
      }
    });
  }

  @Override public void topFresh(final Map<String, Object> params) {
    subscribeWrapped(userApi.topFresh(params), new ApiSubscriber<Object>() {
      @Override public void onNextDo(Object o) {
        if (view != null) {
          // params must hold a "toggle" entry, otherwise toString throws; failure reports an empty
          // string instead.
          view.showTopResult(params.get("toggle").toString());
        }
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
          view.showTopResult("");
        }
      }
    });
  }
}
