/*
 * Stand-in for the app's servers (see CampusServer) and for the object storage (OSS) that the app
 * uploads files to. v3/oss/config hands a logged-in caller the upload settings, whose endpoint is
 * this server's "oss" path; a PUT there (signed with the key pair handed out, as UploadFileImpl
 * signs it) keeps the file's bytes under its object key, and a GET serves them back. The app
 * sends the remote path ("/dir/name") on; url() turns it into the address the file is served at.
 */
package com.belnevia.solrifen.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UploadRoutes {

    public static final String BUCKET = "campus";
    public static final String DIR = "upload";
    public static final String ACCESS_KEY_ID = "campus-app";
    private static final String ACCESS_KEY_SECRET = Long.toHexString(new SecureRandom().nextLong());

    private static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** While set, the storage is down: every PUT gets HTTP 503 and nothing is kept. */
    public static volatile boolean down;

    /** Object key ("dir/name") to the file stored under it. */
    private static final Map<String, StoredFile> files = new LinkedHashMap<>();

    private UploadRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/oss/config", UploadRoutes::config);
        s.route("oss/*", UploadRoutes::object);
    }

    /** The address a remote path ("/dir/name") the upload gave is served at; other values as they are. */
    public static String url(CampusServer.Request r, String remotePath) {
        return remotePath != null && remotePath.startsWith("/") ? ServerData.base(r) + "oss" + remotePath : remotePath;
    }

    private static CampusServer.Reply config(CampusServer.Request r) {
        if (ServerData.get().session(r) == null) {
            return ServerData.reLogin();
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("endpoint", ServerData.base(r) + "oss");
        c.put("bucketName", BUCKET);
        c.put("dir", DIR);
        c.put("accessKeyId", ACCESS_KEY_ID);
        c.put("accessKeySecret", ACCESS_KEY_SECRET);
        return ServerData.ok(c);
    }

    private static CampusServer.Reply object(CampusServer.Request r) throws Exception {
        String key = r.path.substring("oss/".length());
        if ("PUT".equals(r.method)) {
            if (down) {
                return status(503, "ServiceUnavailable");
            }
            String contentType = r.headers.get("content-type");
            String token = r.headers.get("x-oss-security-token");
            String stringToSign = "PUT\n\n" + contentType + "\n" + r.headers.get("date") + "\n"
                    + (token == null ? "" : "x-oss-security-token:" + token + "\n") + "/" + BUCKET + "/" + key;
            if (!("OSS " + ACCESS_KEY_ID + ":" + sign(stringToSign)).equals(r.headers.get("authorization"))) {
                return status(403, "SignatureDoesNotMatch");
            }
            synchronized (UploadRoutes.class) {
                files.put(key, new StoredFile(contentType, r.bytes));
            }
            return status(200, "");
        }
        StoredFile f;
        synchronized (UploadRoutes.class) {
            f = files.get(key);
        }
        if (f == null) {
            return status(404, "NoSuchKey");
        }
        CampusServer.Reply reply = new CampusServer.Reply();
        reply.contentType = f.contentType == null ? "application/octet-stream" : f.contentType;
        reply.bytes = f.bytes;
        return reply;
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static CampusServer.Reply status(int status, String body) {
        CampusServer.Reply reply = CampusServer.Reply.html(body);
        reply.contentType = "text/plain;charset=UTF-8";
        reply.status = status;
        return reply;
    }
}
