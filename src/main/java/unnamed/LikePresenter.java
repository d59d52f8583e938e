/*
 * Sends a like toggle to the server and reports the outcome back to the view. The row's holder and
 * item travel with the outcome so the view can update that exact row. doLike builds the request
 * parameters and subscribes through subscribeWrapped, and either callback then calls showLikeState
 * once with a success flag.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class LikePresenter extends BasePresenter<LikeContract.View> implements LikeContract.Presenter {

    public LikePresenter(LikeContract.View view) {
        this.view = view;
    }

    @Override
    public void doLike(final String likeType, final ViewHolder holder, final Object item, String id) {
        // The capacity of 2 matches the two keys. likeType is sent unchanged under "toggle".
        final Map<String, String> params = new HashMap<>(2);
        params.put("toggle", likeType);
        params.put("id", id);

        subscribeWrapped(userApi.doLike(params), new ApiSubscriber<PublishResult>() {
            @Override
            public void onError(Throwable e) {
                // The view may be null by the time a response arrives, so both callbacks check it.
                // An error reports false with a null result.
                if (view != null) {
                    view.showLikeState(false, null, holder, item);
                }
            }

            @Override
            public void onNextDo(PublishResult o) {
                if (view != null) {
                    view.showLikeState(true, o, holder, item);
                }
            }
        });
    }
}
