// Stand-in for the reader plug-in SDK: installs the plug-in files shipped in the app's assets
// (assets/plugins/<id>[-<version>].apk) by copying them into the install folder and recording
// them. The outcome goes to the install listener of the plug-in API: onInstall(new or not), or
// onHasNoPluginFile when no file is shipped, or onError when a copy fails.
package unnamed;

import android.app.Activity;

import com.dalralia.plug.api.IreaderPlugApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginInstaller {

    public void install(Activity activity) {
        IreaderPlugApi.installing = true;
        try {
            String[] names;
            try {
                names = activity.getAssets().list(PluginConfig.ASSET_DIR);
            } catch (IOException e) {
                names = null;
            }
            boolean any = false;
            boolean isNew = false;
            File dir = PluginManager.installDir(activity);
            if (names != null) {
                for (String name : names) {
                    if (!name.endsWith(".apk")) continue;
                    any = true;
                    File target = new File(dir, name);
                    if (target.isFile()) {
                        PluginInfo info = PluginManager.fromFile(target);
                        if (info != null) PluginManager.register(info);
                        continue;
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        error(PluginErrors.COPY_FAILED);
                        return;
                    }
                    try (InputStream in = activity.getAssets().open(PluginConfig.ASSET_DIR + "/" + name);
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    } catch (IOException e) {
                        PluginLog.e("copy " + name, e);
                        target.delete();
                        error(PluginErrors.COPY_FAILED);
                        return;
                    }
                    PluginInfo info = PluginManager.fromFile(target);
                    if (info != null) PluginManager.register(info);
                    isNew = true;
                }
            }
            if (!any) {
                PluginLog.d("no plugin file to install");
                if (IreaderPlugApi.installListener != null) IreaderPlugApi.installListener.onHasNoPluginFile();
            } else if (IreaderPlugApi.installListener != null) {
                IreaderPlugApi.installListener.onInstall(isNew);
            }
        } finally {
            IreaderPlugApi.installing = false;
        }
    }

    private static void error(int code) {
        if (IreaderPlugApi.installListener != null) {
            IreaderPlugApi.installListener.onError(code, PluginErrors.getMessage(code));
        }
    }
}
