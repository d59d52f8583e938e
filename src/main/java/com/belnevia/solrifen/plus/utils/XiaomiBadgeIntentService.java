/*
 * Shows an unread count on the launcher icon by attaching it to a notification through
 * ShortcutBadger. Each intent with a positive badgeCount cancels the previous notification id,
 * posts a new notification under the next id and cancels it straight away. A zero, missing or
 * negative count does nothing. IntentService handles intents one at a time on its worker thread,
 * so notificationId advances in order.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnevia.solrifen.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class XiaomiBadgeIntentService extends IntentService {
    private NotificationManager mNotificationManager;
    private int notificationId = 0;

    public XiaomiBadgeIntentService() {
        super("XiaomiBadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Set before super.onStart hands the intent to the worker thread, which uses it.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            int count = intent.getIntExtra("badgeCount", 0);
            if (count > 0) {
                mNotificationManager.cancel(notificationId);
                notificationId++;

                Notification notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle("消息提醒")
                        .setContentText("您有" + count + "条未读消息")
                        .setSmallIcon(R.drawable.xiaozhuang_icon)
                        .getNotification();

                ShortcutBadger.applyNotification(getApplicationContext(), notification, count);
                mNotificationManager.notify(notificationId, notification);

                // Cancelled at once so no visible notification remains; the badge count was
                // applied before the notification was posted.
                mNotificationManager.cancel(notificationId);
            }
        }
    }
}
