/*
 * Lists pages with a fixed name each; createFragmentPageConfig builds a new FragmentPageConfig
 * from the given constant's name on every call and throws NullPointerException for a null
 * constant.
 */
package com.belnevia.solrifen.campus.fragment.base;

import com.module.basis.ui.fragment.impl.FragmentPageConfig;

/**
 * BaseHolderFragment 页面的配置，页面名用于页面统计
 */
public enum FragmentConfigEnum {
    me("我的"),
    news("资讯"),
    job("求职");

    private final String pageName;

    FragmentConfigEnum(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public static FragmentPageConfig createFragmentPageConfig(FragmentConfigEnum configEnum) {
        return new FragmentPageConfig(configEnum.getPageName());
    }
}
