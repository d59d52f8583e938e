/*
 * Checks GeolocationImpl as a micro-app page calls it. The permission check answers false while
 * location is denied. Once location is granted, the position and the address come back in the
 * plugin's JSON answer. The location service takes its fix from the system properties set in
 * setUp, so the expected numbers are fixed.
 */
package com.solrifen.pluginimpl;

import android.Manifest;

import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.ServicesTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeolocationImplTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // System properties are JVM-wide and tearDown does not clear them, so later tests in the
        // same JVM see the same fix.
        System.setProperty("baidu.location.latitude", "39.9990");
        System.setProperty("baidu.location.longitude", "116.3100");
        System.setProperty("baidu.location.city", "北京市");
        System.setProperty("baidu.location.district", "海淀区");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A micro-app page asks GeolocationImpl whether it may locate (refused: false), and once
     * the permission is granted gets the current position and address from the location service.
     */
    @Test
    public void pageGetsPositionAndAddress() {
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);
        // Denied only after the page is open, so the refusal is met by the plugin call and not by
        // page startup.
        shadowOf(screens.app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String refused = H5Page.exec(page, "GeolocationImpl", "checkLocationPermissions", "[]");
        // The whole answer serves as the assertion message, so a failure shows what came back.
        assertTrue(refused, refused.contains("\"status\":false"));

        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String position = H5Page.exec(page, "GeolocationImpl", "getCurrentPosition", "[{}]");
        // The values are matched as JSON numbers: the set values 39.9990 and 116.3100 come back
        // without trailing zeros, as 39.999 and 116.31.
        assertTrue(position, position.contains("\"latitude\":39.999") && position.contains("\"longitude\":116.31"));
        String address = H5Page.exec(page, "GeolocationImpl", "getCurrentAddress", "[{}]");
        // The district set in setUp must appear in the address answer.
        assertTrue(address, address.contains("海淀区"));
    }
}
