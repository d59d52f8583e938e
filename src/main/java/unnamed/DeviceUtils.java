package unnamed;

import android.os.Build;

/** The platform's API level. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
