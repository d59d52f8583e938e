// Stand-in for the reader plug-in SDK: the record of installed plug-ins, by id. A plug-in is the file
// <id>.apk (version 1) or <id>-<version>.apk in the install folder.
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();

    private PluginManager() {
    }

    public static synchronized PluginInfo getPlugin(String id) {
        return plugins.get(id);
    }

    public static synchronized List<PluginInfo> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    static synchronized void register(PluginInfo info) {
        plugins.put(info.getId(), info);
    }

    static File installDir(Context context) {
        return new File(context.getFilesDir(), PluginConfig.INSTALL_DIR);
    }

    /** The plug-in a file name stands for, or null when it is no plug-in file. */
    static PluginInfo fromFile(File file) {
        String name = file.getName();
        if (!name.endsWith(".apk")) return null;
        String base = name.substring(0, name.length() - 4);
        double version = 1;
        int dash = base.lastIndexOf('-');
        if (dash > 0) {
            try {
                version = Double.parseDouble(base.substring(dash + 1));
                base = base.substring(0, dash);
            } catch (NumberFormatException ignored) {
                // no version in the name
            }
        }
        return new PluginInfo(base, version, file);
    }

    /** Reads the install folder into the record. */
    static synchronized void load(Context context) {
        File[] files = installDir(context).listFiles();
        if (files == null) return;
        for (File f : files) {
            PluginInfo info = fromFile(f);
            if (info != null) register(info);
        }
    }
}
