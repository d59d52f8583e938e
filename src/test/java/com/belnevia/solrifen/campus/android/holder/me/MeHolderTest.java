package com.belnevia.solrifen.campus.android.holder.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.belnevia.solrifen.user.collect.MyCollectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeHolderTest {

    private Screens screens;
    private LoggedInUser me;
    private String id;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("林小北", "blu");
        id = me.identity.userId;
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The me page shows the user's name, the statistics and the red dots as the server holds
     * them (the me tab gets a dot too), and a menu row starts the screen it names. The name shows
     * whole at the app's screen size (real fonts: native graphics).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mePageShowsUserStatisticsAndRedDots() {
        ServerData.Identity fan1 = LoggedInUser.other("甲");
        ServerData.Identity fan2 = LoggedInUser.other("乙");
        MeRoutes.follow(fan1.userId, id);
        MeRoutes.follow(fan2.userId, id);
        MeRoutes.follow(id, fan1.userId);
        MeRoutes.visit(fan1.userId, id);
        MeRoutes.collect(id, "fresh-1");
        MeRoutes.reply(id);
        MeRoutes.profileOf(id).score = 120;
        MeRoutes.profileOf(id).level = 3;

        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals("林小北", text(home, R.id.tv_nike));
        TextView name = home.findViewById(R.id.tv_nike);
        Rect shown = new Rect();
        Rect ink = new Rect();
        int[] at = new int[2];
        assertTrue(name.getGlobalVisibleRect(shown));
        name.getLocationInWindow(at);
        name.getPaint().getTextBounds(name.getText(), 0, name.length(), ink);
        ink.offset(at[0] + name.getTotalPaddingLeft(), at[1] + name.getBaseline());
        assertTrue(ink + " inside " + shown, shown.contains(ink));
        assertEquals("北岭大学", text(home, R.id.tv_class));
        assertEquals("2", text(home, R.id.my_fans_num));
        assertEquals("1", text(home, R.id.my_focus_num));
        assertEquals("1", text(home, R.id.tv_visitor_num));
        assertEquals("1", text(home, R.id.tv_collect_num));
        assertEquals("120", text(home, R.id.tv_score));
        assertEquals("3", text(home, R.id.tv_level));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_visitor_new).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_fans_new).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_replay_new).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_faq_new).getVisibility());
        ViewGroup meTab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(5);
        assertEquals(View.VISIBLE, meTab.getChildAt(1).getVisibility());

        home.findViewById(R.id.rl_collect).performClick();
        assertEquals(MyCollectActivity.class.getName(), screens.next(home).getComponent().getClassName());
    }

    /** Coming back to the me tab shows the counts as they are now (here after following someone elsewhere). */
    @Test
    public void countsFollowWhenComingBackToTheTab() {
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals("0", text(home, R.id.my_focus_num));
        Screens.tapTab(home, 2);
        MeRoutes.follow(id, LoggedInUser.other("丁").userId);
        Screens.tapTab(home, 5);
        assertTrue(Screens.until(() -> "1".equals(text(home, R.id.my_focus_num))));
    }

    /** Opening the fans or the replies takes the user's id or unread count along and clears that row's dot. */
    @Test
    public void openingFansOrRepliesClearsTheirDots() {
        MeRoutes.follow(LoggedInUser.other("丙").userId, id);
        MeRoutes.reply(id);
        MeRoutes.reply(id);
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));

        home.findViewById(R.id.re_my_fans).performClick();
        Intent fans = screens.next(home);
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(id, fans.getStringExtra("userId"));
        assertEquals(View.GONE, home.findViewById(R.id.my_fans_new).getVisibility());
        assertEquals("1", text(home, R.id.my_fans_num));

        home.findViewById(R.id.rl_replay).performClick();
        Intent replies = screens.next(home);
        assertEquals(ReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(2, replies.getIntExtra("reply_new_num", -1));
        assertEquals(View.GONE, home.findViewById(R.id.tv_replay_new).getVisibility());
    }

    /** One's own fans list loads even when the new-fans request fails. */
    @Test
    public void ownFansListLoadsWhenNewFansFail() {
        MeRoutes.follow(LoggedInUser.other("戊").userId, id);
        AppWorld.server().route("v3/user/newFans", r -> ServerData.error(503, "服务维护中"));
        Activity fans = screens.launch(new Intent(screens.app, FansActivity.class).putExtra("userId", id));
        RecyclerView list = fans.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    /**
     * The school names its card address, and the me page shows the balance the card server
     * holds for the user from the start (a new card's 0.00); the eye masks it; counts of 10000 and
     * more show in thousands.
     */
    @Test
    public void campusCardBalanceMasksAndLargeCountsShorten() {
        MeRoutes.profileOf(id).score = 12345;
        Activity home = homeWithCard();
        assertEquals(View.VISIBLE, home.findViewById(R.id.quanCunLinear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.payCodeLinear).getVisibility());
        assertEquals("12K", text(home, R.id.tv_score));

        home.findViewById(R.id.balanceIsShow).performClick();
        assertEquals("****", text(home, R.id.cardBalance));
    }

    /** A tap on the balance opens the school's card page, which shows the user's balance. */
    @Test
    public void cardBalanceOpensTheCardPage() throws Exception {
        Activity home = homeWithCard();
        Screens.tap(home, R.id.cardBalance);
        BrowsePageActivity page = screens.follow(home);
        assertEquals("我的校园卡", Screens.text(page, R.id.tv_title));
        String url = shadowOf(H5Page.webView(page)).getLastLoadedUrl();
        assertEquals(AppWorld.server().url() + "ykt/card", url);
        java.net.URLConnection c = new java.net.URL(url).openConnection();
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("校园卡余额：0.00 元"));
        }
    }

    /** The open tenant has no campus card: it names no card address, and the me page hides the card. */
    @Test
    public void schoolWithoutCardHidesTheCard() {
        LoggedInUser.logIn("陈游客", ServerData.OPEN_TENANT);
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> prefs().contains("tenant_info")));
        assertEquals("", prefs().getString("ecard_url", ""));
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals(View.GONE, home.findViewById(R.id.eCardRootLinear).getVisibility());
    }

    /** The me page once the school's settings (with its card addresses) are in and the balance is shown. */
    private Activity homeWithCard() {
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> !prefs().getString("ecard_url", "").isEmpty()));
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.eCardRootLinear).getVisibility());
        assertTrue(Screens.until(() -> "0.00".equals(text(home, R.id.cardBalance))));
        return home;
    }

    /** A session the server no longer holds logs the user out to the login page. */
    @Test
    public void expiredSessionLogsOutToLogin() {
        ServerData.get().endSessions(me.person.personId);
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Intent login = screens.next(home);
        while (login != null && !ContainerActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = screens.next(home);
        }
        assertEquals(MultiLoginFragment.class.getName(), login.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        assertNull(prefs().getString("user_id", null));
    }

    private SharedPreferences prefs() {
        return screens.app.getSharedPreferences("preference_configs", 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
