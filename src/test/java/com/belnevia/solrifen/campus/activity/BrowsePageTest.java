package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.widget.GridView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.AppRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** The services tab with this user's favourites, once they are on screen. */
    static HomeActivity servicesTab(Screens screens, String... favourites) {
        LoggedInUser me = LoggedInUser.logIn("许小舟", "blu");
        AppRoutes.favour(me.identity.userId, favourites);
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 2));
        GridView grid = (GridView) home.findViewById(R.id.my_app_drag_grid_view);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == favourites.length));
        return home;
    }

    /** Taps the favourite at this place on the services tab. */
    static void openFavourite(HomeActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.my_app_drag_grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppWorld.settle();
    }

    /**
     * A3: a micro-app from the services tab opens in the web container, which loads its page
     * under the app's name; the page sets the title bar; back and close leave the page.
     */
    @Test
    public void containerLoadsPageFollowsItsTitleAndCloses() {
        HomeActivity home = servicesTab(screens, "a_lib");
        openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);
        assertEquals("图书馆", Screens.text(page, R.id.tv_title));
        String url = shadowOf(H5Page.webView(page)).getLastLoadedUrl();
        assertEquals(AppWorld.server().url() + "microapp/library.html", url);

        String callback = H5Page.exec(page, "JCpdaily", "setNavbarTitle", "[{\"title\":\"借阅记录\"}]");
        assertTrue(callback, callback.contains("true,1"));
        assertEquals("借阅记录", Screens.text(page, R.id.tv_title));

        Screens.tap(page, R.id.back_ll);
        assertTrue(page.isFinishing());

        openFavourite(home, 0);
        BrowsePageActivity again = screens.follow(home);
        Screens.tap(again, R.id.close_ll);
        assertTrue(again.isFinishing());
    }
}
