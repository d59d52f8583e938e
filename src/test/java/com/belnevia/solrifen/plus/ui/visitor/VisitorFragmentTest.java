/*
 * A Robolectric test for the visitor list reached from the me page. Two visits are seeded, with
 * the first one marked as seen, and the user is given 3 coins. The test then deletes rows by long
 * press: the first delete costs 2 coins, and the second fails with a toast and leaves the list as
 * it was. deleteRow and title drive and read the ListView's adapter directly.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VisitorFragmentTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("孙小禾", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The visitors from the me page, the new ones marked; a long press deletes a visit for 2
     * coins, and without the coins the visit stays and the user is told so.
     */
    @Test
    public void visitorsFromMePageAndDeletingCostsCoins() {
        String id = me.identity.userId;
        MeRoutes.visit(LoggedInUser.other("旧访客").userId, id);
        // Marking the visitors as seen between the two visits means only 新访客 is expected to carry
        // the "新" mark.
        MeRoutes.sawVisitors(id);
        MeRoutes.visit(LoggedInUser.other("新访客").userId, id);
        UserRoutes.coins(id, 3, "签到");

        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.rl_visitor);
        Activity visitors = screens.follow(home);
        ListView list = visitors.findViewById(R.id.lv_list);
        // The adapter reports three entries while the header counts 2 visitors.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 3));
        assertEquals("累计访客 2", Screens.text(visitors, R.id.tv_header));
        assertEquals("新访客  新", title(list, 0));
        assertEquals("旧访客", title(list, 1));

        deleteRow(list, 0);
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 2));
        // 3 coins minus the 2-coin cost leaves a score of 1.
        assertEquals(1, MeRoutes.profileOf(id).score);

        // The toast record is reset so that the next check sees only the toast from this delete.
        ShadowToast.reset();
        // With 1 coin left, this delete must fail: the list keeps 2 entries.
        deleteRow(list, 0);
        assertTrue(Screens.until(() -> "今币余额不足，快去赚取今币吧".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, list.getAdapter().getCount());
    }

    private static void deleteRow(ListView list, int position) {
        // The long-press listener is called directly with a null view and the position as id, and
        // then the positive button of the latest dialog, the one the long press opened, confirms
        // the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String title(ListView list, int position) {
        // A fresh row view is built with no convertView, and its android.R.id.text1 is read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }
}
