// Stand-in for the reader plug-in SDK: its settings shared by host and plug-in.
package unnamed;

public class PluginConfig {
    /** Package name of the app that hosts the plug-ins. */
    public static String hostPackageName;

    /** Folder (under the app's files) where installed plug-ins are kept. */
    public static final String INSTALL_DIR = "plugins";

    /** Folder in the app's assets that may ship plug-in files (<plugin id>.apk). */
    public static final String ASSET_DIR = "plugins";

    private PluginConfig() {
    }
}
