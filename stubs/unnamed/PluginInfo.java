// Stand-in for the reader plug-in SDK: one installed plug-in (id, version, file).
package unnamed;

import java.io.File;

public class PluginInfo {
    private final String id;
    private final double version;
    private final File file;

    public PluginInfo(String id, double version, File file) {
        this.id = id;
        this.version = version;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    /** Installed at minVersion or later; with checkFile, its file must still be there. */
    public boolean isInstalled(double minVersion, boolean checkFile) {
        return version >= minVersion && (!checkFile || (file != null && file.isFile()));
    }
}
