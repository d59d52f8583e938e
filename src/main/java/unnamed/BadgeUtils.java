package unnamed;

import android.app.Notification;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The launcher icon's unread badge, through ShortcutBadger.
 */
public class BadgeUtils {

    /**
     * Sets the badge to count; 0 clears it. False when the launcher has no badge support.
     */
    public static boolean applyCount(Context context, int count) {
        return ShortcutBadger.applyCount(context, count);
    }

    /**
     * For launchers that take the count from a notification (Xiaomi): attaches count to it.
     */
    public static void applyBadge(Context context, Notification notification, int count) {
        ShortcutBadger.applyNotification(context, notification, count);
    }
}
