package unnamed;

import com.module.basis.comm.ModuleCommImpl;

/**
 * jsTabPath is computed once, at class initialization, from ModuleCommImpl's JS file path plus
 * "/tab/".
 */
public class TabPaths {

    /**
     * TAB配置文件路径
     */
    public static final String jsTabPath = ModuleCommImpl.getInstance().getFileJsPath() + "/tab/";
}
