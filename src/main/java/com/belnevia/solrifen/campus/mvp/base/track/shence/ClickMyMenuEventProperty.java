/*
 * Records which menu on the my page was clicked, under the JSON key menuName. SHARE_CPDAILY is a
 * prepared value, the share-app menu name, that callers can pass in.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击我的页面菜单
 */
public class ClickMyMenuEventProperty extends BaseEventProperty {
    public static final String SHARE_CPDAILY = "分享应用";

    private final String menuName;

    public ClickMyMenuEventProperty(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("menuName", menuName);
    }
}
