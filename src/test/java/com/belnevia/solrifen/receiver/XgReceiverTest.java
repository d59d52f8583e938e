/*
 * Sends push broadcasts restricted to the app's own package and checks the notifications and
 * started activities they lead to. Login state is the user_id key in the preference_configs file,
 * which setUp wipes so every test starts logged out. latest() keeps a running list of
 * notifications already seen, so each call returns only the new one. tap() fires a notification's
 * content intent and returns the activity it started. Both helpers, like the tests, idle the main
 * looper after each broadcast or send so the work has run.
 */
package com.belnevia.solrifen.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XgReceiverTest {

    private Application app;
    /**
     * Grows across latest() calls within one test; each test gets a new instance and so an empty
     * list.
     */
    private final List<Notification> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // The server is touched before anything else, so any set-up it does happens before a url
        // is built from it or a broadcast is handled.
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
        // Sent while no user_id is stored, so nothing may appear under notification id 999.
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(999));

        // Storing a user_id counts as logged in; the identical intent is then expected to post
        // notification 999.
        prefs().edit().putString("user_id", "u1").commit();
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf(nm).getNotification(999);
        assertEquals("Grades out", shadowOf(n).getContentTitle().toString());
        assertEquals("Term 1", shadowOf(n).getContentText().toString());
        // The content intent's saved intent carries the pushed url as message_url into
        // HomeActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("message_url"));
    }

    /** Tapping a FRESH notification opens that post. */
    @Test
    public void tappedFreshNotificationOpensThePost() {
        prefs().edit().putString("user_id", "u1").commit();
        // A notification broadcast with action type 0 is handled as a tap, so the post screen is
        // started straight away with no notification to tap.
        app.sendBroadcast(push(XGPushBaseReceiver.ACTION_NOTIFICATION, "{\"noticeType\":\"FRESH\",\"freshId\":\"f42\"}")
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FreshDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f42", started.getStringExtra("fresh_id"));
    }

    /**
     * A notification push of each type PushRouter knows, and a message with a url, shows a
     * notification; its tap opens that type's screen.
     */
    @Test
    public void eachPushTypeShowsANotificationWhoseTapOpensItsScreen() throws Exception {
        // A full login, as the later HomeActivity launch needs, rather than only the user_id key.
        LoggedInUser.logIn("推送", "blu");
        assertEquals(ConsultDetailActivity.class.getName(), tapNotified("{\"noticeType\":\"CONSULT\",\"freshId\":\"c7\"}").getComponent().getClassName());
        Intent fresh = tapNotified("{\"noticeType\":\"FRESH\",\"freshId\":\"f8\"}");
        assertEquals(FreshDetailActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("f8", fresh.getStringExtra("fresh_id"));
        // A LINK push from the message center and a plain LINK push both open HomeActivity with
        // linkUrl passed as message_url.
        Intent center = tapNotified("{\"noticeType\":\"LINK\",\"source\":\"messageCenter\",\"linkUrl\":\"mamp://groupchat\"}");
        assertEquals(HomeActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("mamp://groupchat", center.getStringExtra("message_url"));
        Intent link = tapNotified("{\"noticeType\":\"LINK\",\"linkUrl\":\"mamp://groupchat\"}");
        assertEquals("mamp://groupchat", link.getStringExtra("message_url"));
        // HomeActivity built from the tapped intent is expected to go on to TribeActivity for the
        // groupchat url.
        ActivityController<HomeActivity> main = Robolectric.buildActivity(HomeActivity.class, link).setup();
        assertEquals(TribeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Taken down so the activity does not outlive this check.
        main.pause().stop().destroy();

        app.sendBroadcast(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"url\":\"mamp://robotChat\"}")
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "小助手"));
        ShadowLooper.idleMainLooper();
        Intent home = tap(latest());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("mamp://robotChat", home.getStringExtra("message_url"));
    }

    /** Sends a notification push, checks the XG notification shows its title, and taps it. */
    private Intent tapNotified(String custom) throws Exception {
        // The custom JSON doubles as the title, so the assertion can tell which push produced the
        // notification.
        app.sendBroadcast(push(XGPushBaseReceiver.ACTION_NOTIFICATION, custom).putExtra(XGPushBaseReceiver.EXTRA_TITLE, custom));
        ShadowLooper.idleMainLooper();
        Notification n = latest();
        assertEquals(custom, shadowOf(n).getContentTitle().toString());
        return tap(n);
    }

    /** The one notification posted since the last call. */
    private Notification latest() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Copied before removeAll, so the shadow's own list is left untouched.
        List<Notification> posted = new ArrayList<>(shadowOf(nm).getAllNotifications());
        posted.removeAll(seen);
        // Exactly one new notification is required; two would mean a push posted twice, and zero
        // that it posted nothing.
        assertEquals(1, posted.size());
        seen.addAll(posted);
        return posted.get(0);
    }

    private Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent only queues the start; idling the looper lets it run before
        // the started activity is read.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent push(String action, String custom) {
        // setPackage keeps the broadcast to this app's receivers.
        return new Intent(action).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom);
    }

    private SharedPreferences prefs() {
        // The same file and mode the login checks read, and the one setUp clears.
        return app.getSharedPreferences("preference_configs", 0);
    }
}
