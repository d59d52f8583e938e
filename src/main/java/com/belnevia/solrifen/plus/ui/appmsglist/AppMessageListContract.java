/*
 * Declares the notification list screen for one app. The presenter loads pages of messages for an
 * app id and fetches handled-state updates by message id. It also applies returned statuses to the
 * messages it already holds. The view receives message lists and a signal that a status update has
 * finished.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MsgStatus;

import java.util.List;

/**
 * 单个应用的通知消息列表。
 */
public interface AppMessageListContract {

    interface View extends IBaseView {
        void showMessage(List<AppMessage> appMessages);

        void updateStatusFinished();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * currentPage picks which page of this app's messages to load.
         */
        void getMessage(String appId, int currentPage);

        void getMessageStatus(List<String> appMessageList);

        void getMessageStatus(String... appMessageIds);

        void refreshMessageStatus(List<MsgStatus> msgStatusList);

        void refreshMessageListStatus(List<AppMessage> appMessageList);
    }
}
