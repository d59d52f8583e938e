/*
 * Stores per-item read flags and device strings in two separate private preference files, fetched
 * through the application context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.module.basis.util.ui.UIUtils;

public class ReadStateUtil {

    public static SharedPreferences getSharedPreferences() {
        return UIUtils.getContext().getSharedPreferences("info_read_state",
                Context.MODE_PRIVATE);
    }

    public static boolean saveReadFlag(String id, boolean flag) {
        // commit writes synchronously and returns whether the write succeeded.
        return getSharedPreferences().edit().putBoolean(id, flag).commit();
    }

    public static boolean contains(String id) {
        // Reports only whether the id has been stored, so an id saved with false still counts as
        // present.
        return getSharedPreferences().contains(id);
    }

    public static SharedPreferences getDeviceSharedPreferences() {
        return UIUtils.getContext().getSharedPreferences("device_state",
                Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value){
        // Also a synchronous commit that reports success, but into the device file.
        return getDeviceSharedPreferences().edit().putString(key,value).commit();
    }

    public static String getString(String key, String defaultValue) {
        String result = defaultValue;
        // Any exception, such as the key holding a non-string value, yields defaultValue.
        try {
            result = getDeviceSharedPreferences().getString(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }
}
