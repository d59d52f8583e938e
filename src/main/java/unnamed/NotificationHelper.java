package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.entity.PushMsgBean;

/**
 * Posts a push message as a notification. Tapping it opens HomeActivity with the message URL as an
 * extra.
 */
public class NotificationHelper {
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
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, and its extras are replaced by the newest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.xiaozhuang_icon)
                    .setTicker(pushMsgBean.getTitle())
                    .setContentTitle(pushMsgBean.getTitle())
                    .setContentText(pushMsgBean.getBody())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .getNotification();

            // The fixed id 999 makes a new notification replace the one still shown instead of
            // stacking.
            notificationManager.notify(999, notification);
        }
    }

}
