/*
 * Holds the logged-in user's notice settings in a static field that a server request refreshes.
 */
package com.belnevia.solrifen.campus.im.custom;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.module.basis.comm.publicclazz.LoginUserInfo;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * 当前用户的消息提醒设置，决定收到消息时如何提醒
 */
public class NotificationInitHelper {

    /**
     * Null without a login or before a response arrives; volatile so a value written in the
     * callback is visible to other threads.
     */
    private static volatile MsgNoticeState sMsgNoticeState;

    private NotificationInitHelper() {
    }

    /**
     * 从服务端重新读取当前用户的提醒设置
     */
    public static void getSelfMsgNoticeState() {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (userInfo == null) {
            sMsgNoticeState = null;
            return;
        }
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getMsgNoticeState(userInfo.id),
                new ApiSubscriber<MsgNoticeState>() {
                    @Override
                    public void onNextDo(MsgNoticeState msgNoticeState) {
                        // Only a successful response replaces it; a failed request keeps the
                        // previous value.
                        sMsgNoticeState = msgNoticeState;
                    }
                });
    }
}
