package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the settings the build puts into the application's manifest meta-data (client type,
 * stand-alone flag, tenant id, base URLs such as fsUrl, channel and app code).
 * All getters read the same meta-data bundle.
 */
public class AppConfigHelper {

    /**
     * The application's meta-data, or null when it has none or can't be read.
     */
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The raw value, which may be a String, Integer, Boolean or Float; null when missing.
     */
    public static Object getMetaDataValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        return bundle == null ? null : bundle.get(key);
    }

    /**
     * The value as a string (numbers are converted); null when missing.
     */
    public static String getMetaDataString(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * True for a boolean true or the text "true"; false otherwise, including when missing.
     */
    public static boolean getMetaDataBoolean(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public static String getConfig(Context context, String key) {
        return getMetaDataString(context, key);
    }

    public static String getConfigString(Context context, String key) {
        return getMetaDataString(context, key);
    }

    public static String getConfigValue(Context context, String key) {
        return getMetaDataString(context, key);
    }

    public static String getString(Context context, String key) {
        return getMetaDataString(context, key);
    }

    /**
     * The value as a string, or defaultValue when it is missing.
     */
    public static String getConfigStringOrDefault(Context context, String key, String defaultValue) {
        String value = getMetaDataString(context, key);
        return value == null ? defaultValue : value;
    }
}
