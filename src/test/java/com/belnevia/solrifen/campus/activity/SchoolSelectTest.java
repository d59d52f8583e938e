/*
 * Covers the school list screen that opens from the login page's student-number entry. setUp puts
 * a fixed latitude and longitude in system properties and grants location; tearDown closes the
 * screens and clears those properties. The main test checks the five-school A-Z list, the two
 * nearby schools with distances, and search narrowing, emptying and cancelling. It then picks a
 * nearby school and checks the extras and saved keys that lead to its login. The second test taps
 * the list header and expects nothing to be picked. rows is public and is reused by IdsLoginTest.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belnevia.solrifen.Screens.tap;
import static com.belnevia.solrifen.Screens.text;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a school from the login page: the A-Z list and search from the server, the nearby
 * schools from the location stand-in; picking one saves the school's keys and goes on to its login.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolSelectTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // The nearby assertions below expect distances for this position.
        System.setProperty("baidu.location.latitude", "39.98");
        System.setProperty("baidu.location.longitude", "116.32");
        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
        // Clearing the properties keeps this position from reaching later tests in the same JVM.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void listSearchAndNearbySchoolsComeFromTheServerAndPickingOneGoesOnToItsLogin() {
        Activity login = screens.loginPage();
        tap(login, R.id.tv_login_student_num);
        Activity select = screens.follow(login);
        RecyclerView nearby = select.findViewById(R.id.rv_nearby_school);
        // Both lists fill in asynchronously, so the test waits for five A-Z rows and two nearby
        // children together before reading either.
        Screens.until(() -> rows(select).size() == 5 && nearby.getChildCount() == 2);

        // The A-Z rows come in section-letter order, B, C, D, N, X, one school per letter here.
        assertEquals(Arrays.asList("B 北岭大学", "C 重庆山城学院", "D 东江理工大学", "N 南湖师范学院", "X 西山职业技术学院"),
                rows(select));
        assertEquals(Arrays.asList("北岭大学 2.3km", "东江理工大学 3.4km"), nearbyRows(nearby));

        // "师范" keeps only the one matching school. "海洋" matches none, so the no-result view shows
        // with its text, and cancelling brings all five back.
        type(select, R.id.searchEdit, "师范");
        assertEquals(Arrays.asList("N 南湖师范学院"), rows(select));
        type(select, R.id.searchEdit, "海洋");
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_not_result).getVisibility());
        assertEquals("没有搜到结果", text(select, R.id.rl_not_result_txt));
        tap(select, R.id.searchEditCancel);
        assertEquals(5, rows(select).size());

        // The first nearby row is 北岭大学, so the next screen should be set up for tenant "blu".
        nearby.getChildAt(0).performClick();
        Intent ids = screens.awaitNext(select);
        assertEquals(IdsLoginActivity.class.getName(), ids.getComponent().getClassName());
        String idsUrl = HttpUrlManger.appBasisUrl() + "authserver/blu/login";
        assertEquals("blu", ids.getStringExtra("tenant_id"));
        assertEquals("CLOUD", ids.getStringExtra("loginType"));
        assertEquals(idsUrl, ids.getStringExtra("ids_auth_server"));
        // The pick is saved as well as passed on: the tenant id in SystemManager, and the name,
        // join type and login address in SPCacheUtil.
        assertEquals("blu", SystemManager.getInstance().getTenantId());
        assertEquals("北岭大学", SPCacheUtil.getString("tenant_name", ""));
        assertEquals("CLOUD", SPCacheUtil.getString("join_type", ""));
        assertEquals(idsUrl, SPCacheUtil.getString("ids_auth_server", ""));
    }

    /** A tap on the nearby header outside its own list picks no school and keeps the A-Z list. */
    @Test
    public void tapOnTheNearbyHeaderPicksNoSchool() {
        Activity login = screens.loginPage();
        tap(login, R.id.tv_login_student_num);
        Activity select = screens.follow(login);
        Screens.until(() -> rows(select).size() == 5);
        ListView list = select.findViewById(R.id.schoolListView);

        // Position 0 is a header view, since school rows begin at getHeaderViewsCount, so this tap
        // must start no screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppWorld.settle();
        assertNull(screens.next(select));
        assertEquals(5, rows(select).size());
    }

    /** The A-Z list as the adapter holds it: "section name" per school. */
    public static List<String> rows(Activity select) {
        ListView list = select.findViewById(R.id.schoolListView);
        List<String> out = new ArrayList<>();
        // The adapter count includes the headers, so the loop runs from the header count to the
        // end. With one header and five schools it reads items 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            SortModel<?> row = (SortModel<?>) list.getAdapter().getItem(i);
            out.add(row.sortLetters + " " + row.name);
        }
        return out;
    }

    private static List<String> nearbyRows(RecyclerView nearby) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < nearby.getChildCount(); i++) {
            // Each nearby row gives "name distance", such as "北岭大学 2.3km".
            ViewGroup row = (ViewGroup) nearby.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_distance)).getText());
        }
        return out;
    }
}
