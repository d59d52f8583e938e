package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.widget.GridView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.AppRoutes;

import static org.junit.Assert.assertTrue;

/**
 * The services tab of a new user with these favourites (the way to a micro-app page).
 */
public final class ServicesTab {

    private ServicesTab() {
    }

    public static HomeActivity open(Screens screens, String... favourites) {
        LoggedInUser me = LoggedInUser.logIn("许小舟", "blu");
        AppRoutes.favour(me.identity.userId, favourites);
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 2));
        GridView grid = (GridView) home.findViewById(R.id.my_app_drag_grid_view);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == favourites.length));
        return home;
    }

    /** Taps the favourite at this place on the services tab. */
    public static void openFavourite(HomeActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.my_app_drag_grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppWorld.settle();
    }
}
