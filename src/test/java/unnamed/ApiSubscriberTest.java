/*
 * Logs a user in, ends that user's sessions on the test server, then drives the main screen until
 * a request meets the re-login answer. The test expects the next Intent from the main screen to be
 * the login page. It also checks that the login flag and the stored session token were cleared.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.server.ServerData;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * An answer "1202,re_login" logs the user out and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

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
    public void reLoginAnswerLogsOutAndOpensTheLoginPage() {
        LoggedInUser user = LoggedInUser.logIn("周小舟", "blu");
        // Sessions end before the app starts, so the first call that needs a session is the one
        // that gets the re-login answer.
        ServerData.get().endSessions(user.person.personId);

        Activity home = screens.follow(screens.launch(new Intent(screens.app, WelcomeActivity.class)));
        assertEquals(HomeActivity.class, home.getClass());
        // Tapping tab index 5 sends a request that needs a session, and its re-login answer makes
        // the next Intent from home the login page.
        Screens.tapTab(home, 5);
        Intent next = screens.awaitNext(home);
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MultiLoginFragment.class.getName(), next.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // Both the in-memory login state and the stored flag must be cleared; the token is read
        // with an empty default, so cleared or missing both read as "".
        assertFalse(SystemManager.getInstance().isLogin());
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
        assertEquals("", SPCacheUtil.getString("sessionToken", ""));
    }
}
