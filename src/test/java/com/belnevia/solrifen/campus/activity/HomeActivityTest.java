/*
 * Exercises HomeActivity for a logged-in student across three cases. The first checks the starting
 * tab chosen by the home_index extra, and the fallback to tab 0 when the extra names a tab the
 * screen lacks. The second checks that a downloaded tab style package restyles the tab bar until
 * the school's refreshed info no longer has one. The third checks that a pushed message link opens
 * over the main screen and that Back leaves the app. Every style check reads the bar item at
 * position 5 through the tab helper: its text colour and its top compound drawable. The png helper
 * supplies real image bytes for the package's icons.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.android.fragment.HomeFragment;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.server.HomeRoutes;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;
import com.module.basis.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.TabStyleHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // Each test opens the main screen with a session; the me page then shows this user's name.
        LoggedInUser.logIn("郑小川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The main screen opens on the tab home_index names, with that tab's page; a tab click,
     * or a later openHomeTab for a tab it does not have, leaves it on a page it has.
     */
    @Test
    public void opensOnTabHomeIndexAsksForAndSwitchesTabs() {
        // home_index 5 opens the me tab, whose fragment is added under the tag "home_tab_5".
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals(5, home.getCurrentTab());
        assertEquals("我的", ((TextView) home.findViewById(R.id.home_title_bar)).getText().toString());
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("home_tab_5");
        assertTrue(page instanceof MeFragment);
        assertTrue(page.isVisible());
        assertEquals("郑小川", ((TextView) home.findViewById(R.id.tv_nike)).getText().toString());

        // Clicking the tab that is already current leaves the current tab unchanged.
        tab(home).performClick();
        assertEquals(5, home.getCurrentTab());
        // openHomeTab does not switch tabs in place; it starts a new HomeActivity carrying
        // home_index 9. That screen has no tab 9, so it opens on tab 0 with HomeFragment.
        ActivityNavigator.openHomeTab(home, 9);
        Intent again = screens.next(home);
        assertEquals(9, again.getIntExtra("home_index", -1));
        HomeActivity second = screens.launch(again);
        assertEquals(0, second.getCurrentTab());
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("home_tab_0") instanceof HomeFragment);
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("home_tab_0").isVisible());
    }

    /**
     * The school's tab style package (TabStyleHelper downloads and unzips it) styles the tab bar
     * of the main screen opened after it; once the school's info, refreshed on opening with
     * freshConfigEvent, has no package any more, the next main screen has the default look.
     */
    @Test
    public void tabStylePackageRestylesTabBarUntilSchoolDropsIt() {
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        // The default look is text colour #52C7CA and no top icon; index 1 of getCompoundDrawables
        // is the top drawable, in the order left, top, right, bottom.
        assertEquals(Color.parseColor("#52C7CA"), tab(home).getCurrentTextColor());
        assertNull(tab(home).getCompoundDrawables()[1]);

        Map<String, byte[]> files = new LinkedHashMap<>();
        // The package's conf.json gives the normal and selected text colours, and the icon files
        // for the tab labelled 我的, the label this tab shows.
        files.put("theme/conf.json", ("{\"textColor\":\"#202020\",\"selectTextColor\":\"#FF5500\","
                + "\"tabs\":[{\"name\":\"我的\",\"icon\":\"me.png\",\"selectIcon\":\"me_on.png\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        files.put("theme/me.png", png());
        files.put("theme/me_on.png", png());
        // The key matches the file name at the end of appStyleResUrl below, so the download finds
        // these files.
        HomeRoutes.putTabStyle("blu-7", files);
        TenantInfo school = new TenantInfo();
        school.id = "blu";
        school.appStyleVersionId = "7";
        school.appStyleResUrl = AppWorld.server().url() + "tabstyle/blu-7.zip";
        // settle lets the download and unzip finish before the next launch, because only a main
        // screen opened afterwards picks up the style.
        TabStyleHelper.applyTabStyle(school);
        AppWorld.settle();
        HomeActivity styled = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        // Tab 5 is the current tab, so it shows the selected colour #FF5500 and an icon from the
        // package.
        assertEquals(Color.parseColor("#FF5500"), tab(styled).getCurrentTextColor());
        assertNotNull(tab(styled).getCompoundDrawables()[1]);

        // The freshConfigEvent flag makes the screen refresh the school's info; the stored
        // tenant_name shows the refresh took place, and the refreshed info carries no style
        // package.
        HomeActivity refreshed = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true).putExtra("home_index", 5));
        assertEquals("北岭大学", screens.app.getSharedPreferences("preference_configs", 0).getString("tenant_name", null));
        // The next screen opened after that refresh is back to the default colour and has no icon.
        HomeActivity plain = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals(Color.parseColor("#52C7CA"), tab(plain).getCurrentTextColor());
        assertNull(tab(plain).getCompoundDrawables()[1]);
    }

    /**
     * A pushed message-centre link is opened over the main screen; Back leaves the app through
     * SystemBootManager, which closes the main screen and marks it no longer open.
     */
    @Test
    public void messageLinkOpensAndBackLeavesTheApp() {
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class)
                .putExtra("message", "message").putExtra("message_url", "mamp://qrcoder"));
        // Opening the screen sets the static instance reference and the success-open flag; both
        // are read after the screen closes.
        assertSame(home, HomeActivity.mInstance);
        assertTrue(BaseActivity.mSuccessOpen);
        assertEquals(MyQrCodeActivity.class.getName(), screens.next(home).getComponent().getClassName());

        // Back goes through SystemBootManager, which finishes the screen and clears the
        // success-open flag.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(BaseActivity.mSuccessOpen);
    }

    /**
     * Returns the first child of the sixth item in the tab bar; a layout change that makes that
     * child something other than a TextView fails here with a ClassCastException.
     */
    private static TextView tab(HomeActivity home) {
        ViewGroup item = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(5);
        return (TextView) item.getChildAt(0);
    }

    /**
     * Builds an 8 by 8 solid red bitmap and encodes it as PNG, giving bytes that decode into a
     * drawable for the tab icons. PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
