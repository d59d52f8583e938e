/*
 * Stand-in for the app's servers (see CampusServer): the customer-service (KF5) side. On the main
 * server, v3/kf5/addKf5Info registers the signed-in user with it. Under kf5/ (HttpUrlManger.kf5Url()
 * points there) it holds the help centre's questions, the attachments uploaded and the feedback
 * tickets each user created, answering in KF5's envelope {"code", "message", "data"}.
 */
package com.belnevia.solrifen.server;

import com.belnevia.solrifen.server.CampusServer.Reply;
import com.belnevia.solrifen.server.CampusServer.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FeedbackRoutes {

    /** A help-centre question and its answer (HTML). */
    public static class Post {
        public int id;
        public String title;
        public String content;
    }

    /** An uploaded file. */
    public static class Attachment {
        public String token;
        public String name;
        public long size;
        public transient byte[] bytes;
    }

    /** A feedback ticket. */
    public static class Ticket {
        public int id;
        public String userId;
        public String title;
        public String description;
        public Object custom_fields;
        public List<Attachment> attachments = new ArrayList<>();
        public long created_at;
    }

    /** User ids registered with the customer service, with their names. */
    public static final Map<String, String> KF5_USERS = new LinkedHashMap<>();
    public static final List<Post> POSTS = new ArrayList<>();
    public static final Map<String, Attachment> ATTACHMENTS = new LinkedHashMap<>();
    public static final List<Ticket> TICKETS = new ArrayList<>();

    private static final Gson GSON = new Gson();

    static {
        post("如何修改密码？", "<p>在“设置 - 修改密码”中按学校的说明修改。</p>");
        post("收不到验证码怎么办？", "<p>请确认手机号正确，60秒后可重新获取。</p>");
        post("如何切换身份？", "<p>在“设置 - 切换身份”中选择要使用的身份。</p>");
    }

    private FeedbackRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/kf5/addKf5Info", FeedbackRoutes::addKf5Info);
        s.route("kf5/posts", FeedbackRoutes::posts);
        s.route("kf5/posts/*", FeedbackRoutes::post);
        s.route("kf5/api/attachments", FeedbackRoutes::upload);
        s.route("kf5/api/requests", FeedbackRoutes::requests);
    }

    public static synchronized Post post(String title, String content) {
        Post p = new Post();
        p.id = POSTS.size() + 1;
        p.title = title;
        p.content = content;
        POSTS.add(p);
        return p;
    }

    private static Reply kf5(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return Reply.json(o.toString());
    }

    /** POST v3/kf5/addKf5Info {userId, name, phone, email}: registers the caller. */
    static Reply addKf5Info(Request r) {
        Map<String, String> b = ServerData.body(r);
        ServerData.Session s = ServerData.get().requireSession(r);
        if (!s.userId.equals(b.get("userId"))) {
            return ServerData.error(LoginRoutes.ERR_PARAM, "用户不一致");
        }
        synchronized (FeedbackRoutes.class) {
            KF5_USERS.put(s.userId, b.get("name"));
        }
        return ServerData.ok(null);
    }

    /** GET kf5/posts: the help centre's questions. */
    static synchronized Reply posts(Request r) {
        return kf5(0, "", POSTS);
    }

    /** GET kf5/posts/{id}: one question with its answer. */
    static synchronized Reply post(Request r) {
        String id = r.path.substring("kf5/posts/".length());
        for (Post p : POSTS) {
            if (String.valueOf(p.id).equals(id)) {
                return kf5(0, "", p);
            }
        }
        return kf5(1, "问题不存在", null);
    }

    /** The registered user the request is made for (header userId), or null. */
    private static String user(Request r) {
        String userId = r.headers.get("userid");
        return userId != null && KF5_USERS.containsKey(userId) ? userId : null;
    }

    /** POST kf5/api/attachments?name=: keeps the body as a file; data.attachments = [{token, name, size}]. */
    static synchronized Reply upload(Request r) {
        if (user(r) == null) {
            return kf5(1, "用户未登录客服", null);
        }
        byte[] bytes = r.bytes == null ? new byte[0] : r.bytes;
        String name = r.query.get("name");
        if (bytes.length == 0 || name == null || name.isEmpty()) {
            return kf5(1, "附件为空", null);
        }
        Attachment a = new Attachment();
        a.token = UUID.randomUUID().toString();
        a.name = name;
        a.size = bytes.length;
        a.bytes = bytes;
        ATTACHMENTS.put(a.token, a);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Attachment> list = new ArrayList<>();
        list.add(a);
        data.put("attachments", list);
        return kf5(0, "", data);
    }

    /**
     * POST kf5/api/requests {title, content, custom_fields, uploads}: creates the user's ticket
     * (data.request); GET lists the user's tickets, newest first (data.requests).
     */
    static synchronized Reply requests(Request r) {
        String userId = user(r);
        if (userId == null) {
            return kf5(1, "用户未登录客服", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if ("GET".equals(r.method)) {
            List<Ticket> mine = new ArrayList<>();
            for (Ticket t : TICKETS) {
                if (t.userId.equals(userId)) {
                    mine.add(0, t);
                }
            }
            data.put("requests", mine);
            return kf5(0, "", data);
        }
        Map<String, String> b = ServerData.body(r);
        String title = b.get("title");
        String content = b.get("content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return kf5(1, "标题和内容不能为空", null);
        }
        Ticket t = new Ticket();
        String uploads = b.get("uploads");
        if (uploads != null && !uploads.isEmpty()) {
            for (com.google.gson.JsonElement token : JsonParser.parseString(uploads).getAsJsonArray()) {
                Attachment a = ATTACHMENTS.get(token.getAsString());
                if (a == null) {
                    return kf5(1, "附件不存在", null);
                }
                t.attachments.add(a);
            }
        }
        t.id = TICKETS.size() + 1;
        t.userId = userId;
        t.title = title;
        t.description = content;
        String fields = b.get("custom_fields");
        t.custom_fields = fields == null || fields.isEmpty() ? new JsonArray() : JsonParser.parseString(fields);
        t.created_at = System.currentTimeMillis() / 1000;
        TICKETS.add(t);
        data.put("request", t);
        return kf5(0, "", data);
    }
}
