// Stand-in for the reader plug-in SDK: set up in the host's main process (attach, then init).
package unnamed;

import android.app.Application;
import android.content.Context;

public class PluginRuntime {
    private static Application application;
    private static Context baseContext;
    private static boolean initialized;

    private PluginRuntime() {
    }

    public static void attach(Application app, Context context) {
        application = app;
        baseContext = context;
    }

    /** Reads the installed plug-ins. */
    public static void init(Application app) {
        if (application == null) application = app;
        PluginManager.load(app);
        initialized = true;
        PluginLog.d("runtime ready, plugins=" + PluginManager.getPlugins().size());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Application getApplication() {
        return application;
    }
}
