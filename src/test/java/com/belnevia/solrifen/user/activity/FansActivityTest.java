/*
 * Builds a follower list on the server: 21 fans marked as seen, then 2 more followers. It opens
 * the fans screen from the me tab and checks the title count, the first page of 20, the new-fan
 * dots, loading the rest, and a name search. The order of the follow calls matters. The newest
 * follower is expected first, and only fans added after sawFans carry the new dot.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.MeRoutes;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("钱小溪", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The fans from the me page, newest first with new fans marked, 20 a page, and a search. */
    @Test
    public void fansWithNewMarksPagingAndSearch() {
        String id = me.identity.userId;
        // 21 old fans plus 2 new ones make 23, more than one page of 20, so loading more has rows
        // to fetch.
        for (int i = 0; i < 21; i++) {
            MeRoutes.follow(LoggedInUser.other("老粉" + i).userId, id);
        }
        // Marks every current fan as seen, so only the two followers added next count as new.
        MeRoutes.sawFans(id);
        MeRoutes.follow(LoggedInUser.other("新粉甲").userId, id);
        MeRoutes.follow(LoggedInUser.other("新粉乙").userId, id);

        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.re_my_fans);
        Activity fans = screens.follow(home);
        assertEquals("粉丝 (23)", Screens.text(fans, R.id.fans_title));
        RecyclerView list = fans.findViewById(R.id.rv_list);
        // The first page holds 20 of the 23 fans.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 20));
        // The tall layout attaches a child for each of the 20 rows, so getChildAt works on any of
        // them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // Row 0 is the last follower added. Row 1 is the other new fan, so its dot shows. Row 2 is
        // an old fan, so its dot is gone.
        assertEquals("新粉乙", name(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.fans_new_dot).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.fans_new_dot).getVisibility());

        ((TwinklingRefreshLayout) fans.findViewById(R.id.refresh)).startLoadMore();
        // At least 23 rather than exactly, since a further page could still be appended.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() >= 23));

        Screens.tap(fans, R.id.fl_search);
        EditText search = fans.findViewById(R.id.et_search);
        // The query matches only the two new fans' names; the search editor action is what sends
        // it.
        search.setText("新粉");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = fans.findViewById(R.id.search_list);
        assertTrue(Screens.until(() -> found.getAdapter().getItemCount() == 2));
    }

    /**
     * Reads from an attached child view, so the list must be laid out first or getChildAt returns
     * null.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.fans_name)).getText().toString();
    }
}
