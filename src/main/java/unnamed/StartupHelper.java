package unnamed;

import android.app.Application;

/**
 * First step of the app start (MyApplication.initApp), before the SDKs. No part of the app
 * says what this step set up, so it sets up nothing.
 */
public class StartupHelper {

    public static void init(Application application) {
    }
}
