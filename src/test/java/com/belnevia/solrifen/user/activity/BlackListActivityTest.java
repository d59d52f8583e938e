/*
 * Checks the black list screen as reached from Settings on the me tab. Two users are put on the
 * black list in the IM store before any screen opens. Settings shows their count, the list shows
 * both, and a long press then the remove option takes the first one out of the list and the store.
 * Settings updates its count from the result the black list returns, which the test delivers by
 * hand with receiveResult.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("蒋小舟", "blu");
        // IM login comes before the entries are added and the screens read the black list.
        BaiChuanIMHelper.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The black list from Settings; a long press takes one out, and Settings counts one less. */
    @Test
    public void blackListFromSettingsRemovesOne() {
        ServerData.Identity a = LoggedInUser.other("拉黑甲");
        ServerData.Identity b = LoggedInUser.other("拉黑乙");
        // Both entries are added under the IM app key used for contacts.
        IMServer.get().addBlack(me.identity.userId, new Contact(a.userId, BaiChuanIMHelper.APP_KEY_BAICHUAN_IM));
        IMServer.get().addBlack(me.identity.userId, new Contact(b.userId, BaiChuanIMHelper.APP_KEY_BAICHUAN_IM));

        // home_index 5 opens the home screen on the me tab, where the settings entry lives.
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.my_setting);
        Activity settings = screens.follow(home);
        assertEquals("2", Screens.text(settings, R.id.tv_black_list_total));
        Screens.tap(settings, R.id.rl_black_list);
        Intent open = screens.awaitNext(settings);
        // Settings only asked for the black list; the test launches it from that intent so it runs
        // and is closed in tearDown.
        Activity black = screens.launch(open);
        RecyclerView list = black.findViewById(R.id.black_list_recycler_view);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("黑名单 (2)", Screens.text(black, R.id.blacklist_title));

        // The list has no children until measured and laid out; the 5000-pixel height leaves room
        // for both rows, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.getChildAt(0).performLongClick();
        Screens.tapText(ShadowDialog.getLatestDialog(), "移出");
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
        // The first blacked user is no longer on the list in the IM store, not only gone from the
        // adapter.
        assertFalse(IMServer.get().isBlack(me.identity.userId, a.userId, null));
        assertEquals("黑名单 (1)", Screens.text(black, R.id.blacklist_title));

        black.onBackPressed();
        // The result is handed back with the same intent Settings started, so Settings matches it
        // to its request and refreshes the count to 1.
        shadowOf(settings).receiveResult(open, shadowOf(black).getResultCode(), shadowOf(black).getResultIntent());
        assertEquals("1", Screens.text(settings, R.id.tv_black_list_total));
    }
}
