/*
 * Mirrors the JSON shape of the style pack: two colour strings plus a list of TabRes, one per
 * bottom tab.
 */
package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 底部标签样式包（theme/conf.json）的内容：文字颜色和每个标签的名称与图标文件。
 */
public class TabResBean {

    public String textColor;
    public String selectTextColor;
    public List<TabRes> tabs;

    public static class TabRes {
        public String name;
        public String icon;
        public String selectIcon;
    }
}
