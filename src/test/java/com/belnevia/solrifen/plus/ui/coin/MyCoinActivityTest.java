/*
 * Checks the coins screen reached from the me tab: the balance, the record list and the wealth
 * ranking. Coins are granted through UserRoutes before HomeActivity is launched, so the data
 * exists before the screen opens. The records are read from the RecyclerView on the ViewPager's
 * first page after a forced layout, and the ranking from a private list field of the fragment on
 * the second page. position turns a user id into its index in that ranking so two users' order can
 * be compared.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.plus.model.CoinRankListBean;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.server.UserRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCoinActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("李小满", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** My coins from the me page: the balance, the records newest first, and the wealth ranking. */
    @Test
    public void balanceRecordsAndRanking() {
        String id = me.identity.userId;
        // Balance is 30 - 5 = 25, the value asserted on the screen; the other user's 900 coins go
        // to a different account and must not count toward it.
        UserRoutes.coins(id, 30, "每日登录");
        UserRoutes.coins(id, -5, "兑换头饰");
        ServerData.Identity rich = LoggedInUser.other("富小多");
        UserRoutes.coins(rich.userId, 900, "每日登录");

        // Index 5 selects the me tab, where the coins row lives.
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.ll_score);
        Activity coins = screens.follow(home);
        assertEquals("25", Screens.text(coins, R.id.my_coin_num_tv));

        ViewPager pager = coins.findViewById(R.id.viewPager);
        RecyclerView records = pager.getChildAt(0).findViewById(R.id.coin_rcv);
        // until polls because the records load asynchronously; the count checked is the adapter's
        // item count.
        assertTrue(Screens.until(() -> records.getAdapter().getItemCount() == 3));
        // Robolectric does not lay views out on its own, so the list is measured and laid out in a
        // tall box to create the child rows that getChildAt then returns.
        records.measure(0, 0);
        records.layout(0, 0, 1080, 5000);
        // Row 0 holds the later -5 grant and row 1 the earlier +30, which is how newest-first
        // order is checked.
        assertEquals("兑换头饰", ((TextView) records.getChildAt(0).findViewById(R.id.item_name_tv)).getText().toString());
        assertEquals("-5", ((TextView) records.getChildAt(0).findViewById(R.id.item_num_tv)).getText().toString());
        assertEquals("+30", ((TextView) records.getChildAt(1).findViewById(R.id.item_num_tv)).getText().toString());

        pager.setCurrentItem(1);
        // The ranking is read by reflection from the fragment the adapter gives for page 1; the
        // same list object is then polled, so the test relies on the fragment filling that list in
        // place.
        List<CoinRankListBean> ranking = ReflectionHelpers.getField(
                ((MyCoinActivity.MyCoinsAdapter) pager.getAdapter()).getItem(1), "mCoinRankListBeans");
        assertTrue(Screens.until(() -> !ranking.isEmpty()));
        // With 900 coins against 25, the richer user must sit at a lower index than the logged-in
        // one.
        assertTrue(position(ranking, rich.userId) < position(ranking, id));
    }

    /**
     * Linear search by user id; a user absent from the ranking fails the test with an
     * AssertionError instead of yielding an index.
     */
    private static int position(List<CoinRankListBean> ranking, String userId) {
        for (int i = 0; i < ranking.size(); i++) {
            if (userId.equals(ranking.get(i).getUser().getId())) {
                return i;
            }
        }
        throw new AssertionError(userId + " not ranked");
    }
}
