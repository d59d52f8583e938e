/*
 * Drives the share sheet that ShareUtils.shareCustomRes opens from the home screen through three
 * channels in one test. The first channel is a platform share whose outcome a system property
 * picks. The second is a private letter sent through the contacts picker and checked in the IM
 * message store. The third is a circle post whose tracking log and publish form are checked. Each
 * share opens a new dialog and panel() reads the latest one, so every tap must come after its own
 * shareCustomRes call.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.user.activity.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import static com.belnevia.solrifen.campus.im.tribe.TribeActivityTest.content;
import static com.belnevia.solrifen.campus.im.tribe.TribeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    private Screens screens;
    private LoggedInUser user;

    @Before
    public void setUp() {
        screens = new Screens();
        // This user is the sender of the letter; its userId also keys the peer-to-peer
        // conversation read back later.
        user = LoggedInUser.logIn("林夕", "blu");
        // The IM login comes before AppWorld.settle, so whatever the login set going is finished
        // before any screen is launched.
        BaiChuanIMHelper.login();
        AppWorld.settle();
    }

    @After
    public void tearDown() {
        // Cleared here as well as inside the test, so a failure before the test's own clear cannot
        // leave the property set for later tests.
        System.clearProperty("sharesdk.Wechat.share");
        screens.closeAll();
    }

    /**
     * From the share sheet a post goes to WeChat (completed, then cancelled), by private
     * letter to a followed user picked among the contacts (whose conversation then heads the message
 * tab), and to the circle, whose publish form
     * gets the post's link; the circle entry is tracked under its own name.
     */
    @Test
    public void sharesAPostToAPlatformAContactAndTheCircle() throws Exception {
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        FreshCustomRes post = new FreshCustomRes();
        post.title = "迎新晚会";
        post.content = "周五晚七点礼堂";
        post.linkUrl = "mamp://fresh?id=9";
        // Collects the listener callbacks in arrival order; the final list's order is what the
        // assertion compares.
        final List<String> outcomes = new ArrayList<>();
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                outcomes.add("complete " + platform.getName());
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                outcomes.add("error");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                outcomes.add("cancel " + platform.getName());
            }
        };
        // With the property set to complete, the first tap on the platform entry ends in
        // onComplete; after it is cleared, the second tap ends in onCancel, giving the asserted
        // order.
        System.setProperty("sharesdk.Wechat.share", "complete");
        ShareUtils.shareCustomRes(home, post, listener);
        tap(panel(), "微信");
        System.clearProperty("sharesdk.Wechat.share");
        ShareUtils.shareCustomRes(home, post, listener);
        tap(panel(), "微信");
        // The callbacks can arrive after the tap returns, so the test waits for both before
        // comparing the list.
        assertTrue(Screens.until(() -> outcomes.size() == 2));
        assertEquals(Arrays.asList("complete Wechat", "cancel Wechat"), outcomes);

        ServerData.Identity friend = LoggedInUser.other("苏晴");
        MeRoutes.follow(user.identity.userId, friend.userId);
        // The followees route must serve exactly one row before the contacts picker opens, because
        // the picker is expected to show a single item.
        serveFolloweesIfNoOneDoes(friend);
        ShareUtils.shareCustomRes(home, post, listener);
        tap(panel(), "私信");
        Activity contacts = screens.follow(home);
        RecyclerView follows = (RecyclerView) content(contacts).findViewById(R.id.rv_follows);
        assertTrue(Screens.until(() -> follows.getAdapter().getItemCount() == 1));
        // A RecyclerView has no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        follows.measure(0, 0);
        follows.layout(0, 0, 1000, 2000);
        follows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the contact opens a confirmation dialog naming the recipient; its send button
        // posts the letter.
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("苏晴", ((TextView) send.findViewById(R.id.tv_share_send_to)).getText().toString());
        send.findViewById(R.id.tv_send).performClick();
        AppWorld.settle();
        // Exactly one message is expected in the pair's conversation, with the post title behind
        // the share prefix as its summary.
        List<YWMessage> letter = IMServer.get().messages(IMServer.p2pKey(user.identity.userId, friend.userId));
        assertEquals(1, letter.size());
        assertEquals("[分享]迎新晚会", letter.get(0).getSummary());
        // After sending, the picker finishes itself rather than staying on the back stack.
        assertTrue(contacts.isFinishing());
        // home_index 4 opens the home screen on its message tab.
        HomeActivity messages = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 4));
        ListView conversations = (ListView) messages.findViewById(R.id.lv_conversation);
        // The row at the last adapter position is read and polled until it names the friend, since
        // the conversation list fills in after launch.
        int last = conversations.getAdapter().getCount() - 1;
        assertTrue(Screens.until(() -> "苏晴".equals(((TextView) conversations.getAdapter().getView(last, null, conversations)
                .findViewById(R.id.tv_name)).getText().toString())));
        View row = conversations.getAdapter().getView(last, null, conversations);
        assertEquals("[分享]迎新晚会", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Clicking that row opens a chat whose target id is the friend's userId.
        conversations.performItemClick(row, last, last);
        assertEquals(friend.userId, screens.awaitNext(messages).getStringExtra(ChattingActivity.EXTRA_TARGET_ID));

        // Clearing the log makes the first entry under the tag come from the circle share, which
        // the index-0 lookup relies on.
        ShadowLog.clear();
        ShareUtils.shareCustomRes(home, post, listener);
        tap(panel(), TenantInfo.getCircleName());
        assertTrue(ShadowLog.getLogsForTag("ShenCe").get(0).msg.contains("\"channel\":\"" + TenantInfo.getCircleName() + "\""));
        // The circle tap first opens a card screen; its title bar's share entry leads on to the
        // publish form.
        Activity card = screens.follow(home);
        tap(card.findViewById(R.id.title_bar), "分享");
        Intent publish = screens.awaitNext(card);
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("mamp://fresh?id=9", publish.getStringExtra(PublishActivity.LINK_URL));
    }

    /**
     * The dialog's content view is the root that tap searches for the entry label.
     */
    private static android.view.View panel() {
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    /** The users' followees come from the users' routes where they are in the stand-in. */
    private static void serveFolloweesIfNoOneDoes(ServerData.Identity friend) throws Exception {
        // Probes the followees route. A 404 means nothing answers it yet, so a route returning the
        // friend as the single followee is added; any other code leaves the existing route in
        // place.
        HttpURLConnection c = (HttpURLConnection) new URL(AppWorld.server().url() + "v3/user/followees").openConnection();
        if (c.getResponseCode() == 404) {
            HashMap<String, String> row = new HashMap<>();
            row.put("id", friend.userId);
            row.put("name", friend.name);
            AppWorld.server().route("v3/user/followees", r -> ServerData.ok(Collections.singletonList(row)));
        }
        c.disconnect();
    }
}
