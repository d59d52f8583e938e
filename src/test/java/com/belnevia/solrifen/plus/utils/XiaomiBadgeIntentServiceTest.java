/*
 * Starts XiaomiBadgeIntentService twice, once with a badge count of 0 and once with 3. It then
 * checks that only the count of 3 produced a notification, with text built from that count, and
 * that nothing is left showing afterwards. The platform shadow drops notifications once they are
 * cancelled, so a recording NotificationManager shadow is registered through @Config for the whole
 * class. Because that shadow's list is static, the test clears it first.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnevia.solrifen.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Xiaomi badge service, started by its Intent with badgeCount, posts the notification the
 * Xiaomi launcher takes the count from, and takes it away again; a count of 0 posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XiaomiBadgeIntentServiceTest.PostedNotifications.class)
public class XiaomiBadgeIntentServiceTest {

    /** Keeps every notification posted, which the platform's shadow forgets once cancelled. */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager {
        /**
         * Static so that the test and every shadow instance share one list; it outlives single
         * tests, hence the clear at the start.
         */
        static final List<Notification> POSTED = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(int id, Notification notification) {
            // Recorded before delegating, so the notification stays in POSTED even after the
            // service cancels it.
            POSTED.add(notification);
            super.notify(id, notification);
        }
    }

    @Test
    public void countIsPostedForTheLauncherAndZeroPostsNothing() {
        ShadowBuild.setManufacturer("Xiaomi");
        PostedNotifications.POSTED.clear();
        // Starting 0 first means any post it made would sit at index 0 ahead of the count-3
        // notification, so the text check on index 0 would fail.
        start(0);
        start(3);
        assertTrue(Screens.until(() -> PostedNotifications.POSTED.size() == 1));
        Notification posted = PostedNotifications.POSTED.get(0);
        assertEquals("您有3条未读消息", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // After the notification was posted and withdrawn, the manager shows none, so the badge
        // post does not linger.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    private static void start(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaomiBadgeIntentService.class)
                .putExtra("badgeCount", count);
        // Each call builds a fresh service instance, runs onCreate, then delivers the intent with
        // flags 0 and start id 1.
        Robolectric.buildService(XiaomiBadgeIntentService.class, intent).create().startCommand(0, 1);
    }
}
