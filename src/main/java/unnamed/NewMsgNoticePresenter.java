/*
 * Reads and updates the logged-in user's message notification settings on the server. The read
 * takes the user id from SystemManager and shows the returned state. The update sends the whole
 * state object. On success it calls NotificationInitHelper.getSelfMsgNoticeState and then tells
 * the view; failures are alerted to the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.im.custom.NotificationInitHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeContract;

public class NewMsgNoticePresenter extends BasePresenter<NewMsgNoticeContract.View> implements NewMsgNoticeContract.Presenter {

    public NewMsgNoticePresenter(@NonNull NewMsgNoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void getMsgNoticeState() {
        // A logged-in user is required, because getLoginUserInfo() is dereferenced directly for
        // its id.
        subscribeWrapped(userApi.getMsgNoticeState(SystemManager.getInstance().getLoginUserInfo().id), new ApiSubscriber<MsgNoticeState>() {
            @Override
            public void onNextDo(MsgNoticeState msgNoticeState) {
                if (view != null) {
                    view.showMsgNoticeState(msgNoticeState);
                }
            }
        });
    }

    @Override
    public void setMsgNoticeState(MsgNoticeState msgNoticeState) {
        subscribeWrapped(userApi.setMsgNoticeState(msgNoticeState), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                // This call sits before the view check, so it runs even when no view is attached.
                NotificationInitHelper.getSelfMsgNoticeState();
                if (view != null) {
                    view.setMsgNoticeStateSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    alertApiErrorMsg(view, throwable);
                }
            }
        });
    }
}
