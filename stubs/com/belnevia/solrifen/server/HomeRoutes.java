/*
 * Stand-in for the app's servers (see CampusServer): what the main screen downloads. A school's
 * tab style package (its tenant info names it in appStyleResUrl) is served as the zip of the files
 * the server holds for that package, e.g. theme/conf.json and the tab icons.
 */
package com.belnevia.solrifen.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class HomeRoutes {

    /** Package name to its files (path inside the package to content). */
    private static final Map<String, Map<String, byte[]>> tabStyles = new LinkedHashMap<>();

    private HomeRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("tabstyle/*", HomeRoutes::tabStyle);
    }

    /** Holds a tab style package; its URL is base + "tabstyle/" + name + ".zip". */
    public static synchronized void putTabStyle(String name, Map<String, byte[]> files) {
        tabStyles.put(name, new LinkedHashMap<>(files));
    }

    private static CampusServer.Reply tabStyle(CampusServer.Request r) throws IOException {
        String name = r.path.substring("tabstyle/".length());
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        Map<String, byte[]> files;
        synchronized (HomeRoutes.class) {
            files = tabStyles.get(name);
        }
        if (files == null) {
            CampusServer.Reply reply = CampusServer.Reply.html("no such package");
            reply.status = 404;
            return reply;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        CampusServer.Reply reply = new CampusServer.Reply();
        reply.contentType = "application/zip";
        reply.bytes = bytes.toByteArray();
        return reply;
    }
}
