/*
 * Exercises another user's home page as the logged-in viewer sees it. The page owner's profile,
 * followers, posts and coins are seeded through MeRoutes and UserRoutes. The page is then opened
 * with ActivityNavigator.openUserPage, and each displayed value and action is checked against that
 * server-side state. setUp logs in the viewer, creates the owner and logs in BaiChuanIMHelper
 * before any screen opens. Coins carry over from step to step within a test, so the order of
 * reward and footprint checks decides the expected balances.
 */
package com.belnevia.solrifen.user.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.server.UserRoutes;
import com.belnevia.solrifen.user.activity.FansActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    private Screens screens;
    /**
     * me is the viewer, whose coins pay for rewards and footprint hiding; other is the page owner.
     */
    private LoggedInUser me;
    private ServerData.Identity other;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("周小安", "blu");
        other = LoggedInUser.other("吴小桐");
        BaiChuanIMHelper.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A student's home page, opened as a feed avatar opens it: profile, statistics (last
     * active at the user's last post), photo wall and timeline; follow, reward, message, hide the footprint for 2 coins, blacklist.
     */
    @Test
    public void studentHomePageFromAvatar() {
        // The alias is set before the page opens, and the page must show it in page_user_alias.
        MeRoutes.profileOf(other.userId).alias = "小桐";
        // There are two comma-separated addresses, so the photo wall's adapter is expected to hold
        // 2 items.
        MeRoutes.profileOf(other.userId).backgroundImg = "http://img.test/a.jpg,http://img.test/b.jpg";
        // Exactly one third user follows the owner, which gives the fans_num of "1".
        MeRoutes.follow(LoggedInUser.other("某人").userId, other.userId);
        UserRoutes.post(other.userId, "图书馆的早上", null);
        // The id of the later post is kept, because the expected last-active time is read from it.
        String lastPost = UserRoutes.post(other.userId, "操场的晚霞", "http://img.test/c.jpg");
        // The viewer starts with 10 coins. A reward takes 1 (10 to 9), and hiding the footprint
        // takes 2 more (9 to 7).
        UserRoutes.coins(me.identity.userId, 10, "签到");

        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        ActivityNavigator.openUserPage(home, other.userId, "STUDENT");
        Activity page = screens.follow(home);
        assertEquals(HomePageActivity.class, page.getClass());
        assertEquals("小桐", Screens.text(page, R.id.page_user_alias));
        assertEquals("1", Screens.text(page, R.id.fans_num));
        // user_time must show the newest post's time, formatted as "MM-dd HH:mm" in the China
        // locale.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(CircleRoutes.fresh(lastPost).time)),
                Screens.text(page, R.id.user_time));
        ViewGroup fansRow = page.findViewById(R.id.linear_fans_num);
        // fans_num must sit inside the visible fans row, so tapping that row is tapping the
        // follower count.
        assertTrue(fansRow.isShown() && fansRow.indexOfChild(page.findViewById(R.id.fans_num)) >= 0);
        Screens.tap(page, R.id.linear_fans_num);
        assertEquals(FansActivity.class.getName(), screens.next(page).getComponent().getClassName());
        assertEquals(2, ((GridView) page.findViewById(R.id.imageGridView)).getAdapter().getCount());
        RecyclerView timeline = page.findViewById(R.id.home_recycler_list);
        assertEquals(3, timeline.getAdapter().getItemCount());

        // The label changes after the follow request completes, so the test waits for it and then
        // checks MeRoutes directly.
        Screens.tap(page, R.id.ll_page_focus);
        assertTrue(Screens.until(() -> "已关注".equals(Screens.text(page, R.id.home_page_focus))));
        assertTrue(MeRoutes.isFollowing(me.identity.userId, other.userId));

        // A reward moves one coin: the viewer goes from 10 to 9 and the owner from 0 to 1.
        assertEquals("成功打赏小桐", Screens.tapForToast(page, R.id.ll_page_reward));
        assertEquals(9, MeRoutes.profileOf(me.identity.userId).score);
        assertEquals(1, MeRoutes.profileOf(other.userId).score);
        Screens.tap(page, R.id.reward_ll);
        Activity rewards = screens.follow(page);
        ListView givers = rewards.findViewById(R.id.lv_list);
        assertTrue(Screens.until(() -> givers.getAdapter().getCount() == 2));
        // The first row of the reward list is the viewer, read from the standard text1 view of the
        // row.
        assertEquals("周小安", ((TextView) givers.getAdapter().getView(0, null, givers).findViewById(android.R.id.text1)).getText().toString());

        Screens.tap(page, R.id.ll_page_send_message);
        assertEquals(ChattingActivity.class.getName(), screens.next(page).getComponent().getClassName());

        Screens.tap(page, R.id.right_icon);
        Screens.tapText(ShadowDialog.getLatestDialog(), "对TA隐藏足迹");
        // The toast is reset, so the wait after confirming only sees a toast raised by the
        // footprint request.
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        // The footprint costs 2 coins: 9 - 2 = 7.
        assertEquals(7, MeRoutes.profileOf(me.identity.userId).score);

        Screens.tap(page, R.id.right_icon);
        Screens.tapText(ShadowDialog.getLatestDialog(), "加入黑名单");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The blacklist is checked in IMServer rather than on screen, polling until the entry is
        // present.
        assertTrue(Screens.until(() -> IMServer.get().isBlack(me.identity.userId, other.userId, null)));
    }

    /**
     * Hiding the footprint without 2 coins is refused with the app's own words and costs nothing;
     * a page already rewarded today shows so and takes no second coin.
     */
    @Test
    public void footprintNeedsCoinsAndOneRewardADay() {
        // The viewer has only 1 coin, enough for one reward but not for the 2 that hiding the
        // footprint costs.
        UserRoutes.coins(me.identity.userId, 1, "签到");
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        ActivityNavigator.openUserPage(home, other.userId, "STUDENT");
        Activity page = screens.follow(home);
        // The test waits until the label reads "打赏", so the tap happens after the page has loaded
        // the reward state.
        assertTrue(Screens.until(() -> "打赏".equals(Screens.text(page, R.id.home_page_reward_tv))));
        Screens.tapForToast(page, R.id.ll_page_reward);
        assertEquals(0, MeRoutes.profileOf(me.identity.userId).score);
        // After a successful reward, the label switches to the already-rewarded text.
        assertEquals("已赏", Screens.text(page, R.id.home_page_reward_tv));
        // A second reward on the same day gives the notice from resources and leaves the balance
        // at 0.
        assertEquals(page.getString(R.string.home_page_already_rewarded_notice), Screens.tapForToast(page, R.id.ll_page_reward));
        assertEquals(0, MeRoutes.profileOf(me.identity.userId).score);

        Screens.tap(page, R.id.right_icon);
        Screens.tapText(ShadowDialog.getLatestDialog(), "对TA隐藏足迹");
        // The toast is cleared, so only the balance refusal can satisfy the wait that follows.
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With 0 coins the footprint request is refused with this toast, and the balance stays 0.
        assertTrue(Screens.until(() -> "今币余额不足，快去赚取今币吧".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, MeRoutes.profileOf(me.identity.userId).score);
    }
}
