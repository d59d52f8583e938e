// Stand-in for Stetho (a developer debug bridge to desktop Chrome; a device/dev-tool part, not
// available here): initialising it only records that it was asked for.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    private static boolean initialized;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        initialized = context != null;
    }
}
