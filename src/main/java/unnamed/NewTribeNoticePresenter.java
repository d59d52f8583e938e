/*
 * Creates a tribe notice by sending tribeId, title and content as a map to
 * userApi.createTribeNotice. The server returns the new notice id as a String, which goes to
 * publishSuccess when a view is attached. No error handler is added here.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.newtribenotice.NewTribeNoticeContract;

import java.util.HashMap;
import java.util.Map;

public class NewTribeNoticePresenter extends BasePresenter
        <NewTribeNoticeContract.View> implements NewTribeNoticeContract.Presenter {

    public NewTribeNoticePresenter(@NonNull NewTribeNoticeContract.View view) {
        this.view = view;
    }


    @Override
    public void publishTribeNotice(final String tribeId, String title, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("tribeId", tribeId);
        map.put("title", title);
        map.put("content", content);
        subscribeWrapped(userApi.createTribeNotice(map), new ApiSubscriber<String>() {
            @Override
            public void onNextDo(String noticeId) {
                handlePublishResult(noticeId);
            }

            public void handlePublishResult(String noticeId) {
                if (view != null) {
                    view.publishSuccess(noticeId);
                }
            }
        });
    }
}
