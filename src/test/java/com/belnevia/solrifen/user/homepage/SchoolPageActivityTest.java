/*
 * Covers school pages of campus accounts, which are identities of type "MEDIA". The first test
 * reaches one from the viewer's fans list, follows it, and checks the result handed back on
 * leaving. The second test rebuilds the owner's own page with Robolectric and delivers the edit
 * page's result after start but before resume, then checks that the saved brief is shown.
 */
package com.belnevia.solrifen.user.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolPageActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("许小白", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A campus account among the fans opens its school page (not a home page); following it
     * there goes back to the fans list with result 20001.
     */
    @Test
    public void campusAccountPageFromFansWithFollow() {
        ServerData.Person p = ServerData.get().person("13711110001", "北岭校报");
        // The identity is created with type "MEDIA", so opening it from the fans list must lead to
        // SchoolPageActivity instead of HomePageActivity.
        ServerData.Identity media = ServerData.get().identity(p, "blu", "MEDIA", "北岭校报", null);
        MeRoutes.profileOf(media.userId).signature = "北岭大学的校报";
        // The first argument follows the second, so the campus account becomes the viewer's only
        // fan.
        MeRoutes.follow(media.userId, me.identity.userId);

        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.re_my_fans);
        Activity fans = screens.follow(home);
        RecyclerView list = fans.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
        // The RecyclerView has no child views until it is measured and laid out. A 1080 by 5000
        // layout makes the first row exist for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.getChildAt(0).performClick();
        Intent open = screens.awaitNext(fans);
        Activity page = screens.launch(open);
        assertEquals(SchoolPageActivity.class, page.getClass());
        // The name arrives after the page has loaded the account's info, so the test waits for it
        // and then reads the brief.
        assertTrue(Screens.until(() -> "北岭校报".equals(Screens.text(page, R.id.school_page_name))));
        assertEquals("北岭大学的校报", Screens.text(page, R.id.school_page_brief));

        Screens.tap(page, R.id.ll_page_focus);
        assertTrue(Screens.until(() -> "已关注".equals(Screens.text(page, R.id.home_page_focus))));
        assertTrue(MeRoutes.isFollowing(me.identity.userId, media.userId));
        Screens.tap(page, R.id.left_icon);
        // Leaving with left_icon after a follow sets result 20001 with fans_focus true.
        assertEquals(20001, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("fans_focus", false));
    }

    /**
     * A campus account's own page, rebuilt while its edit screen was open, takes the saved brief
     * back before its user info has come, and then shows it.
     */
    @Test
    public void ownPageRebuiltTakesEditResultBeforeUserInfo() {
        // This logs in again as a "MEDIA" account, replacing the user logged in by setUp, so the
        // avatar opens the account's own school page.
        me = LoggedInUser.logIn("北岭青年", "blu", "MEDIA");
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.civ_photo);
        Activity page = screens.follow(home);
        Screens.tap(page, R.id.right_icon);
        Intent editIntent = screens.awaitNext(page);
        Activity edit = screens.launch(editIntent);
        Screens.type(edit, R.id.brief_content, "北岭大学学生会的声音");
        Screens.tap(edit, R.id.right_icon);
        assertTrue(Screens.until(edit::isFinishing));

        ActivityController<SchoolPageActivity> rebuilt =
                Robolectric.buildActivity(SchoolPageActivity.class, page.getIntent()).create().start();
        try {
            shadowOf(rebuilt.get()).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            rebuilt.resume().visible();
            assertTrue(Screens.until(() -> "北岭大学学生会的声音".equals(Screens.text(rebuilt.get(), R.id.school_page_brief))));
        } finally {
            // The rebuilt activity was built directly rather than through screens, so it is
            // paused, stopped and destroyed here even if an assertion fails.
            rebuilt.pause().stop().destroy();
        }
    }
}
