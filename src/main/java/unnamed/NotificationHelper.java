/*
 * Posts a push message as a system notification that opens HomeActivity with the message URL when
 * tapped. show must run before showNotification, because it stores the context that
 * showNotification uses.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.entity.PushMsgBean;

public class NotificationHelper {
    private static final String CHANNEL_ID = "message";
    private Context context;

    /**
     * 显示通知栏类型消息
     */
    public void show(PushMsgBean pushMsgBean, Context context) {
        this.context = context;
        showNotification(pushMsgBean);
    }

    public void showNotification(PushMsgBean pushMsgBean) {
        if (pushMsgBean != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("message", "message");
            intent.putExtra("message_url", pushMsgBean.getUrl());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
            // notification rewrites its message_url extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From Android 8 a notification shows only on a channel.
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists does not change that channel, so
                // repeating this call each time has no further effect.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Notification notification = builder
                    .setSmallIcon(R.drawable.xiaozhuang_icon)
                    .setTicker(pushMsgBean.getTitle())
                    .setContentTitle(pushMsgBean.getTitle())
                    .setContentText(pushMsgBean.getBody())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .getNotification();

            // With the fixed ID 999, each new notification replaces the one still showing.
            notificationManager.notify(999, notification);
        }
    }

}
