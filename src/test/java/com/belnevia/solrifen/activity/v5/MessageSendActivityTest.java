/*
 * Drives the group message composer and the contact picker it opens. Child screens such as the
 * picker and the image chooser are not run: their results are handed back with receiveResult and
 * the very Intent that the composer started. AddLinkActivity_ is launched for real, and its result
 * code and Intent are forwarded by hand. After sending, the form recorded in SccRoutes.messages is
 * checked by field number, and the success screen the composer opens saves the recipients as a
 * group in SccRoutes.groups. The second test recreates the picker screen and checks that the
 * contact fragment comes back shown.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.entity.Member;
import com.belnevia.solrifen.server.SccRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ContactSelectFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageSendActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("郑小川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * Recipients from the contact picker, text (over 500 refused), three photos uploaded (a
     * fourth refused), a link from AddLinkActivity_, sent; the success screen makes a group of the
     * recipients.
     */
    @Test
    public void sendsAGroupMessageAndGroupsItsRecipients() throws Exception {
        MessageSendActivity_ send = screens.launch(new Intent(screens.app, MessageSendActivity_.class));
        // The index of the first message this test sends, so messages that earlier tests in the
        // same JVM recorded do not shift the checks below.
        int sentBefore = SccRoutes.messages.size();

        AccountScreensTest.tapWord(send, "选择接收人");
        Intent picker = shadowOf(send).getNextStartedActivity();
        ArrayList<Member> chosen = new ArrayList<>(Arrays.asList(member(7L, "李雷"), member(8L, "韩梅梅")));
        // receiveResult matches the result to the request through the started Intent; the
        // "selectMember" extra carries the serializable list of Member.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectMember", chosen));

        EditText content = (EditText) send.findViewById(R.id.msg_content);
        // new char[500] holds 500 NUL characters, and each is replaced, giving a 500-character
        // text at the limit.
        content.setText(new String(new char[500]).replace('\0', '字'));
        content.setSelection(500);
        // Inserting at position 500 tries a 501st character; the composer must refuse it, show the
        // max-length toast formatted with 500, and keep the length at 500.
        content.getText().insert(500, "多");
        assertEquals(send.getString(R.string.message_send_content_max_length, 500), ShadowToast.getTextOfLatestToast());
        assertEquals(500, content.length());
        content.setText("明天下午三点开会");

        File photo = new File(send.getCacheDir(), "photo.png");
        // An actual 8 by 8 PNG in the cache dir, so the upload reads a real image file through the
        // Uri handed back below.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 3; i++) {
            AccountScreensTest.tapWord(send, "添加图片");
            ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Position 1 of the add-image dialog's list is the choice that starts a picking
            // activity, whose Intent is answered with the PNG's file Uri.
            shadowOf(list).performItemClick(1);
            Intent gallery = shadowOf(send).getNextStartedActivity();
            shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        AccountScreensTest.tapWord(send, "添加图片");
        // The fourth add must be refused with the image-limit toast, so three images is the cap
        // the form is later checked against.
        assertEquals(send.getString(R.string.message_send_content_image_msg), ShadowToast.getTextOfLatestToast());

        AccountScreensTest.tapWord(send, "添加链接");
        Intent linkIntent = shadowOf(send).getNextStartedActivity();
        AddLinkActivity_ addLink = screens.launch(linkIntent);
        Screens.type(addLink, R.id.link_desc, "会议议程");
        Screens.type(addLink, R.id.link_content, "https://example.org/agenda");
        addLink.onGoAction();
        // The two activities are not linked under Robolectric, so the link screen's result reaches
        // the composer only through this manual receiveResult.
        shadowOf(send).receiveResult(linkIntent, shadowOf(addLink).getResultCode(), shadowOf(addLink).getResultIntent());

        send.onGoAction();
        assertTrue(Screens.until(() -> send.isFinishing()));
        // Form fields by number: 1 is the text, 7 the recipient ids, 6 the uploaded images, and 3
        // a link struct whose field 2 is the URL.
        SccRoutes.Fields form = SccRoutes.messages.get(sentBefore);
        assertEquals("明天下午三点开会", form.string(1));
        assertEquals(Arrays.asList(7L, 8L), form.get((short) 7));
        assertEquals(3, ((List<?>) form.get((short) 6)).size());
        assertEquals("https://example.org/agenda", form.struct(3).string(2));

        // follow() waits for the success screen that the composer started while finishing, and
        // fails if there is none.
        Activity success = screens.follow(send);
        assertEquals("李雷, 韩梅梅", Screens.text(success, R.id.member_text));
        AccountScreensTest.tapWord(success, "保存为群组");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("项目组");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppWorld.settle();
        assertTrue(success.isFinishing());
        // The last of the groups' values is taken as the group this test just saved.
        SccRoutes.Fields group = new ArrayList<>(SccRoutes.groups.values()).get(SccRoutes.groups.size() - 1);
        assertEquals("项目组", group.string(2));
        assertEquals(2, ((List<?>) group.get((short) 3)).size());
    }

    /** The contact picker the send screen opens survives its screen being recreated (a rotation). */
    @Test
    public void contactPickerSurvivesARecreate() {
        MessageSendActivity_ send = screens.launch(new Intent(screens.app, MessageSendActivity_.class));
        AccountScreensTest.tapWord(send, "选择接收人");
        Intent picker = shadowOf(send).getNextStartedActivity();
        // Built directly rather than through Screens, so it is not in the opened list and is torn
        // down by hand at the end.
        ActivityController<FragmentInstaniateActivity_> c = Robolectric.buildActivity(FragmentInstaniateActivity_.class, picker).setup();
        c.recreate();
        AppWorld.settle();
        // After recreate the fragment manager restores its fragments; the first must be the
        // contact picker, with its view shown.
        Fragment page = c.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof ContactSelectFragment);
        assertTrue(page.getView().isShown());
        c.pause().stop().destroy();
    }

    private static ListView findList(android.view.View v) {
        // Depth-first search of the dialog's view tree that returns the first ListView found, or
        // null when there is none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static Member member(long id, String name) {
        // A bare Member with only an id and a name, which is all the recipient checks and the
        // group's member count rely on.
        Member m = new Member();
        m.setId(id);
        m.setName(name);
        return m;
    }
}
