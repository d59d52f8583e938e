/*
 * Runs the school-account login end to end under Robolectric. schoolLogin walks from the login
 * page through the A-Z school list to the school's login screen. SchoolLoginPage then plays that
 * screen's page traffic, since the WebView loads nothing here. The first test checks that the
 * user, tenant, CAS ticket cookie, session and encoded account are kept, and that a second launch
 * fills the form by script. The second test hands the WebViewClient a callback with an unknown
 * ticket, then expects the server's message, no new screen, and the login page loaded again.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.server.ServerData;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.pluginimpl.compplugin.Des3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.belnevia.solrifen.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with a school account on the school's own login page, and what the login keeps
 * (the session, and the account, offered again);
 * a ticket the server refuses shows the server's message (errCode,errMsg) and reloads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class IdsLoginTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // Location is granted before any screen opens, as SchoolSelectTest also does for the same
        // school list screen.
        shadowOf(screens.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void casLoginOnTheSchoolsPageSavesTheSessionAndAccountAndOpensTheMainScreen() throws Exception {
        Activity ids = schoolLogin("北岭大学");
        WebView page = ids.findViewById(R.id.ids_login_webview);
        // "blu" in the address is the tenant id of the school picked, which the tenant assertion
        // further down confirms.
        assertEquals(HttpUrlManger.appBasisUrl() + "authserver/blu/login", shadowOf(page).getLastLoadedUrl());

        // A null result means the login page redirected on, to the callback. A non-null result
        // would be the page shown again, as on a wrong password.
        assertNull(SchoolLoginPage.logIn(page, "2018001", "pass001"));

        Intent home = screens.awaitNext(ids);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ServerData.Identity identity = ServerData.get().identityByAccount("blu", "2018001");
        assertEquals(identity.userId, SystemManager.getInstance().getUserId());
        assertEquals("blu", SystemManager.getInstance().getTenantId());
        // The ticket-granting cookie saved under "user_tgc" must be the CASTGC cookie for the base
        // address and must name this user on the server.
        String tgc = SPCacheUtil.getString("user_tgc", "");
        assertTrue(CookieManager.getInstance().getCookie(HttpUrlManger.appBasisUrl()).contains("CASTGC=" + tgc));
        assertEquals("2018001", ServerData.get().tgts.get(tgc).username);
        // The session cookie's value is the key of the server-side session, which must belong to
        // the same user id.
        ServerData.Session session = ServerData.get().sessions.get(
                cookie(HttpUrlManger.appBasisUrl(), "sessionToken"));
        assertEquals(identity.userId, session.userId);

        // the account is kept, and the school's login page offers it again
        assertTrue(SPCacheUtil.getSharedPreferences().getStringSet("login_password_set", null)
                .contains(Des3.encode("2018001") + ":" + Des3.encode("pass001")));
        Activity again = screens.launch(new Intent(screens.app, IdsLoginActivity.class));
        WebView second = again.findViewById(R.id.ids_login_webview);
        // Robolectric never finishes loading a page, so onPageFinished is called by hand; that is
        // when the screen puts its form-filling script into the page.
        shadowOf(second).getWebViewClient().onPageFinished(second, shadowOf(second).getLastLoadedUrl());
        assertTrue(shadowOf(second).getLastEvaluatedJavascript().contains("u.value=\"2018001\";p.value=\"pass001\""));
    }

    @Test
    public void refusedTicketShowsTheServersMessageAndReloadsTheLoginPage() {
        Activity ids = schoolLogin("东江理工大学");
        WebView page = ids.findViewById(R.id.ids_login_webview);
        String loginUrl = shadowOf(page).getLastLoadedUrl();
        // Acts as if the page redirected to the tenant's callback with a ticket the server never
        // issued.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                HttpUrlManger.appBasisUrl() + "authserver/djlg/callback?ticket=ST-unknown");
        String refused = "登录凭证无效，请重新登录";
        // The latest dialog can at first be some other one, so the wait also checks the message.
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(refused, shadowOf(dialog).getMessage().toString());
        // A null next intent means no screen was started for the refused ticket.
        assertNull(screens.next(ids));
        // Blanking the page first means the last loaded address can only match loginUrl again if
        // OK reloaded it.
        page.loadUrl("about:blank");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppWorld.settle();
        assertEquals(loginUrl, shadowOf(page).getLastLoadedUrl());
        // The user id stays empty: a refused ticket logs no one in.
        assertEquals("", SystemManager.getInstance().getUserId());
    }

    /** From the login page to the school's login screen, picking the school in the A-Z list. */
    private Activity schoolLogin(String school) {
        Activity login = screens.loginPage();
        tap(login, R.id.tv_login_student_num);
        Activity select = screens.follow(login);
        Screens.until(() -> SchoolSelectTest.rows(select).size() == 5);
        ListView list = select.findViewById(R.id.schoolListView);
        // Rows read like "B 北岭大学", so the school is matched on its name after the space; get()
        // throws if no row has it.
        int row = SchoolSelectTest.rows(select).indexOf(
                SchoolSelectTest.rows(select).stream().filter(r -> r.endsWith(" " + school)).findFirst().get());
        // Rows from SchoolSelectTest.rows start after the header views, so the header count is
        // added back to get the list position.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return screens.follow(select);
    }

    /**
     * Splits the cookie header on ";" and each part on its first "=". For "CASTGC=T1;
     * sessionToken=abc" and name "sessionToken" it returns "abc"; an absent name gives null.
     */
    private static String cookie(String url, String name) {
        for (String part : CookieManager.getInstance().getCookie(url).split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
