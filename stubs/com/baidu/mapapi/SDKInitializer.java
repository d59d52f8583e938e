// Stand-in for the Baidu map SDK's SDKInitializer: remembers the application context that the
// map stand-ins use to load marker bitmaps.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context != null) appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
