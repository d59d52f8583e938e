/*
 * Describes a banner click with five strings: banner name and id, position, and poster name and
 * id. All five are emitted as JSON keys of the same names.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 点击广告位
 */
public class ClickBannerEventProperty extends BaseEventProperty {
    private final String bannerName;
    private final String bannerId;
    private final String position;
    private final String posterName;
    private final String posterId;

    public ClickBannerEventProperty(String bannerName, String bannerId, String position, String posterName, String posterId) {
        this.bannerName = bannerName;
        this.bannerId = bannerId;
        this.position = position;
        this.posterName = posterName;
        this.posterId = posterId;
    }

    @Override
    public JSONObject toJsonObject() {
        // Keys and values must stay in matched pairs, because dropping one item shifts every later
        // value onto the wrong key.
        return build("bannerName", bannerName, "bannerId", bannerId, "position", position, "posterName", posterName, "posterId", posterId);
    }
}
