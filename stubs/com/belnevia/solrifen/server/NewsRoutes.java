/*
 * Stand-in for the app's servers (see CampusServer): the news page and its articles. The news
 * list (newest first, paged by pageSize and pageNumber; anyone may read it, but an expired session
 * is asked to log in again) is what the server holds; each news item links to its page. An
 * article (a consult: a web page or a video) is a post of its own type in CircleRoutes' store
 * (its publisher is the post's user), which serves it under v3/fresh/* with its likes, collects, reports, reads and comments; it is
 * shown to the users of the school it is for (every school when none). Here are the hot comments
 * (the most liked) and the articles recommended beside one (the others of its kind). A share
 * earns score points once a day. The news page's cards come from here too: the current topic, the
 * recommended articles (pinned ones apart) and the products of the schools' coin mall (an outside
 * web app whose product list, under the tenant's shopUrl, answers in its own envelope).
 */
package com.belnevia.solrifen.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsRoutes {

    /** The news, newest first. */
    private static final List<Map<String, Object>> news = new ArrayList<>();

    /** An article: its fields as the app reads them, and what users did with it. */
    public static class Article extends CircleRoutes.Fresh {
        public String title;
        /** CONSULT (a web page) or CONSULT_VIDEO. */
        public String contentSrcType;
        public String url;
        public String videoAddress;
        public String cover;
        public String videoDuration;
        public String author;
        public String circleName;
        public boolean sharable;
    }

    /** Score points an operation earns, once a day. */
    private static final Map<String, Integer> SCORE_POINTS = new LinkedHashMap<>();

    static {
        SCORE_POINTS.put("SHARE", 2);
    }

    /** A topic: its fields as the app's TopicBean reads them, and the articles in it. */
    public static class Topic {
        public String id;
        public String title;
        public String img;
        public String descr;
        public final List<String> freshIds = new ArrayList<>();
    }

    /** The topics, newest last. */
    public static final List<Topic> topics = new ArrayList<>();

    /** The coin mall's products, as its list gives them (id, thumbnail, product_name, coin, price in cents). */
    public static final List<Map<String, Object>> products = new ArrayList<>();

    private static int articleCount;
    /** userId + operation + day that earned points. */
    private static final Set<String> scored = new HashSet<>();

    private NewsRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/yiban/news/list", NewsRoutes::newsList);
        s.route("v3/fresh/comments/hot", NewsRoutes::hotComments);
        s.route("v3/circle/fresh/info/recommend/some/*", NewsRoutes::recommended);
        s.route("v3/user/score/operation", NewsRoutes::scoreOperation);
        s.route("v3/topic", NewsRoutes::topic);
        s.route("v3/circle/freshList/info/recommend", r -> recommendList(r, false));
        s.route("v3/circle/freshList/info/recommend/top", r -> recommendList(r, true));
        s.route("mall/products", r -> CampusServer.Reply.json("{\"code\":0,\"msg\":\"\",\"data\":"
                + new com.google.gson.Gson().toJson(products) + "}"));
    }

    /** Publishes an article (newest last) and returns it, for its fields to be set. */
    public static Article publishArticle(String title, String contentSrcType) {
        synchronized (CircleRoutes.class) {
            Article a = new Article();
            a.id = "consult-" + (++articleCount);
            a.title = title;
            a.contentSrcType = contentSrcType;
            a.time = System.currentTimeMillis();
            CircleRoutes.posts.put(a.id, a);
            return a;
        }
    }

    /** A user comments on an article, as the app would. */
    public static CircleRoutes.CommentRec commentOn(String articleId, String userId, String content) {
        return CircleRoutes.comment(userId, articleId, null, content);
    }

    /** Publishes a news item at the top of the list. imgType: NO_IMG, SINGLE_SMALL, SINGLE_BIG, THREE_IMG. */
    public static synchronized void publishNews(String title, String author, String imgType, String imgUrl, String linkUrl) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("title", title);
        n.put("originalAuthor", author);
        n.put("imgType", imgType);
        n.put("imgUrl", imgUrl);
        n.put("linkUrl", linkUrl);
        n.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        news.add(0, n);
    }

    /** Anyone may read the news; a caller whose session has expired is asked to log in again. */
    private static CampusServer.Reply newsList(CampusServer.Request r) {
        if (expired(r)) {
            return ServerData.reLogin();
        }
        int size;
        int number;
        try {
            size = Integer.parseInt(r.query.get("pageSize"));
            number = Integer.parseInt(r.query.get("pageNumber"));
        } catch (NumberFormatException e) {
            return ServerData.error(400, "pageSize and pageNumber are numbers");
        }
        if (size < 1 || number < 1) {
            return ServerData.error(400, "pageSize and pageNumber start at 1");
        }
        synchronized (NewsRoutes.class) {
            return ServerData.ok(page(news, number, size));
        }
    }

    /** The three most liked comments that have likes. */
    private static CampusServer.Reply hotComments(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            CircleRoutes.Fresh a = CircleRoutes.posts.get(r.query.get("freshId"));
            CampusServer.Reply denied = CircleRoutes.denied(a, session.userId);
            if (denied != null) {
                return denied;
            }
            List<CircleRoutes.CommentRec> liked = new ArrayList<>();
            for (CircleRoutes.CommentRec c : CircleRoutes.commentsOn(a.id)) {
                if (!c.likes.isEmpty()) {
                    liked.add(c);
                }
            }
            liked.sort((x, y) -> y.likes.size() - x.likes.size());
            List<Map<String, Object>> out = new ArrayList<>();
            for (CircleRoutes.CommentRec c : liked.subList(0, Math.min(3, liked.size()))) {
                out.add(CircleRoutes.json(a, c, session.userId));
            }
            return ServerData.ok(out);
        }
    }

    /** The other articles of the same kind the user may see, newest first. */
    private static CampusServer.Reply recommended(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            CircleRoutes.Fresh f = CircleRoutes.posts.get(r.path.substring("v3/circle/fresh/info/recommend/some/".length()));
            CampusServer.Reply denied = CircleRoutes.denied(f, session.userId);
            if (denied != null) {
                return denied;
            }
            if (!(f instanceof Article)) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            Article a = (Article) f;
            List<Map<String, Object>> out = new ArrayList<>();
            List<CircleRoutes.Fresh> all = new ArrayList<>(CircleRoutes.posts.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i) instanceof Article && all.get(i) != a
                        && ((Article) all.get(i)).contentSrcType.equals(a.contentSrcType)
                        && CircleRoutes.denied(all.get(i), session.userId) == null) {
                    out.add(item((Article) all.get(i), session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** The topic asked for (the newest when none is named; an empty one when there is none) with limits of its articles from offset. */
    private static CampusServer.Reply topic(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String topicId = r.query.get("topicId");
        int limits = (int) CircleRoutes.number(r.query.get("limits"), 10);
        int offset = (int) CircleRoutes.number(r.query.get("offset"), 0);
        synchronized (CircleRoutes.class) {
            Topic t = null;
            for (Topic each : topics) {
                if (topicId == null || topicId.isEmpty() || each.id.equals(topicId)) {
                    t = each;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            if (t == null && topicId != null && !topicId.isEmpty()) {
                return ServerData.error(2202, "topic_not_exist");
            }
            if (t != null) {
                out.put("id", t.id);
                out.put("title", t.title);
                out.put("img", t.img);
                out.put("descr", t.descr);
                List<Map<String, Object>> freshList = new ArrayList<>();
                for (String id : t.freshIds) {
                    CircleRoutes.Fresh f = CircleRoutes.posts.get(id);
                    if (f instanceof Article && CircleRoutes.denied(f, session.userId) == null) {
                        freshList.add(item((Article) f, session.userId));
                    }
                }
                out.put("freshList", freshList.subList(Math.min(offset, freshList.size()), Math.min(offset + limits, freshList.size())));
            }
            return ServerData.ok(out);
        }
    }

    /**
     * The articles the user may see, newest first: the pinned ones, or limits of the others older
     * than timeValue (newer than newestTimeValue when that is sent).
     */
    private static CampusServer.Reply recommendList(CampusServer.Request r, boolean pinned) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long before = CircleRoutes.number(r.query.get("timeValue"), Long.MAX_VALUE);
        long after = CircleRoutes.number(r.query.get("newestTimeValue"), 0);
        int limits = (int) CircleRoutes.number(r.query.get("limits"), 10);
        synchronized (CircleRoutes.class) {
            List<CircleRoutes.Fresh> all = new ArrayList<>(CircleRoutes.posts.values());
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && (pinned || out.size() < limits); i--) {
                CircleRoutes.Fresh f = all.get(i);
                if (f instanceof Article && f.top == pinned && CircleRoutes.denied(f, session.userId) == null
                        && (pinned || (f.time < before && f.time > after))) {
                    out.add(item((Article) f, session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** Adds the operation's points to the user's score, the first time each day; others earn none. */
    private static CampusServer.Reply scoreOperation(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String opType = ServerData.body(r).get("opType");
        Integer points = SCORE_POINTS.get(opType);
        synchronized (NewsRoutes.class) {
            if (points == null || !scored.add(session.userId + opType + LocalDate.now())) {
                return ServerData.ok(score(0));
            }
            MeRoutes.profileOf(session.userId).score += points;
            return ServerData.ok(score(points));
        }
    }

    /** The request names a session the server no longer holds. */
    private static boolean expired(CampusServer.Request r) {
        if (ServerData.get().session(r) != null) {
            return false;
        }
        String cookie = ServerData.cookie(r, "sessionToken");
        String header = ServerData.decrypt(r.headers.get("sessiontoken"), ServerData.HEADER_KEY);
        return (cookie != null && !cookie.isEmpty()) || (header != null && !header.isEmpty());
    }

    /** An article as the app's FreshItem reads it. */
    static Map<String, Object> item(Article a, String userId) {
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("resourceType", "CONSULT");
        ref.put("title", a.title);
        ref.put("localUrl", a.url);
        ref.put("contentSrcType", a.contentSrcType);
        ref.put("videoAddress", a.videoAddress);
        ref.put("videoDuration", a.videoDuration);
        ref.put("consultImg", a.cover);
        ref.put("consultImgType", a.cover == null ? "NO_IMG" : "SINGLE_SMALL");
        ref.put("originalAuthor", a.author);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("freshId", a.id);
        f.put("freshStructType", "REFER");
        f.put("reference", ref);
        f.put("circleName", a.circleName);
        f.put("user", CircleRoutes.user(a.userId));
        f.put("readNum", a.reads);
        f.put("likeNum", a.likes.size());
        f.put("isLike", a.likes.contains(userId));
        f.put("isCollect", a.collectors.contains(userId));
        f.put("commentNum", CircleRoutes.commentsOn(a.id).size());
        f.put("sharePermit", a.sharable ? "YES" : "NO");
        return f;
    }

    private static Map<String, Object> score(int points) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("score", points);
        return m;
    }

    /** Page number (from 1) of the list, in pages of size. */
    static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
