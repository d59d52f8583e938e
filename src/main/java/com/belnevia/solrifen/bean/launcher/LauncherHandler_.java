/*
 * Each call returns a new LauncherHandler; the context passed in is not used.
 */
package com.belnevia.solrifen.bean.launcher;

import android.content.Context;

/** Makes the LauncherHandler for a screen. */
public final class LauncherHandler_ extends LauncherHandler {
    private LauncherHandler_() {
    }

    public static LauncherHandler_ getInstance_(Context context) {
        return new LauncherHandler_();
    }
}
