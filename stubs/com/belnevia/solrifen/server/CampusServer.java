/*
 * Stand-in for the app's servers, which can't be had here. A real HTTP server on a loopback port
 * that keeps its data in memory (schools, accounts, sessions, the SMS codes it issued, ...) and
 * answers each path the app calls from what it was sent and what it holds, in the envelopes the
 * app parses. The start command and the tests run it and point the app's base-URL settings at it.
 */
package com.belnevia.solrifen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CampusServer {

    /** One request as the handlers see it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body;
        /** The body as sent (a binary call, an upload). */
        public byte[] bytes;
    }

    /** One answer: a status, a content type and a body. */
    public static class Reply {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public String body = "";
        /** A binary body (a download); when set, it is sent instead of body. */
        public byte[] bytes;
        public Map<String, String> headers = new LinkedHashMap<>();

        public static Reply json(String body) {
            Reply r = new Reply();
            r.body = body;
            return r;
        }

        public static Reply html(String body) {
            Reply r = json(body);
            r.contentType = "text/html;charset=UTF-8";
            return r;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Thrown by ServerData.requireSession: the call needs a session the server does not hold. */
    public static final class ReLogin extends RuntimeException {
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Registers a handler for a path (no leading slash), or for a prefix ending in "*". */
    public CampusServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    public CampusServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        LoginRoutes.install(this);
        MeRoutes.install(this);
        UserRoutes.install(this);
        HomeRoutes.install(this);
        AdRoutes.install(this);
        UploadRoutes.install(this);
        TaoRoutes.install(this);
        MakerRoutes.install(this);
        ImRoutes.install(this);
        SccRoutes.install(this);
        AccountRoutes.install(this);
        CircleRoutes.install(this);
        AppRoutes.install(this);
        NewsRoutes.install(this);
        SettingsRoutes.install(this);
        FeedbackRoutes.install(this);
        JobRoutes.install(this);
        TaskRoutes.install(this);
        server.start();
        return this;
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
            req.headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        req.bytes = read(ex.getRequestBody());
        req.body = new String(req.bytes, StandardCharsets.UTF_8);
        Reply reply;
        Handler h = find(req.path);
        try {
            if (h == null) {
                reply = Reply.json("{\"errCode\":\"404\",\"errMsg\":\"no such path: " + req.path + "\"}");
                reply.status = 404;
            } else {
                reply = h.handle(req);
            }
        } catch (ReLogin e) {
            reply = ServerData.reLogin();
        } catch (Exception e) {
            reply = Reply.json("{\"errCode\":\"500\",\"errMsg\":\"" + e + "\"}");
            reply.status = 500;
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(e.getKey(), e.getValue());
        }
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
