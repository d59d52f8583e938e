/*
 * Checks that the message-notice switch keeps its value. The test opens settings through
 * SettingsTest.open, opens the notice page from its row, turns the switch off, and opens the page
 * a second time to read the value back. After opening and after a click, the test waits for the
 * switch to be enabled before it reads isChecked.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import android.app.Activity;
import android.widget.Switch;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message-notice switch, from the settings page, is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class NewMsgNoticeTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void switchIsSavedAndReadBack() {
        LoggedInUser.logIn("罗小溪", "blu");
        Activity settings = SettingsTest.open(screens);
        Switch stranger = open(settings);
        // A freshly logged-in user starts with the switch on.
        assertTrue(stranger.isChecked());

        stranger.performClick();
        assertTrue(Screens.until(stranger::isEnabled));
        assertFalse(stranger.isChecked());

        // Opening the page again from settings reads the stored value, so an unchecked switch here
        // shows the change was saved.
        assertFalse(open(settings).isChecked());
    }

    private Switch open(Activity settings) {
        settings.findViewById(R.id.rl_new_msg_notice).performClick();
        Switch stranger = (Switch) screens.follow(settings).findViewById(R.id.switch_stranger_info);
        assertTrue(Screens.until(stranger::isEnabled));
        return stranger;
    }
}
