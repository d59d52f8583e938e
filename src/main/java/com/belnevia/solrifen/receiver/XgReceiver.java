/*
 * Handles Tencent XG push callbacks but acts only on pass-through text messages and notification
 * clicks; the registration, tag and shown callbacks do nothing. Text messages carry JSON custom
 * content, which PushRouter turns either into a top-nav broadcast or into a local notification
 * that opens a URL. Clicks parse the custom content into a JPushBean and hand it to PushRouter, or
 * open the login page when no user is logged in. Both paths read login state from SystemManager.
 */
package com.belnevia.solrifen.receiver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.module.basis.ui.activity.BaseActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushRouter;

public class XgReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // Messages that arrive while logged out are dropped, not queued.
        if (!SystemManager.getInstance().isLogin()) {
            return;
        }
        String text = xgPushTextMessage.getCustomContent();
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                if (jsonObject != null) {
                    // A source of "cpdaily" wins over a url: a payload with both goes only to the
                    // top-nav broadcast.
                    if (jsonObject.has("source")
                            && TextUtils.equals(jsonObject.getString("source"), "cpdaily")) {
                        PushRouter.broadcastTopNavFromJson(text);
                    } else if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        // A url key with an empty value shows no notification.
                        if (!TextUtils.isEmpty(url)) {
                            PushRouter.showMessageNotification(context, xgPushTextMessage.getTitle(),
                                    xgPushTextMessage.getContent(), url);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed custom JSON is logged and the message dropped.
                Log.e("XgReceiver", String.valueOf(e.getMessage()), e);
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // Only clicks whose action type is 0 are handled; a null context or result also stops
        // here.
        if (context == null || xgPushClickedResult == null || xgPushClickedResult.getActionType() != 0L) {
            return;
        }
        String custom = xgPushClickedResult.getCustomContent();
        if (!TextUtils.isEmpty(custom)) {
            handleNotificationContent(context, custom);
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

    }

    /**
     * Called only with non-empty custom content from a handled click.
     */
    private void handleNotificationContent(Context context, String custom) {
        if (context == null) {
            return;
        }

        if (!SystemManager.getInstance().isLogin()) {
            // A receiver's context is not an Activity, so the login page opens from the foreground one.
            LoginV5Helper.openLoginPage(BaseActivity.getForegroundActivity());
            return;
        }

        // Any failure in parsing or dispatch is caught and printed, so a bad payload does not
        // propagate out of the receiver.
        try {
            JPushBean bean = JSON.parseObject(custom, JPushBean.class);
            PushRouter.dispatchPushClick(context, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
