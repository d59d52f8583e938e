/*
 * Drives PublishActivity from the feed's release_circle button and checks what each publish leaves
 * on the server and in the feed. photo writes real PNG files to the app cache, and pickPhotos
 * hands their paths back to the page as the album's select_result, so the upload runs on actual
 * bytes; bytes then reads both a picked file and its served URL so they can be compared.
 * UploadRoutes.down switches uploads between refused and working to reach the retry row. The
 * mention test passes activity results back by hand between three activities, because Robolectric
 * does not deliver results from startActivityForResult by itself.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.UploadRoutes;
import com.belnevia.solrifen.user.classmate.CircleScreens;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        // Each test closes its screens so the next test starts with none open.
        screens.closeAll();
    }

    /**
     * From the feed's post button, a post with text and two photos from the album, into the
     * circle picked, with a bounty: it heads the feed in that circle, its photos served back, and
     * the bounty is taken from the coins.
     */
    @Test
    public void publishesTextAndPhotosIntoChosenCircleWithBounty() throws Exception {
        CircleScreens c = new CircleScreens(null);
        // 20 coins to start; the 5-coin bounty below leaves 20 - 5 = 15.
        MeRoutes.profileOf(c.me.identity.userId).score = 20;
        c.open(screens);
        c.feed().getView().findViewById(R.id.release_circle).performClick();
        PublishActivity publish = screens.follow(c.home);

        Screens.type(publish, R.id.publish_content, "图书馆占座指南");
        // Two 8 by 8 photos of different colours, so their bytes differ and a swap in order would
        // fail the byte comparison.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo(Color.RED), photo(Color.BLUE)));
        pickPhotos(publish, photos);

        Screens.tap(publish, R.id.rl_choose_circle_name);
        // The latest dialog is the circle picker; its WheelView is found by type, set to index 1,
        // and 确定 confirms, which here is 学习交流.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) find(picker.getWindow().getDecorView(), WheelView.class)).setCurrentItem(1);
        CircleScreens.sheetItem("确定").performClick();
        assertEquals("学习交流", Screens.text(publish, R.id.choose_circle_name));

        // The reward switch has to be turned on before the coin amount is typed.
        Screens.tap(publish, R.id.reward_switch);
        Screens.type(publish, R.id.edit_text_coin_num, "5");
        // right_icon sends the post.
        Screens.tap(publish, R.id.right_icon);

        // The wait needs both a head row and a freshId, since the head row may exist before the
        // post has its server id.
        assertTrue(Screens.until(() -> !c.rows().isEmpty() && c.rows().get(0).freshId != null));
        FreshItem post = c.rows().get(0);
        assertEquals("图书馆占座指南", post.content);
        assertEquals("学习交流", post.circleName);
        assertEquals(5, post.getRewardCoin());
        assertEquals(15, MeRoutes.profileOf(c.me.identity.userId).score);
        // imgUrls is comma-joined, and the i-th URL must serve exactly the bytes of the i-th
        // picked file, so both order and content survive the upload.
        String[] urls = post.imgUrls.split(",");
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(bytes(new File(photos.get(i)).toURI().toURL()), bytes(new URL(urls[i])));
        }
    }

    /**
     * A publish whose photo the storage refuses stays in the feed as a local row with retry;
     * retrying sends it again and it becomes a post; a failed one that is given up leaves the feed.
     */
    @Test
    public void failedPublishShowsLocalRowToRetryOrCancel() throws Exception {
        CircleScreens c = new CircleScreens(null);
        c.open(screens);
        // Uploads are refused from here on; the finally block resets this static flag so a failure
        // inside the try cannot leave it set for later tests.
        UploadRoutes.down = true;
        try {
            publish(c, "第一条");
            // The test waits for publishState 3, the state the row reaches with uploads refused,
            // and checks that the row is local.
            assertTrue(Screens.until(() -> c.rows().get(0).publishState == 3));
            assertTrue(c.rows().get(0).isLocalImageFlag);
            // Uploads work again before the retry, so the resend can succeed.
            UploadRoutes.down = false;
            // publish_try opens a sheet whose 重新发布 sends the same content again, and the row then
            // gets a freshId.
            c.row(c.headers()).findViewById(R.id.publish_try).performClick();
            CircleScreens.sheetItem("重新发布").performClick();
            assertTrue(Screens.until(() -> !c.rows().isEmpty() && c.rows().get(0).freshId != null));
            assertEquals("第一条", c.rows().get(0).content);

            UploadRoutes.down = true;
            publish(c, "第二条");
            assertTrue(Screens.until(() -> c.rows().get(0).publishState == 3));
            c.row(c.headers()).findViewById(R.id.publish_try).performClick();
            // 放弃发布 drops the local row, so the feed's head is again the post published earlier.
            CircleScreens.sheetItem("放弃发布").performClick();
            assertTrue(Screens.until(() -> !c.rows().get(0).isLocalImageFlag));
            assertEquals("第一条", c.rows().get(0).content);
        } finally {
            UploadRoutes.down = false;
        }
    }

    /**
     * Typing "@" in a post opens the contacts, where a classmate is picked; the post goes up
     * mentioning them (the stand-in holds its atUsers) and its "@name" opens their page.
     */
    @Test
    public void mentionsAClassmatePickedAfterTypingAt() {
        CircleScreens c = new CircleScreens(null);
        String mate = c.other("林同桌");
        c.open(screens);
        c.feed().getView().findViewById(R.id.release_circle).performClick();
        PublishActivity publish = screens.follow(c.home);
        EditText box = publish.findViewById(R.id.publish_content);
        // The text is set and the caret moved to the end first; appending "@" is what makes the
        // page start the contacts screen for a result.
        box.setText("一起自习 ");
        box.setSelection(box.length());
        box.append("@");
        // The intent and request code are kept so the final result can be handed to publish with
        // the request code it expects.
        ShadowActivity.IntentForResult toContacts = shadowOf(publish).getNextStartedActivityForResult();
        Activity contacts = screens.launch(toContacts.intent);
        RecyclerView entries = contacts.findViewById(R.id.rv_items);
        // Measuring and laying out the list creates child 0, the entry that leads to the
        // classmates list.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 2000);
        entries.getChildAt(0).performClick();
        Intent toClassmates = shadowOf(contacts).getNextStartedActivityForResult().intent;
        Activity classmates = screens.launch(toClassmates);
        RecyclerView students = classmates.findViewById(R.id.rv_user);
        // One student is expected in this school's list besides the acting user.
        assertTrue(Screens.until(() -> students.getAdapter().getItemCount() == 1));
        students.measure(0, 0);
        students.layout(0, 0, 1080, 2000);
        students.getChildAt(0).performClick();
        // Results are returned by hand in order: the classmates result into contacts, then the
        // contacts result into publish.onActivityResult.
        shadowOf(contacts).receiveResult(toClassmates, shadowOf(classmates).getResultCode(), shadowOf(classmates).getResultIntent());
        publish.onActivityResult(toContacts.requestCode, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The picked name is inserted after the "@" with a trailing space.
        assertEquals("一起自习 @林同桌 ", Screens.text(publish, R.id.publish_content));
        Screens.tap(publish, R.id.right_icon);

        assertTrue(Screens.until(() -> !c.rows().isEmpty() && c.rows().get(0).freshId != null));
        // The server record's atUsers must include the mentioned user's id.
        assertTrue(CircleRoutes.fresh(c.rows().get(0).freshId).atUsers.toString().contains(mate));
        // The content TextView is child 0 of user_head_content; its first ClickableSpan is the
        // mention, whose click starts a screen with that user's id in user_id.
        TextView content = (TextView) ((ViewGroup) c.row(c.headers()).findViewById(R.id.user_head_content)).getChildAt(0);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(mate, screens.awaitNext(c.home).getStringExtra("user_id"));
    }

    /**
     * The link entry gives way to the link field; leaving the field turns the link into its
     * preview there, and cancelling it brings the media bar back.
     */
    @Test
    public void linkEntryShowsFieldThenPreviewAndCancelBringsBackMediaBar() {
        CircleScreens c = new CircleScreens(null);
        c.open(screens);
        c.feed().getView().findViewById(R.id.release_circle).performClick();
        PublishActivity publish = screens.follow(c.home);
        // The link entry shows publish_link_edit and hides the photo button publish_img.
        Screens.tap(publish, R.id.publish_link);
        assertTrue(publish.findViewById(R.id.publish_link_edit).isShown());
        assertFalse(publish.findViewById(R.id.publish_img).isShown());
        Screens.tap(publish, R.id.publish_link_edit);
        Screens.type(publish, R.id.publish_link_edit, AppWorld.server().url() + "microapp/library.html");
        // Tapping the circle chooser moves focus off the link field, which turns the typed URL
        // into the preview.
        Screens.tap(publish, R.id.rl_choose_circle_name);
        // The preview is awaited because it appears only after the typed link has been handled.
        assertTrue(Screens.until(() -> publish.findViewById(R.id.publish_link_content).isShown()));
        assertFalse(publish.findViewById(R.id.publish_link_edit).isShown());
        // Cancelling the preview brings publish_img back.
        Screens.tap(publish, R.id.publish_link_cancel);
        assertTrue(publish.findViewById(R.id.publish_img).isShown());
    }

    /** Writes a post with a photo from the feed's post button, into the first circle. */
    private void publish(CircleScreens c, String text) throws Exception {
        // No circle is picked here, so the post goes into the page's default circle.
        c.feed().getView().findViewById(R.id.release_circle).performClick();
        Activity page = screens.follow(c.home);
        Screens.type(page, R.id.publish_content, text);
        // Each post carries one green photo, so a refused upload makes the whole publish fail.
        pickPhotos(page, new ArrayList<>(Arrays.asList(photo(Color.GREEN))));
        Screens.tap(page, R.id.right_icon);
    }

    /** Adds the photos through the album, as the picker hands them back. */
    private static void pickPhotos(Activity page, ArrayList<String> photos) {
        // The album is reached from the photo button's sheet and not launched directly.
        Screens.tap(page, R.id.publish_img);
        CircleScreens.sheetItem("从相册选择").performClick();
        // The album intent is captured only to answer it; receiveResult returns RESULT_OK with the
        // paths under select_result.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
    }

    private String photo(int color) throws Exception {
        // An 8 by 8 ARGB bitmap filled with one colour gives a small image whose bytes depend on
        // the colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file goes to the app's cache directory and its path is what the album result
        // carries.
        File file = File.createTempFile("photo", ".png", screens.app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Reads the whole stream at the URL into memory in 4 KB chunks until read reports the end, for
     * a file URL and an http URL alike.
     */
    private static byte[] bytes(URL url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * Depth-first, in child order: returns the first view of the type, the root included, or null
     * when none matches.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
