package com.belnevia.solrifen;

import android.Manifest;
import android.app.Application;

import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.server.CampusServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command and the tests share: the server stand-in (one per JVM, since the app
 * reads its base URL once) and waiting until the app's background work and main looper settle.
 */
public final class AppWorld {

    private static CampusServer server;

    private AppWorld() {
    }

    public static synchronized CampusServer server() {
        if (server == null) {
            try {
                server = new CampusServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: a test class with its own @Config runs in another sandbox, whose
        // own server points the (JVM-wide) property elsewhere.
        System.setProperty(HttpUrlManger.PROP_SERVER_URL, server.url());
        System.setProperty(HttpUrlManger.PROP_IMAGE_URL, server.url() + "oss");
        return server;
    }

    public static void grantStorage(Application app) {
        server();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper for about four seconds of app time (so delayed posts run), giving
     * background threads real time to post their results.
     */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
