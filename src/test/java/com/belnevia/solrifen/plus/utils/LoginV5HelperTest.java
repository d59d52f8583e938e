package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.google.gson.Gson;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.pluginimpl.compplugin.Des3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginV5HelperTest {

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
     * On the way to the main screen the web pages' cookie store is rebuilt from the saved login:
     * old cookies go; the school, the client type and the session on the main server, and the
     * school's ticket-granting ticket on its login server, come in. An account kept the older way
     * joins the saved accounts encoded.
     */
    @Test
    public void startRebuildsTheWebCookiesFromTheSavedLogin() {
        LoggedInUser user = LoggedInUser.logIn("李小溪", "blu");
        String base = HttpUrlManger.appBasisUrl();
        screens.app.getSharedPreferences("preference_configs", 0).edit().putString("user_tgc", "TGT-li")
                .putString("ids_auth_server", base + "authserver/blu/login").commit();
        CookieManager.getInstance().setCookie(base, "left=over");
        SPCacheUtil.getSharedPreferences().edit().putString("login_username", "2019001")
                .putString("login_password", "pw-li").commit();

        Activity welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        assertEquals(HomeActivity.class.getName(), screens.next(welcome).getComponent().getClassName());
        Map<String, String> cookies = cookies(base);
        assertFalse(cookies.containsKey("left"));
        assertEquals("blu", cookies.get("tenantId"));
        assertEquals(ModuleCommImpl.getInstance().getClientType(), cookies.get("clientType"));
        assertEquals(user.session.token, cookies.get("sessionToken"));
        assertEquals("TGT-li", cookies(base + "authserver/blu/login").get("CASTGC"));
        assertTrue(SPCacheUtil.getSharedPreferences().getStringSet("login_password_set", null)
                .contains(Des3.encode("2019001") + ":" + Des3.encode("pw-li")));
    }

    /**
     * A login into a private-cloud school keeps the school's user token, which needs the join
     * type that comes with the school's info.
     */
    @Test
    public void loginIntoAPrivateCloudSchoolKeepsItsUserToken() {
        Activity login = screens.loginPage();
        LoginV5Result result = new Gson().fromJson("{\"status\":\"tenantPage\",\"tenantId\":\"nhsf\","
                + "\"userId\":\"u-nh\",\"tgc\":\"TGT-nh1\"}", LoginV5Result.class);
        LoginV5Helper.processLoginResult(login, result, false);
        screens.awaitNext(login);
        assertEquals("NOTCLOUD", SPCacheUtil.getString("join_type", ""));
        assertFalse(SPCacheUtil.getString("user_token", "").isEmpty());
    }

    private static Map<String, String> cookies(String url) {
        Map<String, String> out = new HashMap<>();
        for (String part : CookieManager.getInstance().getCookie(url).split(";")) {
            String[] kv = part.trim().split("=", 2);
            out.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return out;
    }
}
