/*
 * Checks the CpDailyImpl plug-in end to end: a micro-app page calls each action through H5Page,
 * and the test checks what comes back or which screen the page starts. User info is asked for only
 * after the me page has filled the login_userinfo cache. Navigation actions are checked through
 * the intents Screens catches. The photo wall is checked by launching its intent and building a
 * grid cell. The upload is checked by fetching the uploaded file back from the local server and
 * comparing its bytes with what was written.
 */
package com.belnevia.solrifen.campus.cordova;

import android.content.Intent;
import android.view.ViewGroup;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.ServicesTab;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIViewPluginTest {

    /**
     * Created in setUp and closed in tearDown, so no activity outlives a test.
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

    /**
     * A micro-app page calls the app through CpDailyImpl: the user's info (once the me page
     * has loaded it), the tribe list, a fresh, another micro-app, a link collected on the stand-in, and a
     * file uploaded to the storage stand-in through UploadFileImpl.
     */
    @Test
    public void pageCallsAppThroughCpDailyImpl() throws Exception {
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(5)).getChildAt(0).performClick();
        // The "" default makes a missing key count as not yet loaded, so the wait lasts until a
        // non-empty user-info string is cached.
        assertTrue(Screens.until(() -> !CacheFactory.loadSpCache("login_userinfo", String.class, "").isEmpty()));
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);

        String user = H5Page.exec(page, "CpDailyImpl", "getUserInfo", "[]");
        // The answer must carry the logged-in user's display name.
        assertTrue(user, user.contains("许小舟"));

        H5Page.exec(page, "CpDailyImpl", "openTribeListView", "[]");
        assertEquals(TribeActivity.class.getName(), screens.awaitNext(page).getComponent().getClassName());
        H5Page.exec(page, "CpDailyImpl", "openFreshDetail", "[\"F100\"]");
        Intent fresh = screens.awaitNext(page);
        assertEquals(FreshDetailActivity.class.getName(), fresh.getComponent().getClassName());
        H5Page.exec(page, "CpDailyImpl", "openPhotoWall", "[[\"http://img.test/a.jpg\",\"http://img.test/b.jpg\"]]");
        // The photo-wall intent is launched so that its grid can be inspected.
        android.app.Activity wall = screens.launch(screens.awaitNext(page));
        android.widget.GridView grid = wall.findViewById(R.id.background_wall_grid);
        // Building the cell at position 1 checks that the second URL gets a visible image view.
        assertEquals(android.view.View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon_img).getVisibility());
        H5Page.exec(page, "CpDailyImpl", "openApp", "[{\"appId\":\"a_score\",\"name\":\"成绩查询\",\"openUrl\":\""
                + AppWorld.server().url() + "microapp/score.html\"}]");
        Intent app = screens.awaitNext(page);
        // openApp hands the given openUrl on as the "url" extra of the page it starts.
        assertEquals(AppWorld.server().url() + "microapp/score.html", app.getStringExtra("url"));

        String collected = H5Page.exec(page, "CpDailyImpl", "collectToCpdaily", "[{\"title\":\"开馆时间\",\"coverUrl\":\"c\","
                + "\"linkUrl\":\"l\",\"portraitUrl\":\"p\",\"displayName\":\"图书馆\"}]");
        assertTrue(collected, collected.contains("collected"));

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        // The plug-in takes a JSON array of local file paths, here with one entry.
        String uploaded = H5Page.exec(page, "CpDailyImpl", "uploadToOSS", "[\"" + photo.getPath() + "\"]");
        // The remote names are cut out of the callback string, from its first '[' to its last ']',
        // and parsed as a JSON array. Index 0 is the only file sent.
        String json = uploaded.substring(uploaded.indexOf('['), uploaded.lastIndexOf(']') + 1);
        String remote = new JSONArray(json).getString(0);
        // The server URL plus "oss" plus the remote name serves the stored bytes, which must equal
        // the ones written to the temp file.
        assertArrayEquals("jpeg bytes".getBytes(StandardCharsets.UTF_8), get(AppWorld.server().url() + "oss" + remote));
    }

    /**
     * Reads the whole body at the URL into a byte array; try-with-resources closes the stream on
     * success and on exception.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // With a non-empty buffer, read returns -1 at the end of the stream and otherwise at
            // least 1 byte, so "> 0" ends the loop exactly at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
