/*
 * Fetches the articles recommended next to a consult article from the user API and hands the list
 * to the attached view.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.consult.video.ConsultVideoContract;

import java.util.List;

/**
 * Loads the articles recommended next to a consult article.
 */
public class ConsultVideoPresenter extends BasePresenter<ConsultVideoContract.View> {

    public ConsultVideoPresenter(ConsultVideoContract.View view) {
        this.view = view;
    }

    public void getConsultVideoList(String freshId) {
        subscribeWrapped(userApi.getConsultVideoList(freshId), new ApiSubscriber<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> freshItems) {
                // The response may arrive after the view is gone. In that case the list is dropped
                // instead of delivered.
                if (view != null) {
                    view.showConsultVideoList(freshItems);
                }
            }
        });
    }
}
