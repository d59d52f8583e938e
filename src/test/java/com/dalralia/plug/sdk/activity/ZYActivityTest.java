/*
 * Drives the reader plug-in end to end under Robolectric. A running-process list is set up so that
 * the application's onCreate takes its reader-process path, which must store the app's own package
 * in PluginConfig.hostPackageName. With storage denied, the host activity is built from its Intent
 * and an install is requested. The listener must stay silent until the permission result comes
 * back. Once storage is granted, the only outcome recorded is the missing plug-in file.
 */
package com.dalralia.plug.sdk.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.dalralia.plug.api.IreaderPlugApi;
import com.dalralia.plug.utils.PermissionUtils2;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PluginConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader plug-in: the application sets it up when it starts in the reader's process, its
 * host screen opens by its Intent,
 * and the install asked from there goes on once storage is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class ZYActivityTest {

    @Test
    public void hostScreenOpensAndTheInstallGoesOnOnceStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // The entry carries the current pid, so a lookup of this process in the running list
        // matches it.
        ActivityManager.RunningAppProcessInfo readerProcess = new ActivityManager.RunningAppProcessInfo(
                "com.chaozh.iReader.plug.sdk", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(readerProcess));
        // Cleared first, so the assertion below proves that this onCreate set the field and not an
        // earlier test in the same JVM.
        PluginConfig.hostPackageName = null;
        app.onCreate();
        assertEquals(app.getPackageName(), PluginConfig.hostPackageName);
        // Denied before the activity is built, so initPlugin cannot go ahead at once and has to
        // ask for storage.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ZYActivity reader = Robolectric.buildActivity(ZYActivity.class, new Intent(app, ZYActivity.class)).setup().get();
        // Searches the host screen's whole view tree for a view showing this title, so the screen
        // must have rendered its content.
        assertNotNull(SettingsTest.find(reader.getWindow().getDecorView(), "掌阅小说"));

        // Collects listener calls in order, so one check can tell "nothing yet" from "exactly one
        // call".
        final List<String> outcome = new ArrayList<>();
        IreaderPlugApi.initPlugin(reader, new IreaderPlugApi.OnPluginInstallListener() {
            @Override
            public void onInstall(boolean isNewInstall) {
                outcome.add("installed");
            }

            @Override
            public void onError(int errorCode, String msg) {
                outcome.add("error " + errorCode);
            }

            @Override
            public void onHasNoPluginFile() {
                outcome.add("no plug-in file");
            }
        }, null);
        // Still empty here: while storage is denied, the install waits for the permission result
        // instead of reporting anything.
        assertEquals(new ArrayList<String>(), outcome);
        // The request code of the prompt that initPlugin raised; passing it back is what routes
        // the result to the waiting install.
        int code = shadowOf(reader).getLastRequestedPermission().requestCode;

        // Granted in the shadow as well as in the result array, so the array and any live
        // permission check agree.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reader.onRequestPermissionsResult(code, PermissionUtils2.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With no plug-in file present, the resumed install ends in onHasNoPluginFile and in no
        // other callback.
        assertEquals("[no plug-in file]", outcome.toString());
    }
}
