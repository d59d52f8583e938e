/*
 * Checks where WelcomeActivity sends the user, which depends on the values written to
 * preference_configs before the launch: user_id, tenant, login and visitor flags, and
 * app_version_name. The outcomes checked are the guide handing off to login, the guide staying
 * open, and the main screen directly. Each test runs two cases, closing all screens and creating a
 * new Screens between them, so the second launch starts from an empty stack. The lastPage helper
 * finds the guide page that shows its button, and prefs opens the same settings file the login
 * helper writes.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A new install whose user has no school goes Welcome -> guide -> login; a logged-in user
     * on the installed version goes straight to the main screen, on the me page.
     */
    @Test
    public void newInstallWithoutSchoolGoesThroughGuideToLoginAndLoggedInUserToMain() {
        // A bare user_id with no tenant_id or is_login is the state of a user without a school.
        prefs().edit().putString("user_id", "U-no-school").commit();
        Activity welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        Activity guide = screens.follow(welcome);
        assertEquals(GuideActivity.class, guide.getClass());
        // The guide is already finishing here because it has passed the user on to login.
        assertTrue(guide.isFinishing());
        Intent login = screens.next(guide);
        assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is a ContainerActivity hosting MultiLoginFragment, named through the
        // FRAGMENT_CLASS extra.
        assertEquals(MultiLoginFragment.class.getName(), login.getStringExtra(ContainerActivity.FRAGMENT_CLASS));

        // The first case's screens are closed before the logged-in case runs, so its activities do
        // not affect the second launch.
        screens.closeAll();
        screens = new Screens();
        LoggedInUser.logIn("周小安", "blu");
        welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        Activity home = screens.follow(welcome);
        assertEquals(HomeActivity.class, home.getClass());
        // Tab 5 is the me page, where tv_nike shows the user's name.
        Screens.tapTab(home, 5);
        assertEquals("周小安", ((TextView) home.findViewById(R.id.tv_nike)).getText().toString());
    }

    /**
     * After an upgrade a user with a school stays on the guide: only its last page has the button,
     * which opens the main screen (refreshing the school) and closes the guide. A visitor skips
     * the guide even after an upgrade.
     */
    @Test
    public void upgradedUserWithSchoolLeavesGuideFromLastPageAndVisitorSkipsIt() {
        LoggedInUser.logIn("吴小桥", "blu");
        // Overwrites the installed version that logIn stored, so the stored version no longer
        // matches and the app treats the start as an upgrade.
        prefs().edit().putString("app_version_name", "0.1").commit();
        Activity welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        GuideActivity guide = screens.follow(welcome);
        assertFalse(guide.isFinishing());
        // The guide keeps a static reference to its live instance; the check after closeAll shows
        // that reference is cleared.
        assertSame(guide, GuideActivity.mInstance);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The pager has one page per entry of GUIDE_IMAGES.
        assertEquals(GuideActivity.GUIDE_IMAGES.length, pager.getAdapter().getCount());
        // The first page's button is hidden; only the last page shows it.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btn_next).getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling the main looper lets the pager lay out the newly selected page before its
        // children are searched.
        ShadowLooper.idleMainLooper();
        // The page is found by its visible button rather than by child index, because the pager's
        // children are searched instead of addressed by item position.
        lastPage(pager).findViewById(R.id.btn_next).performClick();
        assertTrue(guide.isFinishing());
        Intent home = screens.next(guide);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flag asks the main screen to refresh the school's info when it opens.
        assertTrue(home.getBooleanExtra("freshConfigEvent", false));

        screens.closeAll();
        assertNull(GuideActivity.mInstance);
        screens = new Screens();
        // A visitor with an old app_version_name still goes straight to the main screen without
        // seeing the guide.
        prefs().edit().putBoolean("is_vister", true).putString("user_id", "U-visitor")
                .putString("tenant_id", "blu").putString("app_version_name", "0.1").commit();
        welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        assertEquals(HomeActivity.class.getName(), screens.next(welcome).getComponent().getClassName());
    }

    /**
     * Returns the first pager child whose btn_next is visible; because only the last page shows
     * it, that child is the last page, and if no laid-out child shows it the test fails with an
     * AssertionError.
     */
    private static View lastPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        throw new AssertionError("no page with the button");
    }

    private android.content.SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same file and mode that the login helper writes.
        return screens.app.getSharedPreferences("preference_configs", 0);
    }
}
