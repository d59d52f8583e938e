/*
 * Stand-in for the app's servers (see CampusServer): the paths behind the settings page's version
 * row. The releases of the app it holds (the installed one, 1 "1.0.0", to begin with), the newest
 * of them offered to a version check, and each release's package to download.
 */
package com.belnevia.solrifen.server;

import com.belnevia.solrifen.server.CampusServer.Reply;
import com.belnevia.solrifen.server.CampusServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class SettingsRoutes {

    /** A release: its number, name, what is new, and its package. */
    public static class Release {
        public int versionCode;
        public String versionName;
        public String content;
        public byte[] apk;
    }

    private static final TreeMap<Integer, Release> RELEASES = new TreeMap<>();

    static {
        release(1, "1.0.0", "首个版本", "package 1.0.0".getBytes(StandardCharsets.UTF_8));
    }

    private SettingsRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/version/check", SettingsRoutes::versionCheck);
        s.route("v3/version/package/*", SettingsRoutes::versionPackage);
    }

    /** Publishes a release of the app. */
    public static synchronized Release release(int versionCode, String versionName, String content, byte[] apk) {
        Release r = new Release();
        r.versionCode = versionCode;
        r.versionName = versionName;
        r.content = content;
        r.apk = apk;
        RELEASES.put(versionCode, r);
        return r;
    }

    /** GET v3/version/check?deviceType=ANDROID&...: the newest release and where to download it. */
    static synchronized Reply versionCheck(Request r) {
        if (!"ANDROID".equals(r.query.get("deviceType"))) {
            return ServerData.error(LoginRoutes.ERR_PARAM, "不支持的设备类型");
        }
        Release newest = RELEASES.lastEntry().getValue();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("versionCode", newest.versionCode);
        out.put("versionName", newest.versionName);
        out.put("content", newest.content);
        out.put("downloadUrl", ServerData.base(r) + "v3/version/package/" + newest.versionCode + ".apk");
        return ServerData.ok(out);
    }

    /** GET v3/version/package/{versionCode}.apk: that release's package. */
    static synchronized Reply versionPackage(Request r) {
        String name = r.path.substring("v3/version/package/".length()).replace(".apk", "");
        Release release = name.matches("\\d+") ? RELEASES.get(Integer.valueOf(name)) : null;
        Reply reply = new Reply();
        if (release == null) {
            reply.status = 404;
            return reply;
        }
        reply.contentType = "application/vnd.android.package-archive";
        reply.bytes = release.apk;
        return reply;
    }
}
