/*
 * Carries the latest version reported by the server and tells whether the installed build already
 * matches or exceeds it.
 */
package com.module.basis.update;

import com.module.basis.util.ui.UIUtils;

/**
 * 服务端返回的最新版本信息（JSON bean）
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    /**
     * 更新说明
     */
    public String content;

    /**
     * 当前安装的版本是否已是最新（服务端版本号不大于本地版本号）
     */
    public boolean isNewest() {
        // Example: server 12 against installed 12 gives true; if the installed code cannot be read
        // it counts as 0, so any positive server code gives false.
        return versionCode <= UIUtils.getAppVersion();
    }
}
