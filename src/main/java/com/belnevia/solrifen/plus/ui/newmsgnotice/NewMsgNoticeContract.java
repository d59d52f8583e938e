/*
 * Pairs the notice-settings screen with its presenter. The presenter loads the stored state and
 * sends a new one. The view receives the loaded state through showMsgNoticeState and hears of an
 * accepted change through setMsgNoticeStateSuccess.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MsgNoticeState;

/**
 * 消息通知设置。
 */
public interface NewMsgNoticeContract {

    interface View extends IBaseView {
        void showMsgNoticeState(MsgNoticeState msgNoticeState);

        void setMsgNoticeStateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getMsgNoticeState();

        void setMsgNoticeState(MsgNoticeState msgNoticeState);
    }
}
