// Stand-in for the reader plug-in SDK: set up in the host's main process (attach, then init,
// which reads the installed plug-ins).
package unnamed;

import android.app.Application;
import android.content.Context;

public class PluginRuntime {

    private PluginRuntime() {
    }

    public static void attach(Application app, Context context) {
    }

    /** Reads the installed plug-ins. */
    public static void init(Application app) {
        PluginManager.load(app);
        PluginLog.d("runtime ready, plugins=" + PluginManager.getPlugins().size());
    }
}
