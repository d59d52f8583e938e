package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folder: the external one when storage is mounted, else the internal one.
 */
public class CacheDirUtils {

    public static File getCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalCacheDir();
            if (external != null) {
                return external;
            }
        }
        return context.getCacheDir();
    }
}
