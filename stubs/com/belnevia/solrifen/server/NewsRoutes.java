/*
 * Stand-in for the app's servers (see CampusServer): the news page and its articles. The news
 * list (newest first, paged by pageSize and pageNumber; anyone may read it, but an expired session
 * is asked to log in again) is what the server holds; each news item links to its page. An
 * article (a consult: a web page or a video) is shown to the users of the school it is for (others
 * get 2219 permission_denied; a deleted or unknown one 2202 fresh_not_exist), with its likes,
 * collects, reports, reads and comments (newest first, paged by the time of the last one shown;
 * the hot ones are the most liked). Users delete their own comments. The articles recommended
 * beside one are the others of its kind. A share earns score points once a day.
 */
package com.belnevia.solrifen.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsRoutes {

    /** The news, newest first. */
    private static final List<Map<String, Object>> news = new ArrayList<>();

    /** An article: its fields as the app reads them, and what users did with it. */
    public static class Article {
        public String id;
        public String title;
        /** CONSULT (a web page) or CONSULT_VIDEO. */
        public String contentSrcType;
        public String url;
        public String videoAddress;
        public String cover;
        public String videoDuration;
        public String author;
        public String circleName;
        /** The school it is for; null: every school. */
        public String tenantId;
        public boolean sharable;
        public boolean deleted;
        public int reads;
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> collects = new LinkedHashSet<>();
        public final List<String> reports = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String id;
        public String commenterId;
        public String commenteeId;
        public String content;
        public String replyContent;
        public long time;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** Score points an operation earns, once a day. */
    private static final Map<String, Integer> SCORE_POINTS = new LinkedHashMap<>();

    static {
        SCORE_POINTS.put("SHARE", 2);
    }

    private static final Map<String, Article> articles = new LinkedHashMap<>();
    private static final Map<String, Comment> commentsById = new LinkedHashMap<>();
    /** userId + operation + day that earned points. */
    private static final Set<String> scored = new HashSet<>();
    private static long clock;

    private NewsRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/yiban/news/list", NewsRoutes::newsList);
        s.route("v3/fresh/*", NewsRoutes::article);
        s.route("v3/fresh/comments", NewsRoutes::comments);
        s.route("v3/fresh/comments/hot", NewsRoutes::hotComments);
        s.route("v3/fresh/comment", NewsRoutes::comment);
        s.route("v3/comment/reply", NewsRoutes::reply);
        s.route("v3/comment/delete", NewsRoutes::deleteComment);
        s.route("v3/thumbsUp", NewsRoutes::like);
        s.route("v3/collect", NewsRoutes::collect);
        s.route("v3/fresh/report", NewsRoutes::report);
        s.route("v3/circle/fresh/info/recommend/some/*", NewsRoutes::recommended);
        s.route("v3/user/score/operation", NewsRoutes::scoreOperation);
    }

    /** Publishes an article (newest last) and returns it, for its fields to be set. */
    public static synchronized Article publishArticle(String title, String contentSrcType) {
        Article a = new Article();
        a.id = "consult-" + (articles.size() + 1);
        a.title = title;
        a.contentSrcType = contentSrcType;
        articles.put(a.id, a);
        return a;
    }

    /** A user comments on an article, as the app would. */
    public static synchronized Comment commentOn(String articleId, String userId, String content) {
        return addComment(articles.get(articleId), userId, null, content, null);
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

    private static CampusServer.Reply article(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        synchronized (NewsRoutes.class) {
            Article a = articles.get(r.path.substring("v3/fresh/".length()));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            a.reads++;
            return ServerData.ok(item(a, session.userId));
        }
    }

    private static CampusServer.Reply comments(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        int limit;
        long before;
        try {
            limit = Integer.parseInt(r.query.get("limits"));
            before = Long.parseLong(r.query.get("timeValue"));
        } catch (NumberFormatException e) {
            return ServerData.error(400, "limits and timeValue are numbers");
        }
        synchronized (NewsRoutes.class) {
            Article a = articles.get(r.query.get("freshId"));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = a.comments.size() - 1; i >= 0 && out.size() < limit; i--) {
                Comment c = a.comments.get(i);
                if (before == 0 || c.time < before) {
                    out.add(comment(c, session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** The three most liked comments that have likes. */
    private static CampusServer.Reply hotComments(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        synchronized (NewsRoutes.class) {
            Article a = articles.get(r.query.get("freshId"));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            List<Comment> liked = new ArrayList<>();
            for (Comment c : a.comments) {
                if (!c.likes.isEmpty()) {
                    liked.add(c);
                }
            }
            liked.sort((x, y) -> y.likes.size() - x.likes.size());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : liked.subList(0, Math.min(3, liked.size()))) {
                out.add(comment(c, session.userId));
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply comment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        Map<String, String> body = ServerData.body(r);
        synchronized (NewsRoutes.class) {
            Article a = articles.get(body.get("freshId"));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            if (isBlank(body.get("content"))) {
                return ServerData.error(400, "content is empty");
            }
            addComment(a, session.userId, null, body.get("content"), null);
            return ServerData.ok(score(0));
        }
    }

    private static CampusServer.Reply reply(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        Map<String, String> body = ServerData.body(r);
        synchronized (NewsRoutes.class) {
            Comment to = commentsById.get(body.get("commentId"));
            if (to == null) {
                return ServerData.error(2203, "comment_not_exist");
            }
            Article a = articleOf(to);
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            if (isBlank(body.get("content"))) {
                return ServerData.error(400, "content is empty");
            }
            addComment(a, session.userId, to.commenterId, body.get("content"), to.content);
            return ServerData.ok(score(0));
        }
    }

    /** Deletes one's own comment; the answer holds its id. */
    private static CampusServer.Reply deleteComment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        String id = ServerData.body(r).get("commentId");
        synchronized (NewsRoutes.class) {
            Comment c = commentsById.get(id);
            if (c == null) {
                return ServerData.error(2203, "comment_not_exist");
            }
            if (!c.commenterId.equals(session.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            commentsById.remove(id);
            articleOf(c).comments.remove(c);
            return ServerData.ok(id);
        }
    }

    /** Likes (DO) or unlikes (UNDO) an article or a comment. */
    private static CampusServer.Reply like(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        Map<String, String> body = ServerData.body(r);
        synchronized (NewsRoutes.class) {
            String id = body.get("id");
            Set<String> likes;
            if (commentsById.containsKey(id)) {
                likes = commentsById.get(id).likes;
            } else {
                Article a = articles.get(id);
                CampusServer.Reply denied = check(a, session);
                if (denied != null) {
                    return denied;
                }
                likes = a.likes;
            }
            return toggle(likes, session.userId, body.get("toggle"));
        }
    }

    private static CampusServer.Reply collect(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        Map<String, String> body = ServerData.body(r);
        synchronized (NewsRoutes.class) {
            Article a = articles.get(body.get("freshId"));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            return toggle(a.collects, session.userId, body.get("toggle"));
        }
    }

    private static CampusServer.Reply report(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        Map<String, String> body = ServerData.body(r);
        synchronized (NewsRoutes.class) {
            Article a = articles.get(body.get("freshId"));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            if (isBlank(body.get("content"))) {
                return ServerData.error(400, "content is empty");
            }
            a.reports.add(body.get("content"));
            return ServerData.ok(null);
        }
    }

    /** The other articles of the same kind the user may see, newest first. */
    private static CampusServer.Reply recommended(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
        synchronized (NewsRoutes.class) {
            Article a = articles.get(r.path.substring("v3/circle/fresh/info/recommend/some/".length()));
            CampusServer.Reply denied = check(a, session);
            if (denied != null) {
                return denied;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            List<Article> all = new ArrayList<>(articles.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Article other = all.get(i);
                if (other != a && other.contentSrcType.equals(a.contentSrcType) && check(other, session) == null) {
                    out.add(item(other, session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** Adds the operation's points to the user's score, the first time each day; others earn none. */
    private static CampusServer.Reply scoreOperation(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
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

    private static CampusServer.Reply check(Article a, ServerData.Session session) {
        if (a == null || a.deleted) {
            return ServerData.error(2202, "fresh_not_exist");
        }
        ServerData.Identity me = ServerData.get().identities.get(session.userId);
        if (a.tenantId != null && (me == null || !a.tenantId.equals(me.tenantId))) {
            return ServerData.error(2219, "permission_denied");
        }
        return null;
    }

    private static CampusServer.Reply toggle(Set<String> users, String userId, String toggle) {
        if ("DO".equals(toggle)) {
            users.add(userId);
        } else if ("UNDO".equals(toggle)) {
            users.remove(userId);
        } else {
            return ServerData.error(400, "toggle is DO or UNDO");
        }
        return ServerData.ok(score(0));
    }

    private static Comment addComment(Article a, String userId, String commenteeId, String content, String replyContent) {
        Comment c = new Comment();
        c.id = "comment-" + (commentsById.size() + 1) + "-" + (++clock);
        c.commenterId = userId;
        c.commenteeId = commenteeId;
        c.content = content;
        c.replyContent = replyContent;
        c.time = System.currentTimeMillis() * 1000 + clock % 1000;
        a.comments.add(c);
        commentsById.put(c.id, c);
        return c;
    }

    private static Article articleOf(Comment c) {
        for (Article a : articles.values()) {
            if (a.comments.contains(c)) {
                return a;
            }
        }
        return null;
    }

    /** An article as the app's FreshItem reads it. */
    private static Map<String, Object> item(Article a, String userId) {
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
        f.put("readNum", a.reads);
        f.put("likeNum", a.likes.size());
        f.put("isLike", a.likes.contains(userId));
        f.put("isCollect", a.collects.contains(userId));
        f.put("commentNum", a.comments.size());
        f.put("sharePermit", a.sharable ? "YES" : "NO");
        return f;
    }

    private static Map<String, Object> comment(Comment c, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("content", c.content);
        m.put("replyContent", c.replyContent);
        m.put("commenter", user(c.commenterId));
        m.put("commentee", c.commenteeId == null ? null : user(c.commenteeId));
        m.put("likeNum", c.likes.size());
        m.put("isLiked", c.likes.contains(userId));
        m.put("timeValue", c.time);
        m.put("publishTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(c.time / 1000)));
        return m;
    }

    private static Map<String, Object> user(String userId) {
        ServerData.Identity identity = ServerData.get().identities.get(userId);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", userId);
        u.put("name", identity == null ? null : identity.name);
        u.put("alias", identity == null ? null : MeRoutes.profileOf(userId).alias);
        u.put("userRole", identity == null ? null : identity.userType);
        return u;
    }

    private static Map<String, Object> score(int points) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("score", points);
        return m;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Page number (from 1) of the list, in pages of size. */
    static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
