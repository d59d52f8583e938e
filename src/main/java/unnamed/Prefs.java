package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small values kept in the app's default shared preferences.
 */
public final class Prefs {

    private Prefs() {
    }

    /**
     * 0 when the key was never set.
     */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
