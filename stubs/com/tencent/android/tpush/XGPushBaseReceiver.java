// Stand-in for Tencent XG push's receiver base (push transport is a plain stand-in): turns the
// broadcasts it gets into the callbacks. ACTION_PUSH_MESSAGE carries a pass-through message,
// ACTION_NOTIFICATION a notification shown or tapped, ACTION_FEEDBACK the outcome of an
// XGPushManager call. Register the subclass for these actions in the manifest. A notification push
// (ACTION_NOTIFICATION without an action type) is shown as the SDK shows it: a notification whose
// tap sends the same push back with action type 0.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_NOTIFICATION = "com.tencent.android.tpush.action.NOTIFICATION";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    /** For ACTION_NOTIFICATION: absent = shown; else the click action type (0 = opened). */
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_VALUE = "value";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;

    public static final int ERROR_NOT_REGISTERED = 10001;
    public static final int ERROR_NO_SUCH_TAG = 10002;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            if (intent.hasExtra(EXTRA_ACTION_TYPE)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom,
                        intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
            } else {
                notify(context, intent);
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
            }
        } else if (ACTION_FEEDBACK.equals(action)) {
            int code = intent.getIntExtra(EXTRA_CODE, 0);
            String value = intent.getStringExtra(EXTRA_VALUE);
            switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, code, new XGPushRegisterResult(value));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, code);
                    break;
                case FEEDBACK_SET_TAG:
                    onSetTagResult(context, code, value);
                    break;
                case FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, code, value);
                    break;
                default:
                    break;
            }
        }
    }

    private static int notificationId = 1000;

    private static void notify(Context context, Intent push) {
        Intent tap = new Intent(push).putExtra(EXTRA_ACTION_TYPE, 0L);
        int id = ++notificationId;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("xg", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "xg");
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.getStringExtra(EXTRA_TITLE))
                .setContentText(push.getStringExtra(EXTRA_CONTENT))
                .setContentIntent(PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
