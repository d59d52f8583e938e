/*
 * Drives the school picker in visitor mode. Choosing a school must open the home screen and make
 * that school the current tenant in SystemManager. It must also store the visitor flag and the
 * school's id and name in the preference cache, while the user stays logged out. setUp grants both
 * location permissions on the app before each test, and tearDown closes every screen the test
 * opened.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visitor who picks a school reaches the main screen as a visitor of that school.
 * (The school list in visitor mode is the list opened with mClickType 2; no screen in the tree
 * opens it that way yet, so the test opens it with that extra.)
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void visitorPicksASchoolAndReachesTheMainScreen() {
        Activity select = screens.launch(new Intent(screens.app, SchoolSelectActivity.class)
                .putExtra("mClickType", 2).putExtra("isSelect", true));
        ListView list = select.findViewById(R.id.schoolListView);
        // Waits for at least four school rows past the headers, so the position clicked below is a
        // real school. The wait's result is not asserted, so a list that never fills fails at the
        // click or the name check instead.
        Screens.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 3);
        // ListView positions include the header rows, so the header count is added to pick the
        // fourth school. For example, with one header this clicks position 4.
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);

        Intent main = screens.awaitNext(select);
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        TenantInfo school = SystemManager.getInstance().getTenantInfo();
        assertEquals("南湖师范学院", school.name);
        assertTrue(SPCacheUtil.getBoolean("is_vister", false));
        // The cached id and name are compared with the tenant SystemManager holds, so the cache
        // and the in-memory school must agree.
        assertEquals(school.id, SPCacheUtil.getString("visitor_choose_school", ""));
        assertEquals(school.name, SPCacheUtil.getString("visitor_choose_school_name", ""));
        assertFalse(SystemManager.getInstance().isLogin());
    }
}
