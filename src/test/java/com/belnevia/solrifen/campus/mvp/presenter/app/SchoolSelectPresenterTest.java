/*
 * Checks that the school picker opened from the login page copes with a refused school list. The
 * tenant-list route answers 503, so the picker's loading dialog must close, the picker must stay
 * open and its list must hold no rows beyond its headers. tearDown reinstalls the login routes on
 * the shared server, which removes the error route this test adds, and then closes every screen.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ListView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.server.LoginRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.belnevia.solrifen.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolSelectPresenterTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        LoginRoutes.install(AppWorld.server());
        screens.closeAll();
    }

    /**
     * The school list's loading dialog closes when the server refuses the list (the plain-HTTP
     * path gives no list for an error answer), and the list stays empty.
     */
    @Test
    public void refusedSchoolListClosesTheLoadingDialog() {
        AppWorld.server().route("v3/tenantList", r -> ServerData.error(503, "服务维护中"));
        Activity login = screens.loginPage();
        tap(login, R.id.tv_login_student_num);
        Activity select = screens.follow(login);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载学校信息...", shadowOf(loading).getMessage().toString());
        assertTrue(Screens.until(() -> !loading.isShowing()));
        assertFalse(select.isFinishing());
        ListView list = select.findViewById(R.id.schoolListView);
        // A ListView with headers counts the header rows in its adapter, and no adapter counts as
        // 0. Equality therefore means no school rows: with one header, an adapter count of 1
        // passes and 2 fails.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
