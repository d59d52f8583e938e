/*
 * Presenter that sends the collect-list and collect-toggle requests through the inherited userApi
 * and subscribeWrapped, then passes the results to the view held in the shared view field.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.collect.CollectContract;

import java.util.HashMap;
import java.util.List;

public class CollectPresenter extends BasePresenter<CollectContract.View> implements CollectContract.Presenter{

    public CollectPresenter(CollectContract.View contextView) {
        view = contextView;
    }

    @Override
    public void getCollectList(int limits, long timeValue) {
        // limits and timeValue go to the API unchanged. On success the whole list is passed to the
        // view, and nothing happens when view is null.
        subscribeWrapped(userApi.getCollectList(limits, timeValue), new ApiSubscriber<List<FreshCollectVo>>() {
            @Override
            public void onNextDo(List<FreshCollectVo> freshCollectVoList) {
                if(view != null){
                    view.showCollectList(freshCollectVoList);
                }
            }
        });
    }

    @Override
    public void getCollect(final int position, String freshId, String toggle) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("freshId", freshId);
        params.put("toggle", toggle);

        // The response body is ignored. Success only reports the caller's position, so the view
        // can update that one row.
        subscribeWrapped(userApi.collect(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object object) {
                if(view != null){
                    view.showCollect(position);
                }
            }
        });
    }
}
