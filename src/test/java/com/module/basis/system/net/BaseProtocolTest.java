package com.module.basis.system.net;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.mvp.data.dao.impl.WelcomeDaoImpl;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.server.AdRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The plain-HTTP path (BaseProtocol) as the main screen uses it for its start-page ad
 * (WelcomeDaoImpl over CpdailyProtocol): the v3 envelope is unwrapped, the school goes along in
 * the tenantId header, and a 1202 answer logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseProtocolTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        AdRoutes.install(AppWorld.server());
        screens.closeAll();
    }

    /** The ad of the user's own school is kept for the next start; once the school drops it, so does the app. */
    @Test
    public void startAdOfTheUsersSchoolIsUnwrappedAndKept() {
        LoggedInUser.logIn("钱小林", "nhsf");
        AdRoutes.putStartAd("nhsf", "ad-nhsf", AppWorld.server().url() + "img/nhsf.png", "mamp://qrcoder", 3);
        AdRoutes.putStartAd("djlg", "ad-djlg", AppWorld.server().url() + "img/djlg.png", null, 5);
        try {
            WelcomeDaoImpl dao = new WelcomeDaoImpl();
            dao.loadServerStartPageAdConfig();
            assertTrue(Screens.until(() -> dao.loadStartPageAd() != null));
            AdItem ad = dao.loadStartPageAd();
            assertEquals("ad-nhsf", ad.id);
            assertEquals(AppWorld.server().url() + "img/nhsf.png", ad.imgUrl);
            assertEquals("mamp://qrcoder", ad.linkUrl);
            assertEquals(3, ad.showTime);

            AdRoutes.putStartAd("nhsf", null, null, null, 0);
            dao.loadServerStartPageAdConfig();
            assertTrue(Screens.until(() -> dao.loadStartPageAd() == null));
        } finally {
            AdRoutes.putStartAd("nhsf", null, null, null, 0);
            AdRoutes.putStartAd("djlg", null, null, null, 0);
        }
    }

    /**
     * A session the server no longer holds (1202) on this path logs out: the user's keys and
     * cookies go, the school stays, and the login page opens over the main screen.
     */
    @Test
    public void reLoginAnswerLogsOutKeepingTheSchool() {
        LoggedInUser user = LoggedInUser.logIn("孙小河", "blu");
        prefs().edit().putString("user_tgc", "TGT-" + user.person.personId).putString("user_token", "token-1").commit();
        Activity home = screens.follow(screens.launch(new Intent(screens.app, WelcomeActivity.class)));
        assertEquals(HomeActivity.class, home.getClass());
        while (screens.next(home) != null) {
            // what the main screen opened by itself
        }
        assertTrue(CookieManager.getInstance().getCookie(HttpUrlManger.appBasisUrl()).contains("sessionToken="));

        ServerData.get().endSessions(user.person.personId);
        // the ad path, which needs no session otherwise, is where the server asks for a new login
        AppWorld.server().route("v3/startImg", r -> ServerData.reLogin());
        new WelcomeDaoImpl().loadServerStartPageAdConfig();
        Intent login = screens.awaitNext(home);
        assertNotNull(login);
        assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MultiLoginFragment.class.getName(), login.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        for (String key : new String[]{"is_login", "person_id", "user_id", "open_id", "user_tgc", "user_token", "sessionToken", "is_student"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertEquals("blu", prefs().getString("tenant_id", null));
        String cookies = CookieManager.getInstance().getCookie(HttpUrlManger.appBasisUrl());
        assertTrue(cookies, cookies == null || !cookies.contains("sessionToken="));
    }

    private SharedPreferences prefs() {
        return screens.app.getSharedPreferences("preference_configs", 0);
    }
}
