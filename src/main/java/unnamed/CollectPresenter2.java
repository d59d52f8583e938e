package unnamed;

import com.belnevia.solrifen.consult.activity.ConsultDetailContract;

import java.util.HashMap;

/**
 * Collects or uncollects an article for the consult detail page.
 */
public class CollectPresenter2 extends BasePresenter<ConsultDetailContract.View> {

    public CollectPresenter2(ConsultDetailContract.View view) {
        this.view = view;
    }

    /**
     * toggle is "DO" to collect or "UNDO" to uncollect. On success the view gets the same toggle.
     */
    public void getCollect(String freshId, final String toggle) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("freshId", freshId);
        params.put("toggle", toggle);

        subscribeWrapped(userApi.collect(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object object) {
                if (view != null) {
                    view.showCollect(toggle);
                }
            }
        });
    }
}
