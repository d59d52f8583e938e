/*
 * Tests the tribe member screens. TribeMembersSimpleActivity is checked for its grid, search,
 * manager-only removal and profile batching. SeeAllTribeMemberFragment is checked for its paged
 * list with each member's grade and academy line. setUp logs a user in, settles, and creates a
 * tribe owned by that user. Each test adds members on IMServer, sometimes marks the user as
 * manager through ImRoutes or swaps a server route, and then opens the screen through open() or a
 * ContainerActivity intent. Rows are read by building adapter views directly, and
 * TribeActivityTest's helpers read fragment content and text.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.welcomenew.SeeAllTribeMemberFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.server.ImRoutes;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.UserRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TribeMembersSimpleActivityTest {

    /**
     * Created in setUp and closed in tearDown, so no activity outlives a test.
     */
    private Screens screens;
    private LoggedInUser user;
    /**
     * The id of the tribe that setUp creates for the user; every test works on this tribe.
     */
    private long tribeId;

    @Before
    public void setUp() {
        screens = new Screens();
        user = LoggedInUser.logIn("顾北", "blu");
        BaiChuanIMHelper.login();
        AppWorld.settle();
        tribeId = IMServer.get().createTribe("计算机学院", null, YWTribeType.CHATTING_TRIBE, BaiChuanIMHelper.APP_KEY_BAICHUAN_IM, user.identity.userId);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The members show by their profile names, a search narrows them, and a manager removes
     * one, who then is no longer in the tribe.
     */
    @Test
    public void managerSearchesAndRemovesAMember() {
        for (String name : new String[]{"王小明", "王大锤", "李四"}) {
            IMServer.get().join(tribeId, LoggedInUser.other(name).userId, 4);
        }
        ImRoutes.putManager(tribeId, user.identity.userId);
        TribeMembersSimpleActivity members = open();
        GridView grid = (GridView) members.findViewById(R.id.rv_members);
        // The server holds four members, the owner and the three who joined, but the title and
        // grid count only the three others.
        assertTrue(find(members.findViewById(R.id.title_bar), "群成员(3)") != null);
        assertEquals(names("王小明", "王大锤", "李四"), names(grid));

        // Typing "王" leaves only the two members whose names contain it.
        Screens.type(members, R.id.searchEdit, "王");
        AppWorld.settle();
        assertEquals(names("王小明", "王大锤"), names(grid));
        // Clearing the search brings back all three before edit mode starts.
        Screens.type(members, R.id.searchEdit, "");
        AppWorld.settle();

        // The "整理" action is shown because the user was made a manager above.
        View edit = rightAction(members);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // In edit mode, tapping the head of the cell at position 2 selects the third member for
        // removal.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.head).performClick();
        Screens.tap(members, R.id.tv_del);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(names("王小明", "王大锤"), names(grid));
        // The owner and the two remaining members leave 3 on the server, so exactly one was
        // removed.
        assertEquals(3, IMServer.get().members(tribeId).size());
    }

    /** A member picked while the removal is on its way stays: only the one sent is removed. */
    @Test
    public void memberPickedWhileTheRemovalIsSentStays() {
        for (String name : new String[]{"王小明", "王大锤", "李四"}) {
            IMServer.get().join(tribeId, LoggedInUser.other(name).userId, 4);
        }
        ImRoutes.putManager(tribeId, user.identity.userId);
        TribeMembersSimpleActivity members = open();
        GridView grid = (GridView) members.findViewById(R.id.rv_members);
        rightAction(members).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.head).performClick();
        members.findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first member is picked after the removal has been sent but before it completes.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.head).performClick();

        assertTrue(Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only the member that was sent is gone; the late pick stays in the grid.
        assertEquals(names("王小明", "王大锤"), names(grid));
    }

    /**
     * A member who is no manager gets no edit action;
     * exactly 100 members fetch their profiles in one batch, with no empty one after it.
     */
    @Test
    public void nonManagerCannotEditAndHundredMembersMakeOneProfileBatch() {
        for (int i = 0; i < 100; i++) {
            IMServer.get().join(tribeId, LoggedInUser.other("同学" + i).userId, 4);
        }
        List<String> batches = new ArrayList<>();
        // Replaces the profiles route so that it records each request's userIds and answers with
        // an empty list.
        AppWorld.server().route("v3/user/profiles/userId", r -> {
            batches.add(r.query.get("userIds"));
            return ServerData.ok(new ArrayList<>());
        });
        try {
            TribeMembersSimpleActivity members = open();
            // The 100 joined members are counted in the title, while the owner is left out as
            // before.
            assertTrue(Screens.until(() -> find(members.findViewById(R.id.title_bar), "群成员(100)") != null));
            // Without ImRoutes.putManager the edit action is hidden, even though the user created
            // the tribe.
            assertEquals(View.GONE, rightAction(members).getVisibility());
            assertTrue(Screens.until(() -> !batches.isEmpty()));
        } finally {
            // Reinstalls the normal user routes even when an assertion fails, so later tests get
            // real profiles.
            UserRoutes.install(AppWorld.server());
        }
        // All ids go in one request; a trailing empty batch would make the size 2.
        assertEquals(1, batches.size());
        // The userIds value is comma-separated, so 100 pieces means every member was in that one
        // batch.
        assertEquals(100, batches.get(0).split(",").length);
    }

    /**
     * All members of a hometown group, twenty at a time, with their names and academies.
     */
    @Test
    public void hometownGroupListsAllItsMembersTwentyAtATime() {
        // 24 joined members plus the owner make 25: 20 come on the first page and the other 5
        // after loading more.
        for (int i = 1; i < 25; i++) {
            IMServer.get().join(tribeId, LoggedInUser.other("老乡" + i).userId, 4);
        }
        // Launches the home screen with freshConfigEvent and waits until tenant_info is stored in
        // preference_configs before the member list opens.
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> screens.app.getSharedPreferences("preference_configs", 0).contains("tenant_info")));
        Activity all = screens.launch(ContainerActivity.getIntent(screens.app, SeeAllTribeMemberFragment.class).putExtra("tribe_id", tribeId));
        RecyclerView rows = (RecyclerView) TribeActivityTest.content(all).findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 20));
        // The owner comes first in the list.
        assertEquals("顾北", name(rows, 0));
        ((TwinklingRefreshLayout) TribeActivityTest.content(all).findViewById(R.id.refresh)).startLoadMore();
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 25));
        // The last of the 25 rows, at position 24, is the member added last.
        assertEquals("老乡24", name(rows, 24));
    }

    /** A hometown group's student without a grade shows only the academy; one with a grade shows both. */
    @Test
    public void hometownMemberWithoutGradeShowsOnlyTheAcademy() {
        String fresher = LoggedInUser.other("新生").userId;
        String senior = LoggedInUser.other("老生").userId;
        MeRoutes.profileOf(fresher).academy = "计算机学院";
        MeRoutes.profileOf(senior).academy = "计算机学院";
        // Grade "2018" is shown as its last two digits followed by 级 and a space before the
        // academy, giving "18级 计算机学院".
        MeRoutes.profileOf(senior).grade = "2018";
        IMServer.get().join(tribeId, fresher, 4);
        IMServer.get().join(tribeId, senior, 4);
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> screens.app.getSharedPreferences("preference_configs", 0).contains("tenant_info")));
        Activity all = screens.launch(ContainerActivity.getIntent(screens.app, SeeAllTribeMemberFragment.class).putExtra("tribe_id", tribeId));
        RecyclerView rows = (RecyclerView) TribeActivityTest.content(all).findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 3));
        // Row 0 is the owner, so the member without a grade is row 1 and shows only the academy.
        assertEquals("计算机学院", rowText(rows, 1, R.id.tv_info));
        assertEquals("18级 计算机学院", rowText(rows, 2, R.id.tv_info));
    }

    private static String name(RecyclerView rows, int position) {
        return rowText(rows, position, R.id.tv_name1);
    }

    @SuppressWarnings("unchecked")
    private static String rowText(RecyclerView rows, int position, int id) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Builds and binds a holder for the row directly, as firstTitle does, so no layout is
        // needed.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return TribeActivityTest.text(row.itemView, id);
    }

    private TribeMembersSimpleActivity open() {
        TribeMembersSimpleActivity members = screens.launch(new Intent(screens.app, TribeMembersSimpleActivity.class).putExtra("tribe_id", tribeId));
        // The screen must still be open right after launch.
        assertFalse(members.isFinishing());
        return members;
    }

    private static View rightAction(TribeMembersSimpleActivity members) {
        ViewGroup bar = (ViewGroup) members.findViewById(R.id.title_bar);
        // Finds the edit action by its label anywhere in the title bar and returns null if there
        // is none, so calling getVisibility on the result would then throw.
        return find(bar, "整理");
    }

    private static View find(View root, String text) {
        // contentEquals compares with the CharSequence without converting it; the first match in
        // depth-first order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Builds every grid cell through the adapter and reads its nick text, in adapter order.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(TribeActivityTest.text(grid.getAdapter().getView(i, null, grid), R.id.nick));
        }
        return out;
    }

    /**
     * Collects the expected names, in order, into a List that can be compared with names(grid).
     */
    private static List<String> names(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
