/*
 * Tests the version row twice on one settings page: first with no newer release on the server,
 * then after SettingsRoutes.release publishes version code 2 with its notes and package bytes. The
 * first tap must store is_newest as true, keep the new-version badge hidden and show no dialog.
 * The second must store false, show the badge and show a dialog with the release notes. Accepting
 * that dialog downloads the package into the app's cache directory and starts an install Intent
 * for it, and the downloaded bytes are compared with those published.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.SettingsRoutes;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version row of settings: the newest version says so; a newer release is offered,
 * downloaded from the server and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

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
    public void newestStaysQuietAndANewReleaseIsDownloadedAndInstalled() throws Exception {
        LoggedInUser.logIn("温小岚", "blu");
        Activity settings = SettingsTest.open(screens);
        settings.findViewById(R.id.rl_version).performClick();
        // The test polls for the key's presence rather than its value, because the read below
        // falls back to false and only a stored key shows the check has ended.
        assertTrue(Screens.until(() -> SPCacheUtil.getSharedPreferences().contains("is_newest")));
        assertTrue(SPCacheUtil.getBoolean("is_newest", false));
        assertEquals(View.GONE, settings.findViewById(R.id.rl_version_new).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        byte[] apk = "package 1.1.0".getBytes(StandardCharsets.UTF_8);
        SettingsRoutes.release(2, "1.1.0", "修复问题", apk);
        settings.findViewById(R.id.rl_version).performClick();
        // The same page is reused, so this second check must see the release published just above.
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_version_new).getVisibility());
        assertFalse(SPCacheUtil.getBoolean("is_newest", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = screens.awaitNext(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name carries the version code 2 that was passed to release.
        assertEquals("update_2.apk", install.getData().getLastPathSegment());
        File downloaded = new File(FileUtils.getCacheDirectory(screens.app, true, true), "update_2.apk");
        // Reading the file back from the cache directory shows the download wrote exactly the
        // published bytes.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
