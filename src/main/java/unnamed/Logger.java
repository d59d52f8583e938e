package unnamed;

import com.module.basis.util.log.LogUtil;

/**
 * Tagged logging. Each line goes to the basis LogUtil as "tag: message", so LogUtil's switch
 * decides whether it is written.
 */
public class Logger {

    public static void d(String tag, String msg) {
        LogUtil.d(format(tag, msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(format(tag, msg));
    }

    public static void e(String tag, String msg) {
        LogUtil.e(format(tag, msg));
    }

    private static String format(String tag, String msg) {
        return tag + ": " + msg;
    }
}
