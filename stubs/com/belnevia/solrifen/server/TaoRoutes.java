/*
 * Stand-in for the app's servers (see CampusServer): the second-hand market ("今日淘", v3/tao).
 * The categories, the items each user publishes (listed per school, newest publish or pin first,
 * paged by the publicTimestamp cursor, filtered by category or title), their likes and comments,
 * the owner's edit / relist / off-shelf / pin (paid in the coins MeRoutes keeps) / delete, the
 * sync-to-circle chances, and the posters a banner names (a school's market banner, the services
 * banner).
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaoRoutes {

    /** Coins a pin costs. */
    public static final int POLISH_COST = 6;
    /** Sync-to-circle chances a user starts with. */
    public static final int SYNC_CHANCES = 3;

    /** One item on sale. status: SHELVES or OUT_SHELVES. */
    public static class Item {
        public String wid;
        public String ownerId;
        public String tenantId;
        public String title;
        public String descr;
        public String price;
        public String oldPrice;
        public String imgUrls;
        public String videoUrl;
        public String categoryId;
        public String status = "SHELVES";
        public long publicTimestamp;
        public int readNum;
        public final Set<String> likers = new LinkedHashSet<>();
    }

    /** A comment on an item; a reply names the commenter it answers. */
    public static class Comment {
        public String id;
        public String wid;
        public String commenterId;
        public String commenteeId;
        public String content;
        public String imgUrl;
        public long timeValue;
    }

    private static final Map<String, String> categories = new LinkedHashMap<>();
    public static final Map<String, Item> items = new LinkedHashMap<>();
    public static final Map<String, Comment> comments = new LinkedHashMap<>();
    /** posterId to its posters (posterName, descr, imgUrl, linkUrl). */
    public static final Map<String, List<Map<String, Object>>> posters = new HashMap<>();
    private static final Map<String, Integer> syncUsed = new HashMap<>();
    private static long clock;
    private static int nextId;

    static {
        String[][] seed = {{"1", "数码"}, {"2", "书籍"}, {"3", "服饰"}, {"4", "生活"}, {"5", "运动"},
                {"6", "美妆"}, {"7", "乐器"}, {"8", "票券"}, {"9", "代步"}, {"10", "其他"}};
        for (String[] c : seed) {
            categories.put(c[0], c[1]);
        }
    }

    private TaoRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/tao/category", TaoRoutes::category);
        s.route("v3/tao/getTaoList", r -> list(r, false));
        s.route("v3/tao/getMyTaoList", r -> list(r, true));
        s.route("v3/tao/getTao/*", TaoRoutes::detail);
        s.route("v3/tao/like", TaoRoutes::like);
        s.route("v3/tao/getLikeList/*", TaoRoutes::likers);
        s.route("v3/tao/getCommentList/*", TaoRoutes::comments);
        s.route("v3/tao/publishTaoComment", r -> comment(r, false));
        s.route("v3/tao/replyTaoComment", r -> comment(r, true));
        s.route("v3/tao/delComment", TaoRoutes::delComment);
        s.route("v3/tao/publish", r -> save(r, false));
        s.route("v3/tao/update", r -> save(r, true));
        s.route("v3/tao/updateTaoStatus", TaoRoutes::status);
        s.route("v3/tao/polishTao", TaoRoutes::polish);
        s.route("v3/tao/delTao", TaoRoutes::delete);
        s.route("v3/tao/publish/setup", TaoRoutes::setup);
        s.route("v3/posters", TaoRoutes::posters);
    }

    /** A time after every one handed out before: publishing order, also within one millisecond. */
    static synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    // ---- routes ----

    private static CampusServer.Reply category(CampusServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : categories.entrySet()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", e.getKey());
            c.put("categoryName", e.getValue());
            out.add(c);
        }
        return ServerData.ok(out);
    }

    /** GET getTaoList / getMyTaoList?limits&timeValue[&title&categoryId]: newest first, before the cursor. */
    private static CampusServer.Reply list(CampusServer.Request r, boolean mine) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String title = r.query.get("title");
        String categoryId = r.query.get("categoryId");
        long cursor = number(r.query.get("timeValue"));
        int limit = (int) number(r.query.get("limits"));
        String tenantId = tenantOf(session.userId);
        synchronized (TaoRoutes.class) {
            List<Item> found = new ArrayList<>();
            for (Item i : items.values()) {
                boolean shown = mine ? i.ownerId.equals(session.userId)
                        : "SHELVES".equals(i.status) && i.tenantId.equals(tenantId);
                if (shown && (cursor <= 0 || i.publicTimestamp < cursor)
                        && (title == null || i.title.contains(title))
                        && (categoryId == null || categoryId.equals(i.categoryId))) {
                    found.add(i);
                }
            }
            found.sort((a, b) -> Long.compare(b.publicTimestamp, a.publicTimestamp));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Item i : found.subList(0, Math.min(limit <= 0 ? found.size() : limit, found.size()))) {
                out.add(json(r, i, session.userId));
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply detail(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (TaoRoutes.class) {
            Item i = items.get(last(r.path));
            if (i == null) {
                return ServerData.error(6100, "商品不存在");
            }
            if (!i.tenantId.equals(tenantOf(session.userId))) {
                return ServerData.error(6111, "该商品不在本校售卖哦");
            }
            if (!i.ownerId.equals(session.userId)) {
                i.readNum++;
            }
            return ServerData.ok(json(r, i, session.userId));
        }
    }

    /** POST like {taoId, toggle: DO|UNDO}. */
    private static CampusServer.Reply like(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (TaoRoutes.class) {
            Item i = items.get(b.get("taoId"));
            if (i == null) {
                return ServerData.error(6100, "商品不存在");
            }
            if ("DO".equals(b.get("toggle"))) {
                i.likers.add(session.userId);
            } else if ("UNDO".equals(b.get("toggle"))) {
                i.likers.remove(session.userId);
            } else {
                return ServerData.error(400, "toggle must be DO or UNDO");
            }
            return ServerData.ok(null);
        }
    }

    /** GET getLikeList/{taoId}?limits&offset: the likers, latest first. */
    private static CampusServer.Reply likers(CampusServer.Request r) {
        synchronized (TaoRoutes.class) {
            Item i = items.get(last(r.path));
            if (i == null) {
                return ServerData.error(6100, "商品不存在");
            }
            List<String> ids = new ArrayList<>(i.likers);
            java.util.Collections.reverse(ids);
            return ServerData.ok(page(users(ids), (int) number(r.query.get("offset")), (int) number(r.query.get("limits"))));
        }
    }

    /** GET getCommentList/{taoId}?limits&newestTimeValue: newest first, older than the cursor. */
    private static CampusServer.Reply comments(CampusServer.Request r) {
        String wid = last(r.path);
        long cursor = number(r.query.get("newestTimeValue"));
        int limit = (int) number(r.query.get("limits"));
        synchronized (TaoRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Comment> all = new ArrayList<>(comments.values());
            for (int k = all.size() - 1; k >= 0 && (limit <= 0 || out.size() < limit); k--) {
                Comment c = all.get(k);
                if (c.wid.equals(wid) && (cursor <= 0 || c.timeValue < cursor)) {
                    out.add(commentJson(c));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** POST publishTaoComment {taoId, content, imgUrls} or replyTaoComment {commentId, content, imgUrls}. */
    private static CampusServer.Reply comment(CampusServer.Request r, boolean reply) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (TaoRoutes.class) {
            Comment c = new Comment();
            if (reply) {
                Comment to = comments.get(b.get("commentId"));
                if (to == null) {
                    return ServerData.error(6101, "评论不存在");
                }
                c.wid = to.wid;
                c.commenteeId = to.commenterId;
            } else {
                c.wid = b.get("taoId");
            }
            if (!items.containsKey(c.wid)) {
                return ServerData.error(6100, "商品不存在");
            }
            if (blank(b.get("content")) && blank(b.get("imgUrls"))) {
                return ServerData.error(400, "评论内容不能为空");
            }
            c.id = newId("C");
            c.commenterId = session.userId;
            c.content = b.get("content");
            c.imgUrl = blank(b.get("imgUrls")) ? null : b.get("imgUrls");
            c.timeValue = now();
            comments.put(c.id, c);
            return ServerData.ok(idOf(c.id));
        }
    }

    /** POST delComment {commentId}: its writer or the item's owner. */
    private static CampusServer.Reply delComment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String id = ServerData.body(r).get("commentId");
        synchronized (TaoRoutes.class) {
            Comment c = comments.get(id);
            if (c == null) {
                return ServerData.error(6101, "评论不存在");
            }
            Item i = items.get(c.wid);
            if (!c.commenterId.equals(session.userId) && (i == null || !i.ownerId.equals(session.userId))) {
                return ServerData.error(403, "只能删除自己的评论");
            }
            comments.remove(id);
            return ServerData.ok(idOf(id));
        }
    }

    /** POST publish, or update {wid, isRedistribution}: title, descr, price, oldPrice, imgUrls, videoUrl, categoryId, isSync. */
    private static CampusServer.Reply save(CampusServer.Request r, boolean update) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        if (blank(b.get("title")) || blank(b.get("price"))) {
            return ServerData.error(400, "标题和价格不能为空");
        }
        if (blank(b.get("imgUrls")) && blank(b.get("videoUrl"))) {
            return ServerData.error(400, "请至少上传一张图片或视频");
        }
        synchronized (TaoRoutes.class) {
            if (!categories.containsKey(b.get("categoryId"))) {
                return ServerData.error(400, "分类不存在");
            }
            Item i;
            if (update) {
                i = items.get(b.get("wid"));
                if (i == null || !i.ownerId.equals(session.userId)) {
                    return ServerData.error(6100, "商品不存在");
                }
                if ("true".equals(b.get("isRedistribution"))) {
                    i.status = "SHELVES";
                    i.publicTimestamp = now();
                }
            } else {
                i = new Item();
                i.wid = newId("T");
                i.ownerId = session.userId;
                i.tenantId = tenantOf(session.userId);
                i.publicTimestamp = now();
                items.put(i.wid, i);
            }
            i.title = b.get("title");
            i.descr = b.get("descr");
            i.price = b.get("price");
            i.oldPrice = b.get("oldPrice");
            i.imgUrls = b.get("imgUrls");
            i.videoUrl = b.get("videoUrl");
            i.categoryId = b.get("categoryId");
            if ("true".equals(b.get("isSync")) && syncLeft(session.userId) > 0) {
                syncUsed.put(session.userId, SYNC_CHANCES - syncLeft(session.userId) + 1);
            }
            return ServerData.ok(idOf(i.wid));
        }
    }

    /** POST updateTaoStatus {wid, status}. */
    private static CampusServer.Reply status(CampusServer.Request r) {
        Map<String, String> b = ServerData.body(r);
        if (!"SHELVES".equals(b.get("status")) && !"OUT_SHELVES".equals(b.get("status"))) {
            return ServerData.error(400, "status must be SHELVES or OUT_SHELVES");
        }
        return owned(r, b, i -> {
            i.status = b.get("status");
            return ServerData.ok(null);
        });
    }

    /** POST polishTao {wid, isCost}: back to the top of the feed for POLISH_COST coins. */
    private static CampusServer.Reply polish(CampusServer.Request r) {
        Map<String, String> b = ServerData.body(r);
        return owned(r, b, i -> {
            if (!"SHELVES".equals(i.status)) {
                return ServerData.error(6102, "商品已下架");
            }
            synchronized (MeRoutes.class) {
                MeRoutes.Profile p = MeRoutes.profileOf(i.ownerId);
                if (p.score < POLISH_COST) {
                    return ServerData.error(6103, "今币不足");
                }
                p.score -= POLISH_COST;
            }
            i.publicTimestamp = now();
            return ServerData.ok(null);
        });
    }

    /** POST delTao {wid}: the item and its comments go. */
    private static CampusServer.Reply delete(CampusServer.Request r) {
        Map<String, String> b = ServerData.body(r);
        return owned(r, b, i -> {
            items.remove(i.wid);
            comments.values().removeIf(c -> c.wid.equals(i.wid));
            return ServerData.ok(idOf(i.wid));
        });
    }

    private static CampusServer.Reply setup(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("isOpen", true);
        synchronized (TaoRoutes.class) {
            out.put("count", syncLeft(session.userId));
        }
        return ServerData.ok(out);
    }

    private static CampusServer.Reply posters(CampusServer.Request r) {
        synchronized (TaoRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> list = posters.get(r.query.get("posterId"));
            for (Map<String, Object> p : list == null ? new ArrayList<Map<String, Object>>() : list) {
                Map<String, Object> poster = new LinkedHashMap<>(p);
                for (String key : new String[]{"imgUrl", "linkUrl"}) {
                    Object url = poster.get(key);
                    if (url != null && !String.valueOf(url).startsWith("http")) {
                        poster.put(key, ServerData.base(r) + url);
                    }
                }
                out.add(poster);
            }
            return ServerData.ok(out);
        }
    }

    // ---- helpers ----

    private interface ItemAction {
        CampusServer.Reply apply(Item item);
    }

    /** Runs the action on the caller's own item named by the body's wid. */
    private static CampusServer.Reply owned(CampusServer.Request r, Map<String, String> b, ItemAction action) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (TaoRoutes.class) {
            Item i = items.get(b.get("wid"));
            if (i == null) {
                return ServerData.error(6100, "商品不存在");
            }
            if (!i.ownerId.equals(session.userId)) {
                return ServerData.error(403, "不是你的商品");
            }
            return action.apply(i);
        }
    }

    private static Map<String, Object> json(CampusServer.Request r, Item i, String viewerId) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("wid", i.wid);
        t.put("title", i.title);
        t.put("descr", i.descr);
        t.put("price", i.price);
        t.put("oldPrice", i.oldPrice);
        t.put("imgUrls", i.imgUrls);
        t.put("videoUrl", i.videoUrl);
        t.put("status", i.status);
        t.put("isLike", i.likers.contains(viewerId));
        t.put("likeNum", i.likers.size());
        t.put("readNum", i.readNum);
        int n = 0;
        for (Comment c : comments.values()) {
            n += c.wid.equals(i.wid) ? 1 : 0;
        }
        t.put("commentNum", n);
        t.put("publicTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(i.publicTimestamp)));
        t.put("publicTimestamp", i.publicTimestamp);
        t.put("cUser", user(i.ownerId));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", i.categoryId);
        c.put("categoryName", categories.get(i.categoryId));
        t.put("category", c);
        return t;
    }

    private static Map<String, Object> commentJson(Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("content", c.content);
        m.put("imgUrl", c.imgUrl);
        m.put("commenter", user(c.commenterId));
        m.put("commentee", c.commenteeId == null ? null : user(c.commenteeId));
        m.put("timeValue", c.timeValue);
        m.put("publishTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(c.timeValue)));
        return m;
    }

    static Map<String, Object> user(String userId) {
        ServerData.Identity identity = ServerData.get().identities.get(userId);
        synchronized (MeRoutes.class) {
            return identity == null ? null : MeRoutes.simple(identity);
        }
    }

    static List<Map<String, Object>> users(List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = user(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, limit <= 0 ? all.size() : Math.min(all.size(), from + limit)));
    }

    static String tenantOf(String userId) {
        ServerData.Identity identity = ServerData.get().identities.get(userId);
        return identity == null ? null : identity.tenantId;
    }

    private static int syncLeft(String userId) {
        Integer used = syncUsed.get(userId);
        return SYNC_CHANCES - (used == null ? 0 : used);
    }

    static Map<String, Object> idOf(String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        return m;
    }

    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static long number(String s) {
        try {
            return blank(s) ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
