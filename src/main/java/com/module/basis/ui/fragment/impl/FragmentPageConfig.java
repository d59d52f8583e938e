/*
 * Plain holder for one page name, set by the constructor and read or changed through the public
 * field.
 */
package com.module.basis.ui.fragment.impl;

/**
 * BaseHolderFragment 页面的配置
 */
public class FragmentPageConfig {
    /**
     * 页面名，用于页面统计
     */
    public String pageName;

    public FragmentPageConfig(String pageName) {
        this.pageName = pageName;
    }
}
