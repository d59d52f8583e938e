/*
 * Edits the logged-in user's own profile, starting from their home page. It taps the avatar on
 * HomeActivity, opens the edit page with right_icon, fills alias, signature, home town and
 * birthday, and adds a wall photo by answering the album request. After saving it checks the
 * profile in MeRoutes, then hands the edit result back to the home page with receiveResult and
 * checks the page. The edit intent is kept, because that is the request the result must answer.
 */
package com.belnevia.solrifen.user.homepage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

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
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("冯小岚", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * From the own home page, the edit page saves alias (cut to 15), signature, home town from
     * the bundled regions, birthday and a photo; the home page shows them, the photo at its address.
     */
    @Test
    public void editOwnProfileAndPhotoWall() throws Exception {
        // An old alias is set, so the change after saving is visible on the page.
        MeRoutes.profileOf(me.identity.userId).alias = "旧名";
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.civ_photo);
        Activity page = screens.follow(home);
        assertEquals("旧名", Screens.text(page, R.id.page_user_alias));

        Screens.tap(page, R.id.right_icon);
        Intent editIntent = screens.awaitNext(page);
        Activity edit = screens.launch(editIntent);
        EditText alias = edit.findViewById(R.id.alias_content);
        // 17 characters are typed and only 15 remain, which shows the field's length limit.
        alias.setText("一二三四五六七八九十一二三四五六七");
        assertEquals(15, alias.getText().length());
        alias.setText("新名字");
        Screens.type(edit, R.id.signature_content, "爱读书");
        Screens.tap(edit, R.id.relative_home_town);
        // Confirming the region dialog without choosing anything accepts its shown entry. The
        // screen shows "北京", and the saved hometown becomes "北京-北京".
        Screens.tapText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("北京", Screens.text(edit, R.id.home_town_address));
        Screens.tap(edit, R.id.relative_birthday);
        Screens.tapText(ShadowDialog.getLatestDialog(), "确定");
        // The birthday dialog's default date is expected to be June 15, 18 years before the
        // current year. It is computed at run time so the check holds in any year.
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 18) + "-06-15";
        assertEquals(birthday, Screens.text(edit, R.id.birthday_date));

        GridView wall = edit.findViewById(R.id.photo_drag_grid_view);
        wall.performItemClick(null, 0, 0);
        // Clicking the first wall cell opens the photo sheet, and "从相册选择" starts the album request
        // that is answered below.
        Screens.tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = screens.awaitNext(edit);
        File photo = new File(screens.app.getCacheDir(), "wall.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Seven bytes are written, and the same length is read back from the served address at
            // the end.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // After one photo is picked, the wall adapter reports 2 items.
        assertEquals(2, wall.getAdapter().getCount());

        Screens.tap(edit, R.id.right_icon);
        // Saving finishes the edit page, and the profile is read only after that.
        assertTrue(Screens.until(edit::isFinishing));
        MeRoutes.Profile saved = MeRoutes.profileOf(me.identity.userId);
        assertEquals("新名字", saved.alias);
        assertEquals("爱读书", saved.signature);
        assertEquals("北京-北京", saved.hometown);
        assertEquals(birthday, saved.birthday);
        assertTrue(saved.backgroundImg.endsWith(".jpg"));

        // The edit page's result code and data are forwarded to the home page as the answer to
        // editIntent.
        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新名字", Screens.text(page, R.id.page_user_alias));
        GridView pageWall = page.findViewById(R.id.imageGridView);
        assertEquals(2, pageWall.getAdapter().getCount());
        // the photo comes back as the address the stand-in serves it at, which the wall loads
        String url = (String) pageWall.getAdapter().getItem(0);
        // The wall's first item is a URL on the server from AppWorld.server(), not a local path.
        assertTrue(url, url.startsWith(AppWorld.server().url()));
        try (InputStream in = new URL(url).openStream()) {
            // Downloading it returns the 7 bytes written above.
            assertEquals(7, in.readAllBytes().length);
        }
    }
}
