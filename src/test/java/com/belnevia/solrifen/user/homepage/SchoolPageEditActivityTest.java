/*
 * Edits a campus account's school page from its own page. The test opens the edit screen and
 * checks the brief's length limit. It picks a cover image from the album, then passes through the
 * crop screen. After saving, it checks the stored profile, the served cover address and the school
 * page after the edit result is handed back. Each result is forwarded by hand with receiveResult,
 * from the crop screen to the edit page and from the edit page to the school page.
 */
package com.belnevia.solrifen.user.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.MeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolPageEditActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("北岭青年", "blu", "MEDIA");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A campus account edits its page from its own school page: a cropped cover, which comes
     * back as its address, and a brief of up to 100.
     */
    @Test
    public void editSchoolPageCoverAndBrief() throws Exception {
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.civ_photo);
        Activity page = screens.follow(home);
        assertEquals(SchoolPageActivity.class, page.getClass());
        Screens.tap(page, R.id.right_icon);
        Intent editIntent = screens.awaitNext(page);
        Activity edit = screens.launch(editIntent);

        EditText brief = edit.findViewById(R.id.brief_content);
        StringBuilder longBrief = new StringBuilder();
        // 15 copies of a 7-character phrase make 105 characters, and the field keeps 100.
        for (int i = 0; i < 15; i++) {
            longBrief.append("北岭青年之声，");
        }
        brief.setText(longBrief);
        assertEquals(100, brief.getText().length());
        brief.setText("北岭大学学生会的声音");

        Screens.tap(edit, R.id.school_img);
        Screens.tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = screens.awaitNext(edit);
        File photo = new File(screens.app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap is encoded as PNG, so the crop screen gets an image file to open.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Answering the album request starts the crop screen, whose intent is kept so its result
        // can be routed back.
        Intent cropIntent = screens.awaitNext(edit);
        Activity crop = screens.launch(cropIntent);
        // tapText returns whether the text was found, so a crop screen without "完成" fails here.
        assertTrue(Screens.tapText(crop.getWindow().getDecorView(), "完成"));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result goes back to the edit page as the answer to cropIntent.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Screens.tap(edit, R.id.right_icon);
        assertTrue(Screens.until(edit::isFinishing));
        MeRoutes.Profile saved = MeRoutes.profileOf(me.identity.userId);
        // The brief is stored in the profile's signature field.
        assertEquals("北岭大学学生会的声音", saved.signature);
        // Either extension is accepted for the stored image name.
        assertTrue(saved.img.endsWith(".jpg") || saved.img.endsWith(".png"));
        // the cover comes back as the address the stand-in serves it at
        String cover = shadowOf(edit).getResultIntent().getStringExtra(SchoolPageEditActivity.IMG);
        // The edit result's IMG extra holds the cover's address on AppWorld.server(), and
        // downloading it must return data.
        assertTrue(cover, cover.startsWith(AppWorld.server().url()));
        try (InputStream in = new URL(cover).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Once the edit result is received, the school page shows the new brief.
        assertEquals("北岭大学学生会的声音", Screens.text(page, R.id.school_page_brief));
    }
}
