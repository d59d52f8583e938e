package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.server.ImRoutes;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TribeActivityTest {

    private Screens screens;
    /**
     * The logged-in user whose identity joins or owns the seeded tribes.
     */
    private LoggedInUser user;

    @Before
    public void setUp() {
        screens = new Screens();
        user = LoggedInUser.logIn("周予安", "blu");
        BaiChuanIMHelper.login();
        // Pending work from both log-ins runs before any test seeds data.
        AppWorld.settle();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * mamp://groupchat lists the user's tribes; a post shared by private letter to a tribe
     * picked among them lands in the tribe's messages, with the words left with it.
     */
    @Test
    public void listsTheUsersTribesAndSharesAPostToOne() {
        String appKey = BaiChuanIMHelper.APP_KEY_BAICHUAN_IM;
        // This tribe belongs to another user; the next line adds the logged-in user to it.
        long classTribe = IMServer.get().createTribe("软件2班", "周五班会", YWTribeType.CHATTING_TRIBE, appKey, LoggedInUser.other("班长").userId);
        IMServer.get().join(classTribe, user.identity.userId, 4);
        // The user owns the first of these two tribes and is not in the second, so only two of the
        // three tribes should be listed.
        IMServer.get().createTribe("老乡会", null, YWTribeType.CHATTING_GROUP, appKey, user.identity.userId);
        IMServer.get().createTribe("别人的群", null, YWTribeType.CHATTING_TRIBE, appKey, LoggedInUser.other("路人").userId);

        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        UrlRouter.jumpByUrl(home, "mamp://groupchat");
        TribeActivity tribes = screens.follow(home);
        ListView list = ((YWPullToRefreshListView) tribes.findViewById(R.id.message_list)).getRefreshableView();
        // A count of 2 shows that the tribe the user is not in is left out, and rows 0 and 1 come
        // in the order the tribes were created.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("软件2班", text(list.getAdapter().getView(0, null, list), R.id.select_name));
        assertEquals("老乡会", text(list.getAdapter().getView(1, null, list), R.id.select_name));

        FreshCustomRes post = new FreshCustomRes();
        post.title = "运动会报名";
        post.content = "周六开赛";
        post.linkUrl = "mamp://fresh?id=7";
        ShareUtils.shareCustomRes(home, post, null);
        // Searches the share dialog's content view for the "私信" label and taps it.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "私信");
        Activity contacts = screens.follow(home);
        RecyclerView entries = (RecyclerView) content(contacts).findViewById(R.id.rv_items);
        // Measuring and laying out with fixed bounds makes the RecyclerView create its view
        // holders; without this, findViewHolderForAdapterPosition would return null.
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 2000);
        // The entry at position 3 is the one that leads to the tribe picker, as the follow on the
        // next line shows.
        entries.findViewHolderForAdapterPosition(3).itemView.performClick();
        TribeActivity pick = screens.follow(contacts);
        ListView pickList = ((YWPullToRefreshListView) pick.findViewById(R.id.message_list)).getRefreshableView();
        // The picker loads its tribes asynchronously, so the test waits until both rows are there.
        assertTrue(Screens.until(() -> pickList.getAdapter().getCount() == 2));
        // Adding the header count skips the header views and picks the first tribe row, the class
        // tribe.
        pickList.performItemClick(null, pickList.getHeaderViewsCount(), 0);
        Dialog send = ShadowDialog.getLatestDialog();
        // Passing id 0 makes text read the given view itself.
        assertEquals("软件2班", text(send.findViewById(R.id.tv_share_send_to), 0));
        ((TextView) send.findViewById(R.id.et_leave_msg)).setText("一起去吧");
        send.findViewById(R.id.tv_send).performClick();
        // The send is settled so that its messages reach IMServer before they are read.
        AppWorld.settle();

        List<YWMessage> messages = IMServer.get().messages(IMServer.tribeKey(classTribe));
        // The shared post arrives as its own message first, and the words left with it arrive as a
        // second one, both in the class tribe.
        assertEquals(2, messages.size());
        assertEquals("[分享]运动会报名", messages.get(0).getSummary());
        assertEquals(user.identity.userId, messages.get(0).getAuthorUserId());
        assertEquals("一起去吧", messages.get(1).getSummary());
        // After sending, the picker finishes itself.
        assertTrue(pick.isFinishing());
    }

    /**
     * The tribe's info page opens its notices; a manager's empty notice is refused, a full
     * one is published and shows at the top of the list.
     */
    @Test
    public void managerPublishesANoticeAndItShows() {
        long tribeId = IMServer.get().createTribe("摄影社", "每周六外拍", YWTribeType.CHATTING_TRIBE, BaiChuanIMHelper.APP_KEY_BAICHUAN_IM, user.identity.userId);
        ImRoutes.putManager(tribeId, user.identity.userId);
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        UrlRouter.jumpByUrl(home, "mamp://groupchat");
        TribeActivity tribes = screens.follow(home);
        ListView list = ((YWPullToRefreshListView) tribes.findViewById(R.id.message_list)).getRefreshableView();
        // The tribe is the only one, so the first row after the headers opens its info page.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity info = screens.follow(tribes);
        // The description given to createTribe is what the info page shows in its notice field.
        assertEquals("每周六外拍", text(info.findViewById(R.id.tribe_info_notice), 0));
        Screens.tap(info, R.id.tribe_info_notice);
        Activity notices = screens.follow(info);
        RecyclerView rows = (RecyclerView) content(notices).findViewById(R.id.rv_tribe_notice);
        assertTrue(Screens.until(() -> rows.getAdapter() != null));
        // No notice is published yet, so row 0 is the empty view; it has no tv_title, so
        // firstTitle returns null.
        assertEquals(null, firstTitle(rows));

        tap(content(notices).findViewById(R.id.title_bar), "发布");
        Activity write = screens.follow(notices);
        // Clearing earlier toasts makes the next check see only the toast from this tap.
        ShadowToast.reset();
        tap(content(write).findViewById(R.id.title_bar), "发布");
        // Publishing with no title is refused with this toast.
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        ((TextView) content(write).findViewById(R.id.et_notice_title)).setText("外拍改期");
        ((TextView) content(write).findViewById(R.id.et_notice_content)).setText("本周六改到周日");
        tap(content(write).findViewById(R.id.title_bar), "发布");
        assertTrue(Screens.until(write::isFinishing));
        // rows still belongs to the earlier notice screen, which must refresh and show the new
        // notice first.
        assertTrue(Screens.until(() -> "外拍改期".equals(firstTitle(rows))));
    }

    /** The title of the list's first row, or null when it is no notice (the empty view). */
    @SuppressWarnings("unchecked")
    private static String firstTitle(RecyclerView rows) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creates and binds a fresh holder of position 0's view type instead of reading a laid-out
        // child, so the check does not depend on the list having been laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        View title = row.itemView.findViewById(R.id.tv_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    public static String text(View view, int id) {
        // Id 0 means the given view is itself the TextView; otherwise the child with that id is
        // looked up, and a missing or non-text view throws.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    public static View content(Activity container) {
        // The cast fails for any activity that is not a ContainerActivity, and the page is read
        // from the fragment held in fl_container.
        Fragment f = ((ContainerActivity) container).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return f.getView();
    }

    /** Taps the view, or the row of a panel, that shows this label. */
    public static void tap(View root, String label) {
        click(root, label);
        // A tap can post work, so the work is settled before the caller checks the result.
        AppWorld.settle();
    }

    /**
     * A depth-first walk that clicks every TextView whose text equals the label, not only the
     * first one found.
     */
    private static void click(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            (root.hasOnClickListeners() ? root : (View) root.getParent()).performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }
}
