package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.user.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The routes the me page's rows take (ActivityNavigator, UrlRouter). */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** A student's profile row opens the student's own home page; the coin mall row opens the school's shop page. */
    @Test
    public void profileRowOpensOwnHomePageAndMallRowTheShopPage() {
        LoggedInUser me = LoggedInUser.logIn("赵小岭", "blu");
        String shop = HttpUrlManger.appBasisUrl() + "shop/index.html";
        screens.app.getSharedPreferences("preference_configs", 0).edit().putString("shop_url", shop).commit();
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        while (screens.next(home) != null) {
            // what the main screen opened by itself
        }

        home.findViewById(R.id.rl_relative_userinfo).performClick();
        Intent page = screens.next(home);
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me.identity.userId, page.getStringExtra("user_id"));
        assertEquals("STUDENT", page.getStringExtra("user_role"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_coin_mall).getVisibility());
        home.findViewById(R.id.rl_coin_mall).performClick();
        Intent browse = screens.next(home);
        assertEquals(BrowsePageActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(shop, browse.getStringExtra("url"));
    }
}
