package unnamed;

import com.module.basis.comm.ModuleCommImpl;

/**
 * JS_TAB_PATH is computed once, at class initialization, from ModuleCommImpl's JS file path plus
 * "/tab/".
 */
public class TabPaths {

    /**
     * TAB配置文件路径
     */
    public static final String JS_TAB_PATH = ModuleCommImpl.getInstance().getFileJsPath() + "/tab/";
}
