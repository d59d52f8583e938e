/*
 * Drives the mail account binding screen against the server routes, with a test user logged in. A
 * mailbox and its password are registered through SccRoutes, and a local broadcast receiver
 * collects the ACTION_AUTH_MAIL Intents the app sends. submit() types the account and password,
 * taps the bind word, presses the positive button of the alert dialog that follows, and settles. A
 * wrong password must keep the screen open with the service's error toast. The right one must
 * finish it with RESULT_OK and exactly one broadcast, and a fresh launch must show the bound
 * account already filled in.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.SccRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("郑小川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** A wrong mail password gets the service's error; the right one binds it, and the screen says so. */
    @Test
    public void bindsTheSchoolMailAccount() {
        SccRoutes.mailbox("zxc@mail.blu.edu", "pw1");
        // Final so that the anonymous receiver can add to it; the receiver is registered before
        // the screen launches, so no broadcast is missed.
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(screens.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.belnevia.intent.ACTION_AUTH_MAIL"));
        Activity auth = screens.launch(new Intent(screens.app, AuthActivity_.class));

        submit(auth, "zxc@mail.blu.edu", "nope");
        assertEquals("邮箱账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        submit(auth, "zxc@mail.blu.edu", "pw1");
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Exactly one: the failed attempt before it must not have broadcast anything.
        assertEquals(1, sent.size());
        // the account is the user's now: the screen opens with it filled in
        Activity again = screens.launch(new Intent(screens.app, AuthActivity_.class));
        assertEquals("zxc@mail.blu.edu", Screens.text(again, R.id.identity_username));
    }

    private static void submit(Activity auth, String user, String password) {
        Screens.type(auth, R.id.identity_username, user);
        Screens.type(auth, R.id.identity_password, password);
        AccountScreensTest.tapWord(auth, "绑定");
        // The bind tap leaves a confirmation dialog up; its positive button has to be pressed
        // before the settle and the asserts that follow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppWorld.settle();
    }
}
