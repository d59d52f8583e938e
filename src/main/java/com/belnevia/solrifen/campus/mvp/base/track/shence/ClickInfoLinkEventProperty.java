/*
 * Records the title and link of a link clicked inside an information item, emitted as the JSON
 * keys title and link, with null turned into an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击资讯中的链接
 */
public class ClickInfoLinkEventProperty extends BaseEventProperty {
    private final String title;
    private final String link;

    public ClickInfoLinkEventProperty(String title, String link) {
        this.title = title;
        this.link = link;
    }

    @Override
    public JSONObject toJsonObject() {
        return build("title", title, "link", link);
    }
}
