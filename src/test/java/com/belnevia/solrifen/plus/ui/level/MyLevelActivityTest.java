package com.belnevia.solrifen.plus.ui.level;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.MeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLevelActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("朱小禾", "blu");
        // The profile is filled before any screen opens, and the expected strings below depend on
        // it: changing these three numbers changes both of them.
        MeRoutes.Profile p = MeRoutes.profileOf(me.identity.userId);
        p.level = 3;
        p.experience = 40;
        p.nextLevelExperience = 100;
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** My level from the me page, with the rules page from the server; mamp://level opens it too. */
    @Test
    public void levelFromMePageAndAddress() throws Exception {
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.ll_level);
        Activity level = screens.follow(home);
        assertEquals("LV3", Screens.text(level, R.id.level_tv));
        // The remaining amount comes from the profile: 100 minus 40 gives the 60 shown after the
        // 40/100 progress.
        assertEquals("40/100成长值，升级还需60成长值", Screens.text(level, R.id.info_tv));
        String rules = shadowOf((WebView) level.findViewById(R.id.level_wb)).getLastLoadedUrl();
        assertEquals(AppWorld.server().url() + "commonservices/detail_rules/index.html#/gv", rules);
        try (InputStream in = new URL(rules).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token, so contains
            // looks at the full page body.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("id=\"gv\""));
        }

        UrlRouter.jumpByUrl(home, "mamp://level");
        Activity byAddress = screens.follow(home);
        // Polled rather than asserted at once, because the screen opened by address may fill in
        // its level text after launch.
        assertTrue(Screens.until(() -> "LV3".equals(Screens.text(byAddress, R.id.level_tv))));
    }
}
