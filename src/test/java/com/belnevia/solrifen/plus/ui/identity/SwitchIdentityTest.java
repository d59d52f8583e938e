/*
 * Runs the identities screen against ServerData with one person holding several identities. The
 * first test seeds three identities and a campus account no identity uses yet, deletes the third
 * row, adds an identity by choosing a school and logging in through its web page, then switches to
 * the second row, checking after each step the list, the server's records, the session and the
 * app's current user. The second test moves an identity of another school to the front of the
 * person's list and checks the current identity's row shows its change-password view.
 * identitiesPage opens settings, then the identities row, and waits until every adapter item has a
 * child view; sheetItem clicks a dialog entry by its text and then calls AppWorld.settle.
 */
package com.belnevia.solrifen.plus.ui.identity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.SchoolLoginPage;
import com.belnevia.solrifen.campus.activity.SchoolSelectTest;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identities page from settings: deleting another identity, adding one through the school
 * page and its login, and switching to another.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchIdentityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // Both location permissions are granted before any screen starts, so code that checks them
        // finds them granted.
        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void deleteAddAndSwitchIdentities() throws Exception {
        ServerData data = ServerData.get();
        LoggedInUser me = LoggedInUser.logIn("许小安", ServerData.OPEN_TENANT);
        ServerData.Identity djlg = data.identity(me.person, "djlg", "STUDENT", "许小安", "2019777");
        ServerData.Identity nhsf = data.identity(me.person, "nhsf", "STUDENT", "许小安", "2017777");
        // A campus account at school blu with no identity yet; logging in with it below is what
        // creates the added identity.
        data.campusAccount("blu", "2018777", "pw777", "许小安", "STUDENT");
        screens.app.getSharedPreferences("preference_configs", 0).edit().putString("tenant_name", "开放校园").commit();

        Activity identities = identitiesPage();
        RecyclerView rows = identities.findViewById(R.id.rv_user);
        // Edit mode shows the delete buttons; row 2 is the third identity, which the server check
        // below confirms was nhsf.
        SettingsTest.find(identities.getWindow().getDecorView(), "编辑").performClick();
        rows.getChildAt(2).findViewById(R.id.tv_del).performClick();
        sheetItem("删除");
        // Two rows remain and the server no longer holds the deleted identity.
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 2));
        assertNull(data.identities.get(nhsf.userId));

        identities.findViewById(R.id.ll_add_identity).performClick();
        Activity select = screens.follow(identities);
        assertTrue(Screens.until(() -> SchoolSelectTest.rows(select).size() == 5));
        ListView list = select.findViewById(R.id.schoolListView);
        // ListView positions count header views, so the header count is added to the school's
        // index among the rows.
        list.performItemClick(null, list.getHeaderViewsCount() + SchoolSelectTest.rows(select).indexOf("B 北岭大学"), 0);
        Activity ids = screens.follow(select);
        assertNull(SchoolLoginPage.logIn((WebView) ids.findViewById(R.id.ids_login_webview), "2018777", "pw777"));
        assertEquals(HomeActivity.class.getName(), screens.awaitNext(ids).getComponent().getClassName());
        ServerData.Identity added = data.identityByAccount("blu", "2018777");
        // The new identity joins the logged-in person: open tenant, djlg and nhsf made three, one
        // was deleted and one added, so three again.
        assertEquals(me.person.personId, added.personId);
        assertEquals(3, data.persons.get(me.person.personId).identities.size());
        // the session the app now sends, stored and in the web pages' cookie, is the added identity's
        String session = LoginV5Helper.getSessionToken();
        // The stored session token must map on the server to the added identity, and the same
        // token must appear in the cookie for the app's base URL.
        assertEquals(added.userId, data.sessions.get(session).userId);
        assertTrue(CookieManager.getInstance().getCookie(HttpUrlManger.appBasisUrl()).contains("sessionToken=" + session));

        Activity again = identitiesPage();
        RecyclerView rows2 = again.findViewById(R.id.rv_user);
        assertEquals(3, rows2.getAdapter().getItemCount());
        // Row 1 is the djlg identity, as the user and tenant checks after the switch confirm.
        rows2.getChildAt(1).findViewById(R.id.card_view).performClick();
        sheetItem("确定切换");
        assertEquals(HomeActivity.class.getName(), screens.awaitNext(again).getComponent().getClassName());
        assertEquals(djlg.userId, SystemManager.getInstance().getUserId());
        assertEquals("djlg", SystemManager.getInstance().getTenantId());
    }

    /** The current identity's school gives its password advice, even when its id is inside another's. */
    @Test
    public void passwordAdviceOfASchoolWhoseIdIsInsideAnothersShows() {
        ServerData data = ServerData.get();
        ServerData.School lu = data.school("lu", "lugang", "陆港学院", "CLOUD", 0, 0);
        // The school is kept out of the listed schools and given password advice, which the
        // current identity's row must show.
        lu.listed = false;
        lu.modifyPassDescr = "请到信息中心修改密码";
        LoggedInUser me = LoggedInUser.logIn("苗小禾", "lu");
        // The id lu is contained in blu; moving the blu identity to the front puts the current lu
        // identity at row index 1.
        ServerData.Identity blu = data.identity(me.person, "blu", "STUDENT", "苗小禾", "2018778");
        me.person.identities.remove(blu);
        me.person.identities.add(0, blu);

        RecyclerView rows = identitiesPage().findViewById(R.id.rv_user);
        View current = rows.getChildAt(1).findViewById(R.id.tv_change_pwd);
        assertTrue(Screens.until(() -> current.getVisibility() == View.VISIBLE));
    }

    private Activity identitiesPage() {
        Activity settings = SettingsTest.open(screens);
        settings.findViewById(R.id.rl_change_user).performClick();
        Activity page = screens.follow(settings);
        RecyclerView rows = page.findViewById(R.id.rv_user);
        // Waits until the adapter is set and each item has a child view, so getChildAt can be used
        // without a manual layout.
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount()));
        return page;
    }

    private static void sheetItem(String text) {
        SettingsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        com.belnevia.solrifen.AppWorld.settle();
    }
}
