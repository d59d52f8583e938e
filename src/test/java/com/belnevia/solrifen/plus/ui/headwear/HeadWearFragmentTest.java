/*
 * Walks the head-wear screen from the own home page with 12 coins: the second item shows the
 * not-enough-coins notice and its exchange button is not clickable, while the first costs 5 and is
 * exchanged, leaving 7, then worn and taken off. Each step's effect is checked on screen, through
 * toasts and the bought count, and in the profile MeRoutes keeps. row lays the grid out before
 * reading a child, since Robolectric creates RecyclerView rows only on layout.
 */
package com.belnevia.solrifen.plus.ui.headwear;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.UserRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeadWearFragmentTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("韩小树", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * Head wear from the own home page: one that costs more than the coins can't be
     * exchanged; one within them is exchanged, worn and taken off.
     */
    @Test
    public void browseExchangeWearAndTakeOff() {
        String id = me.identity.userId;
        // 12 coins sit between the first item's price of 5 and whatever the second item costs, so
        // one can be exchanged and the other cannot.
        UserRoutes.coins(id, 12, "每日登录");
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.civ_photo);
        Activity page = screens.follow(home);
        Screens.tap(page, R.id.relative_user_head_wear);
        Activity wear = screens.follow(page);
        RecyclerView grid = wear.findViewById(R.id.head_wear_recycler);
        assertTrue(Screens.until(() -> grid.getAdapter().getItemCount() == 3));
        // Nothing is owned yet, so the bought count starts at 0.
        assertEquals("0", Screens.text(wear, R.id.bought_num));

        row(grid, 1).performClick();
        assertEquals("个今币 (今币不足)", Screens.text(wear, R.id.today_coin_info));
        assertFalse(wear.findViewById(R.id.head_wear_exchange).isClickable());

        row(grid, 0).performClick();
        // The first item costs 5, so the score after exchanging is 12 - 5 = 7, as asserted below.
        assertEquals(" 5 ", Screens.text(wear, R.id.today_coin));
        Screens.tap(wear, R.id.head_wear_exchange);
        // The toast record is reset before confirming, so the wait below can only match a toast
        // raised by this exchange.
        ShadowToast.reset();
        Screens.tapText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(Screens.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(7, MeRoutes.profileOf(id).score);
        assertTrue(Screens.until(() -> "1".equals(Screens.text(wear, R.id.bought_num))));

        // the grid's rows carry a head_wear_swear mark too, so the button is looked up in its bar
        ShadowToast.reset();
        wear.findViewById(R.id.relative_swear).findViewById(R.id.head_wear_swear).performClick();
        assertTrue(Screens.until(() -> "佩戴成功".equals(ShadowToast.getTextOfLatestToast())));
        // Wearing stores the item's id on the profile; taking it off sets that field back to null.
        assertEquals("tk-cat", MeRoutes.profileOf(id).topknotId);
        assertEquals("卸下成功", Screens.tapForToast(wear, R.id.head_wear_takeoff));
        assertNull(MeRoutes.profileOf(id).topknotId);
    }

    private static android.view.View row(RecyclerView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 5000);
        return grid.getChildAt(position);
    }
}
