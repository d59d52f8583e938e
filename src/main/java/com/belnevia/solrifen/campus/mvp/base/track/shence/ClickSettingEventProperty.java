/*
 * Records which settings menu item was clicked, emitted as the JSON key menuName, the same key the
 * my-page menu event uses.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击设置菜单
 */
public class ClickSettingEventProperty extends BaseEventProperty {
    private final String menuName;

    public ClickSettingEventProperty(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("menuName", menuName);
    }
}
