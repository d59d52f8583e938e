/*
 * Exercises the contact picker opened with a shared item: it seeds users in one school, follows
 * two of them, walks the picker's sub-pages and finishes by sending the item to a followed user.
 * Each sub-page is entered through open, which clicks a row, asserts that the shared item is
 * carried in the next intent and launches it, so every page of the picker is checked for
 * share_data. row forces a layout before indexing children, because Robolectric builds
 * RecyclerView rows only on layout, and title reads a row's text1. user creates a person and an
 * identity in the school and sets the gender on its profile, which the sex filter acts on.
 */
package com.belnevia.solrifen.plus.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private static final String SCHOOL = "cqsc";

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("曹小川", SCHOOL);
        // The chat helper is logged in up front, since picking a user at the end sends the item in
        // a chat.
        BaiChuanIMHelper.login();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The contact picker the share sheet opens for result: followed users, classmates with
     * a filter, campus accounts, teachers by department, a search; picking a user sends the item
     * in a chat and closes the picker with RESULT_OK.
     */
    @Test
    public void contactsAndThePickerForASharedItem() {
        // Two students, a teacher and a campus account are seeded; only the male student and the
        // teacher are followed, which gives the follow count of 2 checked below.
        ServerData.Identity boy = user("山城男生", "STUDENT", "MALE");
        ServerData.Identity girl = user("山城女生", "STUDENT", "FEMALE");
        ServerData.Identity teacher = user("山城老师", "TEACHER", null);
        // The academy id and name place the teacher under a department, so the teacher appears on
        // the department page.
        MeRoutes.profileOf(teacher.userId).academyId = "d-cs";
        MeRoutes.profileOf(teacher.userId).academy = "计算机系";
        user("山城校报", "MEDIA", null);
        MeRoutes.follow(me.identity.userId, boy.userId);
        MeRoutes.follow(me.identity.userId, teacher.userId);
        FreshCustomRes shared = new FreshCustomRes();
        shared.title = "一篇文章";

        Activity contacts = screens.launch(ContainerActivity.getIntent(screens.app, ContactFragment.class)
                .putExtra("share_data", shared));
        RecyclerView follows = contacts.findViewById(R.id.rv_follows);
        assertTrue(Screens.until(() -> follows.getAdapter().getItemCount() == 2));
        // The header text also carries the follow count, and it is filled in separately from the
        // list, so it is waited for on its own.
        assertTrue(Screens.until(() -> "我的关注 (2)".equals(Screens.text(contacts, R.id.tv_my_follower))));

        // Positions 0, 2 and 1 of the top list lead to the classmates, campus accounts and
        // teachers pages, as the titles checked on each page show.
        Activity classmates = open(contacts, R.id.rv_items, 0);
        RecyclerView students = classmates.findViewById(R.id.rv_user);
        assertTrue(Screens.until(() -> students.getAdapter().getItemCount() == 2));
        classmates.findViewById(R.id.tv_sex).performClick();
        // Item 2 of the sex dialog narrows the two students to the female one, as the next two
        // assertions show.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        assertTrue(Screens.until(() -> students.getAdapter().getItemCount() == 1));
        assertEquals("山城女生", title(students, 0));

        Activity media = open(contacts, R.id.rv_items, 2);
        RecyclerView accounts = media.findViewById(R.id.rv_user);
        assertTrue(Screens.until(() -> accounts.getAdapter().getItemCount() == 1));
        assertEquals("山城校报", title(accounts, 0));

        Activity departs = open(contacts, R.id.rv_items, 1);
        RecyclerView rows = departs.findViewById(R.id.rv_items);
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 1));
        Activity depart = open(departs, R.id.rv_items, 0);
        RecyclerView teachers = depart.findViewById(R.id.rv_items);
        // The department page lists two rows, with the seeded teacher at index 1.
        assertTrue(Screens.until(() -> teachers.getAdapter().getItemCount() == 2));
        assertEquals("山城老师", title(teachers, 1));

        Screens.tap(contacts, R.id.fl_search);
        Activity search = screens.follow(contacts);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("山城");
        // Firing the search action on the field starts the search the way the keyboard's search
        // key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword matches both students, the teacher and the campus account, giving the counts
        // 2, 1 and 1.
        assertTrue(Screens.until(() -> "同学 (2)".equals(Screens.text(search, R.id.tv_search_student))));
        assertEquals("老师 (1)", Screens.text(search, R.id.tv_search_teacher));
        assertEquals("校园号 (1)", Screens.text(search, R.id.tv_search_media));

        // A contacts address naming two open ids opens a list of those users; the check uses at
        // least 2, so rows beyond the two named ones still pass.
        UrlRouter.jumpByUrl(contacts, "mamp://contacts?ids=" + girl.openId + "," + teacher.openId);
        Activity byAddress = screens.follow(contacts);
        android.widget.ListView users = byAddress.findViewById(R.id.lv_list);
        assertTrue(Screens.until(() -> users.getAdapter().getCount() >= 2));

        // Clicking a followed user opens a send dialog; its send button sends the item, and the
        // picker finishes with RESULT_OK for the screen that opened it for result.
        row(follows, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        assertTrue(Screens.until(contacts::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
    }

    private Activity open(Activity from, int listId, int position) {
        RecyclerView list = from.findViewById(listId);
        // Waits until the list has a row at the requested position before that row is clicked.
        Screens.until(() -> list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        Intent next = screens.awaitNext(from);
        assertTrue(next.hasExtra("share_data"));
        return screens.launch(next);
    }

    private ServerData.Identity user(String name, String type, String gender) {
        // The phone number is derived from the name, so the same name always yields the same
        // number.
        ServerData.Person p = ServerData.get().person("1370000" + name.hashCode() % 10000, name);
        ServerData.Identity i = ServerData.get().identity(p, SCHOOL, type, name, null);
        MeRoutes.profileOf(i.userId).gender = gender;
        return i;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // The 5000-pixel height lets all rows the tests index be laid out as children at once.
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(android.R.id.text1)).getText().toString();
    }
}
