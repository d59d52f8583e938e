/*
 * Stand-in for the app's servers (see CampusServer): the start-page ad the main screen fetches
 * when it opens (v3/startImg, on the plain-HTTP path). Each school has at most one ad; the
 * request names the school in its tenantId header.
 */
package com.belnevia.solrifen.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRoutes {

    private static final Map<String, Map<String, Object>> ads = new HashMap<>();

    private AdRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/startImg", AdRoutes::startImg);
    }

    /** Holds the school's start-page ad, replacing its earlier one; a null image drops it. */
    public static synchronized void putStartAd(String tenantId, String id, String imgUrl, String linkUrl, int showTime) {
        if (imgUrl == null) {
            ads.remove(tenantId);
            return;
        }
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", id);
        ad.put("tenantId", tenantId);
        ad.put("imgUrl", imgUrl);
        ad.put("linkUrl", linkUrl);
        ad.put("showTime", showTime);
        ads.put(tenantId, ad);
    }

    /** GET v3/startImg: the ad of the school the tenantId header names; data null when it has none. */
    private static CampusServer.Reply startImg(CampusServer.Request r) {
        Map<String, Object> ad;
        synchronized (AdRoutes.class) {
            ad = ads.get(r.headers.get("tenantid"));
        }
        return ad == null ? CampusServer.Reply.json("{\"errCode\":0,\"errMsg\":\"\",\"data\":null}") : ServerData.ok(ad);
    }
}
