/*
 * Drives the help-centre feedback flow in Robolectric. It opens the FAQ screen and follows its
 * feedback button to the form, then checks that a submit is refused while the category or the
 * title is empty. It attaches a photo by answering the album request, submits, and checks the
 * ticket recorded in FeedbackRoutes.TICKETS. Finally it checks that the ticket's title and content
 * appear in LookFeedBackActivity.
 */
package com.belnevia.solrifen.user.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.plus.ui.kf5.FaqTest;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;
import com.belnevia.solrifen.server.FeedbackRoutes;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.belnevia.solrifen.Screens.tap;
import static com.belnevia.solrifen.Screens.tapForToast;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from the help centre: a ticket with category, title, content and a photo is created
 * and listed back; a missing title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * A new Screens is made for every test in setUp and closed in tearDown, so launched activities
     * do not leak into the next test.
     */
    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void ticketWithAPhotoIsCreatedAndListedAndAnEmptyTitleIsRefused() throws Exception {
        // The logged-in user is kept so its userId can be compared with the ticket's owner after
        // submitting.
        LoggedInUser me = LoggedInUser.logIn("贺小川", "blu");
        Activity faq = FaqTest.open(screens);
        faq.findViewById(R.id.faq_feed_back).performClick();
        Intent intent = screens.next(faq);
        // Before the form is launched, the intent from the feedback button must carry
        // COMPLETE_STATUS under FEED_TYPE.
        assertEquals(FeedBackFragment.COMPLETE_STATUS, intent.getStringExtra(FeedBackFragment.FEED_TYPE));
        Activity form = screens.launch(intent);

        // Nothing is filled yet, and the toast shows that the category check runs before the title
        // check. After a category and content are set, the next submit fails on the title alone.
        assertEquals("问题类型不能为空", tapForToast(form, R.id.submit_feed_back));
        tap(form, R.id.caton_radiobtn);
        type(form, R.id.kf5c_feed_back_content, "换了手机后收不到消息");
        assertEquals("标题不能为空", tapForToast(form, R.id.submit_feed_back));
        type(form, R.id.kf5c_feed_back_title, "收不到消息");

        // The photo is written into the app's cache directory. These exact bytes are compared with
        // the uploaded attachment after submitting.
        File photo = new File(screens.app.getCacheDir(), "photo.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        tap(form, R.id.linear_photo);
        // Tapping the photo row opens a sheet, and the latest dialog is that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        SettingsTest.find(sheet.getWindow().getDecorView(), "从相册选择").performClick();
        // The album request may start after the click returns, so the next started-for-result
        // activity is polled before it is read.
        Screens.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        // The album request is answered with the file path as a one-element list under
        // "select_result".
        shadowOf(form).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        AppWorld.settle();

        tap(form, R.id.submit_feed_back);
        // commit_sucess only appears once submitting has succeeded. The result of until is
        // asserted, so the test fails if that view never comes.
        assertTrue(Screens.until(() -> form.findViewById(R.id.commit_sucess) != null));
        // The newest ticket is the last entry in TICKETS.
        FeedbackRoutes.Ticket ticket = FeedbackRoutes.TICKETS.get(FeedbackRoutes.TICKETS.size() - 1);
        assertEquals(me.identity.userId, ticket.userId);
        assertEquals("收不到消息", ticket.title);
        assertEquals("换了手机后收不到消息", ticket.description);
        // The chosen category reaches the ticket only through its custom fields, checked here as
        // text.
        assertTrue(ticket.custom_fields.toString().contains("账号"));
        assertEquals(1, ticket.attachments.size());
        // The attachment must match the written file byte for byte.
        assertArrayEquals(bytes, ticket.attachments.get(0).bytes);

        // The ticket list is opened directly rather than through the FAQ screen. The test waits
        // for the title, because the list fills after launch, and then checks the content.
        Activity mine = screens.launch(new Intent(screens.app, LookFeedBackActivity.class));
        assertTrue(Screens.until(() -> SettingsTest.find(mine.getWindow().getDecorView(), "收不到消息") != null));
        assertNotNull(SettingsTest.find(mine.getWindow().getDecorView(), "换了手机后收不到消息"));
    }
}
