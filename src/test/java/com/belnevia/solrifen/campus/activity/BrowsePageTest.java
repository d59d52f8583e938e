package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.server.AppRoutes;

import com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowsePageTest {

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
     * A micro-app from the services tab opens in the web container, which loads its page
     * under the app's name and shows its wave progress until the page has loaded; the page sets
     * the title bar and opens a full-screen page; back and close leave the page.
     */
    @Test
    public void containerLoadsPageFollowsItsTitleAndCloses() {
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);
        assertEquals("图书馆", Screens.text(page, R.id.tv_title));
        String url = shadowOf(H5Page.webView(page)).getLastLoadedUrl();
        assertEquals(AppWorld.server().url() + "microapp/library.html", url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.wave_view).getVisibility());
        finishLoading(page);

        String callback = H5Page.exec(page, "JCpdaily", "setNavbarTitle", "[{\"title\":\"借阅记录\"}]");
        assertTrue(callback, callback.contains("true,1"));
        assertEquals("借阅记录", Screens.text(page, R.id.tv_title));

        H5Page.send(page, "CpDailyImpl", "openFullWebView", "[\"" + url + "\",{\"title\":\"借阅记录\"}]");
        BrowsePageActivity full = screens.follow(page);
        assertEquals(url, shadowOf(H5Page.webView(full)).getLastLoadedUrl());
        assertEquals(View.GONE, full.findViewById(R.id.tv_title).getVisibility());
        finishLoading(full);

        Screens.tap(page, R.id.back_ll);
        assertTrue(page.isFinishing());

        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity again = screens.follow(home);
        Screens.tap(again, R.id.close_ll);
        assertTrue(again.isFinishing());
    }

    /** Ends the page's load as a device's web view does. */
    private static void finishLoading(BrowsePageActivity page) {
        WebView web = H5Page.webView(page);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        AppWorld.settle();
        assertEquals(View.GONE, page.findViewById(R.id.wave_view).getVisibility());
    }

    /**
     * An offline micro-app is fetched, unzipped and opened from its local page, and fetched
     * again only when its version changes; a third-party app that is not installed opens its
     * install page; the robot entry opens the robot chat.
     */
    @Test
    public void opensOfflineThirdPartyAndRobotApps() {
        AppRoutes.offlineApp("a_lost", "失物招领", "1.0.1", "index.html",
                Collections.singletonMap("index.html", "<html><body>失物招领</body></html>".getBytes(StandardCharsets.UTF_8)));
        AppRoutes.app("a_reader", "阅读", "mamp://thirdapp?android=com.example.reader&install=" + AppWorld.server().url() + "microapp/reader.html", "1");
        AppRoutes.app("a_robot", "小助手", "http://robotChat", "1");
        HomeActivity home = ServicesTab.open(screens, "a_lost", "a_reader", "a_robot");

        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);
        String local = shadowOf(H5Page.webView(page)).getLastLoadedUrl();
        assertTrue(local, local.startsWith("file://") && local.endsWith("/a_lost/index.html"));
        assertTrue(new File(local.substring("file://".length())).isFile());
        ServicesTab.openFavourite(home, 0);
        screens.follow(home);
        assertEquals(1, AppRoutes.packageFetches("a_lost"));
        AppRoutes.offlineApp("a_lost", "失物招领", "1.0.2", "index.html",
                Collections.singletonMap("index.html", "<html><body>v2</body></html>".getBytes(StandardCharsets.UTF_8)));
        // a pull-down refresh of the services tab
        ((AppServiceFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_2")).initData();
        AppWorld.settle();
        ServicesTab.openFavourite(home, 0);
        screens.follow(home);
        assertEquals(2, AppRoutes.packageFetches("a_lost"));

        ServicesTab.openFavourite(home, 1);
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        Intent install = screens.awaitNext(home);
        assertEquals(AppWorld.server().url() + "microapp/reader.html", install.getStringExtra("url"));

        ServicesTab.openFavourite(home, 2);
        Intent robot = screens.awaitNext(home);
        assertEquals(ContainerActivity.class.getName(), robot.getComponent().getClassName());
        assertEquals("小助手", robot.getStringExtra("robot_name"));
    }
}
