/*
 * The first getInstance call makes the one instance over MyApplication.getApplication();
 * synchronized so that calls racing on first use share a single instance.
 */
package com.belnevia.solrifen.application;

import com.belnevia.solrifen.campus.application.MyApplication;

/** Holds the one LauncherApplication, over the running application. */
public final class LauncherApplication_ extends LauncherApplication {
    private static LauncherApplication_ instance;

    private LauncherApplication_() {
        super(MyApplication.getApplication());
    }

    public static synchronized LauncherApplication_ getInstance() {
        if (instance == null) {
            instance = new LauncherApplication_();
        }
        return instance;
    }
}
