package com.belnevia.solrifen.campus.android.holder.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
     * S5: the me page shows the user's name, the statistics and the red dots as the server holds
     * them (the me tab gets a dot too), and a menu row starts the screen it names.
     */
    @Test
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

    /**
     * S5: the school names its card address, and the me page shows the balance the card server
     * holds for the user; the eye masks it; counts of 10000 and more show in thousands.
     */
    @Test
    public void campusCardBalanceMasksAndLargeCountsShorten() {
        MeRoutes.profileOf(id).cardBalance = "35.20";
        MeRoutes.profileOf(id).score = 12345;
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> !prefs().getString("ecard_url", "").isEmpty()));
        prefs().edit().putString("ecard_pay_code", AppWorld.server().url() + "ykt/paycode").commit();
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.eCardRootLinear).getVisibility());
        assertTrue(Screens.until(() -> "35.20".equals(text(home, R.id.cardBalance))));
        assertEquals(View.GONE, home.findViewById(R.id.quanCunLinear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.payCodeLinear).getVisibility());
        assertEquals("12K", text(home, R.id.tv_score));

        home.findViewById(R.id.balanceIsShow).performClick();
        assertEquals("****", text(home, R.id.cardBalance));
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
