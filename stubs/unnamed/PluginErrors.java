// Stand-in for the reader plug-in SDK: the texts of its error codes.
package unnamed;

import android.util.SparseArray;

public class PluginErrors {
    public static final int NO_PLUGIN_FILE = 210;
    public static final int COPY_FAILED = 211;
    public static final int STORAGE_PERMISSION_DENIED = 217;
    public static final int NO_LAUNCH_ANIMATION = 219;

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(NO_PLUGIN_FILE, "没有可安装的插件文件");
        MESSAGES.put(COPY_FAILED, "插件文件复制失败");
        MESSAGES.put(STORAGE_PERMISSION_DENIED, "没有存储权限，无法安装插件");
        MESSAGES.put(NO_LAUNCH_ANIMATION, "启动动画资源缺失");
    }

    private PluginErrors() {
    }

    public static String getMessage(int code) {
        String msg = MESSAGES.get(code);
        return msg != null ? msg : "插件错误(" + code + ")";
    }
}
