package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.classmate.FreshContract;

import java.util.Map;

public class FreshDetailPresenter extends BasePresenter<FreshContract.View>
    implements FreshContract.Presenter {

  public FreshDetailPresenter(FreshContract.View view) {
    mView = view;
  }

  @Override public void getFreshDetail(String freshId) {
    subscribeWrapped(userApi.getFreshDetail(freshId), new DataObserver<FreshItem>() {
      @Override public void onNextDo(FreshItem freshItem) {
        deliverFreshDetail(freshItem);
      }

      public void deliverFreshDetail(FreshItem freshItem) {
        if (mView != null) {
          // An empty message marks success. On error the item is null and the message is the
          // throwable's, which may itself be null.
          mView.showFreshDetail(freshItem, "");
        }
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        if (mView != null) {
          mView.showFreshDetail(null, e.getMessage());
        }
      }
    });
  }

  @Override public void topFresh(final Map<String, Object> params) {
    subscribeWrapped(userApi.topFresh(params), new DataObserver<Object>() {
      @Override public void onNextDo(Object o) {
        if (mView != null) {
          // params must hold a "toggle" entry. Without it, get returns null and toString throws
          // here.
          mView.showTopResult(params.get("toggle").toString());
        }
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        if (mView != null) {
          // An empty string tells the view the request failed.
          mView.showTopResult("");
        }
      }
    });
  }
}
