/*
 * Tests the Welcome screen's start-up. It asks for storage through PermissionActivity, copies the
 * JS assets into files/js while recording the app's version code, then opens the login or the home
 * screen. Activities are built straight from Robolectric controllers and kept in `opened`, so
 * tearDown can pause, stop and destroy every one. setUp clears preference_configs and deletes the
 * js folder, so each test starts from a first install. answer plays the user's reply by setting
 * the rationale flag and calling onRequestPermissionsResult directly. Because setup() resumes an
 * activity at once, a permission screen is taken from the started intents right after launch.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.widget.utils.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private File js;
    /**
     * Every controller launched in a test, so tearDown can end each activity's lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppWorld.server();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the cleared preferences are in place before any activity
        // reads them.
        prefs().edit().clear().commit();
        js = new File(app.getFilesDir(), "js");
        // The recursive delete makes any file found later the product of a copy in this test.
        delete(js);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Storage allowed -> JS assets copied (project zip unpacked), js_version stored, new user sent to login; denied -> the screen closes. */
    @Test
    public void welcomeCopiesJsAndOpensLoginOrClosesWhenStorageDenied() {
        // With storage denied, the first launch has to open the permission screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity refused = launch();
        // A denial that may be asked again makes the Welcome screen close.
        answer(permissionScreen(), false, true);
        assertTrue(refused.isFinishing());

        launch();
        PermissionActivity ask = permissionScreen();
        // asked before, so the reason comes first
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's click posted, which brings up the new request.
        ShadowLooper.idleMainLooper();
        answer(ask, true, false);
        AppWorld.settle();
        // The version code, as a string, is stored both in the preference and in the js_config
        // file.
        String version = String.valueOf(versionCode());
        assertEquals(version, prefs().getString("js_version", null));
        assertEquals(version, FileUtils.readFile(new File(js, "js_config").getPath()));
        assertTrue(new File(js, "common/common.js").isFile());
        assertTrue(new File(js, "jquery.mobile/mobile.css").isFile());
        assertTrue(new File(js, "plugin.apis/plugin.apis.js").isFile());
        assertTrue(new File(js, "project/index.html").isFile());
        // The project zip is unpacked and then removed, so only its contents remain.
        assertFalse(new File(js, "project/cpdaily.zip").exists());
        // preference_configs was cleared, so there is no user and the next screen is the
        // multi-login fragment in ContainerActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MultiLoginFragment.class.getName(), next.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
    }

    /** "Don't ask again": the screen stays with a dialog whose OK opens the app's settings page and closes it. */
    @Test
    public void permanentDenialLeadsToSettings() {
        WelcomeActivity welcome = launch();
        // A denial with the rationale flag false reads as "don't ask again". The screen then stays
        // open and shows a dialog instead of closing.
        answer(permissionScreen(), false, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(welcome.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /** A restart on the same version keeps the copied files; after an upgrade they are copied again. */
    @Test
    public void jsCopiedAgainOnlyWhenVersionChanges() throws IOException {
        // With storage granted up front, launch copies straight away without a permission screen.
        AppWorld.grantStorage(app);
        launch();
        AppWorld.settle();
        File common = new File(js, "common/common.js");
        // common.js is deleted as a marker: it only comes back if the copy runs again.
        assertTrue(common.delete());

        // A stored user id and tenant id make the next start go to HomeActivity rather than the
        // login.
        prefs().edit().putString("user_id", "u1").putString("tenant_id", "t1").commit();
        launch();
        AppWorld.settle();
        assertFalse(common.exists());
        assertEquals(HomeActivity.class.getName(), latestStarted().getComponent().getClassName());

        // The stored JS version, the js_config content and the version name are all set back, as
        // after an upgrade, so the copy runs again and restores common.js.
        prefs().edit().putString("js_version", "0").putString("app_version_name", "0.9").commit();
        try (FileWriter w = new FileWriter(new File(js, "js_config"))) {
            w.write("0");
        }
        launch();
        AppWorld.settle();
        assertTrue(common.isFile());
        assertEquals(String.valueOf(versionCode()), prefs().getString("js_version", null));
    }

    /** Back on the Welcome screen closes it (bootGuide 8). */
    @Test
    public void backClosesWelcome() {
        WelcomeActivity welcome = launch();
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
    }

    private WelcomeActivity launch() {
        // setup() takes the activity through create, start and resume, so the Welcome screen's
        // start-up work has run when this returns.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** The permission screen that the Welcome screen opened. */
    private PermissionActivity permissionScreen() {
        // getNextStartedActivity consumes the intent, so each call sees a screen started after the
        // ones already read.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
    }

    /** The user answers the storage request: allows, or says no (maybe with "don't ask again"). */
    private void answer(PermissionActivity activity, boolean allow, boolean askAgainLater) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission gets the same result, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // Granting in the shadow app too makes later permission checks agree with the result
            // passed in.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // The rationale flag is what tells the two denials apart: true may be asked again,
            // false means "don't ask again".
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], askAgainLater);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // PermissionActivity must finish after any answer, allowed or denied.
        assertTrue(activity.isFinishing());
    }

    /** The activity started last; the earlier ones are dropped. */
    private Intent latestStarted() {
        Intent latest = shadowOf(app).getNextStartedActivity();
        // Clearing drops the older started intents that getNextStartedActivity did not consume.
        shadowOf(app).clearNextStartedActivities();
        return latest;
    }

    private int versionCode() {
        try {
            // The app's own package is always installed, so NameNotFoundException is rethrown
            // unchecked rather than handled.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("preference_configs", 0);
    }

    private static void delete(File f) {
        // listFiles is null for a plain file or a missing path. Children are deleted first because
        // a non-empty directory cannot be deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
