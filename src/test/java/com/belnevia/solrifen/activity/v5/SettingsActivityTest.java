/*
 * Drives the settings screen under Robolectric for a freshly logged-in student, tapping rows by
 * their visible text and checking what each tap does. The night-push switch is checked against the
 * attributes map that SccRoutes keeps for that user: the test seeds the map before launch and
 * reads the switch's write back from it. A new Screens per test launches the activities, and
 * tearDown closes them, so no screen carries over into the next test.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.activity.LanguageActivity;
import com.belnevia.solrifen.activity.setting.UserMessageSettingActivity;
import com.belnevia.solrifen.activity.theme.MainSliderActivity_;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.server.SccRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Created anew in setUp, so each test has its own screen stack.
     */
    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        // Ends every screen launched through screens, including ones started by taps and then
        // followed.
        screens.closeAll();
    }

    /**
     * The rows open language and message settings; night push is read from and saved to the
     * user's attributes; the cache is cleared; logging out ends the session and goes to the main screen.
     */
    @Test
    public void rowsOfTheGeneralSettings() {
        // The returned map is live: values put here are what the screen loads, and the switch's
        // change later lands in this same map, which the assertion after the toggle polls.
        Map<String, String> attributes = SccRoutes.attributes(LoggedInUser.logIn("郑小川", "blu").identity.userId);
        attributes.put("RECV_PUSH", "1");
        // Starting at "1" means the switch should load checked, so switching it off gives the
        // observable change to "0".
        attributes.put("RECV_NIGHT_PUSH", "1");
        // Launched only after the attributes are seeded, so the screen reads these values.
        Activity settings = screens.launch(new Intent(screens.app, SettingsActivity_.class));

        // Each opened call consumes one started intent, so these checks must stay in the same
        // order as their taps.
        assertEquals(LanguageActivity.class.getName(), opened(settings, "语言"));
        assertEquals(UserMessageSettingActivity.class.getName(), opened(settings, "消息设置"));

        AccountScreensTest.tapWord(settings, "消息提醒");
        // Moves to the screen the tap on the reminder row started, which holds the switch.
        Activity care = screens.follow(settings);
        CompoundButton night = (CompoundButton) care.findViewById(R.id.night_push_switch);
        // the switch shows the loaded value (and only then saves a change)
        assertTrue(Screens.until(night::isChecked));
        assertTrue(night.isEnabled());
        // The write back is awaited with Screens.until instead of checked at once, so it may land
        // after setChecked returns.
        night.setChecked(false);
        assertTrue(Screens.until(() -> "0".equals(attributes.get("RECV_NIGHT_PUSH"))));

        AccountScreensTest.tapWord(settings, "清除缓存");
        assertEquals(settings.getString(R.string.user_setting_clean_success), ShadowToast.getTextOfLatestToast());

        AccountScreensTest.tapWord(settings, "退出登录");
        // Confirms the logout dialog through its positive button; settle lets the pending work run
        // before the session state is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppWorld.settle();
        assertFalse(SystemManager.getInstance().isLogin());
        // Intents taken by earlier calls are gone, so this is the next start not yet consumed,
        // expected to be the one the logout made.
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainSliderActivity_.class.getName(), main.getComponent().getClassName());
    }

    /**
     * Taps the row with this text and returns the class name of the activity it started, taking
     * that intent off the shadow's queue so a later call sees only later starts.
     */
    private static String opened(Activity settings, String row) {
        AccountScreensTest.tapWord(settings, row);
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }
}
