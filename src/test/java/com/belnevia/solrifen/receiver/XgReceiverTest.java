package com.belnevia.solrifen.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XgReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        AppWorld.server();
        app = RuntimeEnvironment.getApplication();
        prefs().edit().clear().commit();
    }

    /** A pass-through message with a url becomes a notification opening the home screen at it, once someone is logged in. */
    @Test
    public void messageWithUrlIsNotifiedOnlyWhenLoggedIn() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String url = AppWorld.server().url() + "message/7";
        Intent push = push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"url\":\"" + url + "\"}")
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Grades out")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Term 1");
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(999));

        prefs().edit().putString("user_id", "u1").commit();
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf(nm).getNotification(999);
        assertEquals("Grades out", shadowOf(n).getContentTitle().toString());
        assertEquals("Term 1", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("message_url"));
    }

    /** Tapping a FRESH notification opens that post. */
    @Test
    public void tappedFreshNotificationOpensThePost() {
        prefs().edit().putString("user_id", "u1").commit();
        app.sendBroadcast(push(XGPushBaseReceiver.ACTION_NOTIFICATION, "{\"noticeType\":\"FRESH\",\"freshId\":\"f42\"}")
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FreshDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f42", started.getStringExtra("fresh_id"));
    }

    private Intent push(String action, String custom) {
        return new Intent(action).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("preference_configs", 0);
    }
}
