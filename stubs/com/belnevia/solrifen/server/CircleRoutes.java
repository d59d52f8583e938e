/*
 * Stand-in for the app's servers (see CampusServer): the circle. The circles one can post in, the
 * posts ("fresh") of each school with their comments, replies, likes, rewards and collections (the
 * one store of posts: a user's timeline in UserRoutes reads it, and a news article of NewsRoutes is
 * a post of its type, for its school or every school), the posts the school pins, the hot list
 * counted from what each user's posts got that day (in order, without places: the app numbers them)
 * and its likes (one per user and day), the reply notices left for a user, and the Yiban items the
 * school's Yiban feed lists. Coins are the users' scores that MeRoutes counts: a
 * bounty is held from the poster when a question is published and goes to the best answer, or back
 * to the poster when the question is deleted; a reward of a post (rewardType FRESH) moves
 * REWARD_COINS from the giver to the poster, one of a home page (USER_HOMEPAGE) is UserRoutes'.
 */
package com.belnevia.solrifen.server;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CircleRoutes {

    /** Coins one reward moves from the giver to the poster. */
    public static final int REWARD_COINS = 1;

    /** A circle one can post in; admins may delete any post in it. */
    public static class Circle {
        public String id;
        public String name;
        public String icon;
        public String slogan;
        public final Set<String> admins = new LinkedHashSet<>();
    }

    /** A post. */
    public static class Fresh {
        public String id;
        public String userId;
        public String tenantId;
        public String circleId;
        public String content;
        /** The images' addresses, comma-separated. */
        public String imgUrls = "";
        public String smallVideoUrl;
        public Object customRes;
        public Object atUsers;
        public int rewardCoin;
        public long time;
        public int reads;
        /** Pinned by the school at the top of its feed. */
        public boolean top;
        /** Pinned by its poster at the top of their home page. */
        public boolean homePageTop;
        public boolean deleted;
        public String bestCommentId;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<String> rewards = new ArrayList<>();
        public final Set<String> collectors = new LinkedHashSet<>();
        /** Reporter id to the reason given. */
        public final Map<String, String> reports = new LinkedHashMap<>();
    }

    public static class CommentRec {
        public String id;
        public String freshId;
        public String userId;
        /** The user replied to (null for a comment on the post). */
        public String replyToId;
        /** The content of the comment replied to. */
        public String replyContent;
        public String content;
        public long time;
        public boolean deleted;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** A reply notice: someone commented (1), liked a post (2), liked a comment (3) or replied (5). */
    private static class Notice {
        String userId;
        String opUserId;
        String opType;
        String opContent;
        String freshId;
        String commentId;
        long time;
    }

    private static final Map<String, Circle> circles = new LinkedHashMap<>();
    static final Map<String, Fresh> posts = new LinkedHashMap<>();
    private static final Map<String, CommentRec> comments = new LinkedHashMap<>();
    private static final List<Notice> notices = new ArrayList<>();
    /** The hot list's likes: liker, liked user and the list's day. */
    private static final Set<String> hotLikes = new LinkedHashSet<>();
    private static final long DAY = 24 * 3600 * 1000L;
    /** Tenant to its Yiban items, newest first. */
    private static final Map<String, List<Map<String, Object>>> yiban = new LinkedHashMap<>();
    private static long clock;
    private static int nextId = 1;

    static {
        circle("life", "校园生活", "记录校园里的日常");
        circle("study", "学习交流", "一起讨论学习问题");
        circle("lost", "失物招领", "丢了东西来这里找");
    }

    private CircleRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/circles/discovery", CircleRoutes::circleList);
        s.route("v3/circle/freshList/defaultCircle", r -> freshList(r, false));
        s.route("v3/circle/freshList/defaultCircle/top", r -> freshList(r, true));
        s.route("v3/user/hotList", CircleRoutes::hotList);
        s.route("v3/user/hotList/Like", CircleRoutes::hotListLike);
        s.route("v3/user/reply/list/circle", CircleRoutes::replyList);
        s.route("v3/yiban/ymm/list", CircleRoutes::yibanList);
        s.route("v3/fresh/*", CircleRoutes::freshDetail);
        s.route("v3/fresh/likeUserList/*", CircleRoutes::likeUsers);
        s.route("v3/fresh/rewardUserList/*", CircleRoutes::rewardUsers);
        s.route("v3/fresh/comments", CircleRoutes::commentList);
        s.route("v3/fresh/comment", CircleRoutes::comment);
        s.route("v3/comment/reply", CircleRoutes::comment);
        s.route("v3/comment/delete", CircleRoutes::deleteComment);
        s.route("v3/thumbsUp", CircleRoutes::like);
        s.route("v3/reward", CircleRoutes::reward);
        s.route("v3/reward/question", CircleRoutes::bestAnswer);
        s.route("v3/collect", CircleRoutes::collect);
        s.route("v3/fresh/user/topFresh", CircleRoutes::homePageTop);
        s.route("v3/fresh/delete", CircleRoutes::deleteFresh);
        s.route("v3/fresh/report", CircleRoutes::report);
        s.route("v3/fresh/publish", CircleRoutes::publish);
    }

    // ---- what the school and others do (the test world records it here) ----

    public static synchronized Circle circle(String id, String name, String slogan) {
        Circle c = new Circle();
        c.id = id;
        c.name = name;
        c.slogan = slogan;
        circles.put(id, c);
        return c;
    }

    /** A post by the user into the circle, published now. */
    public static synchronized Fresh post(String userId, String circleId, String content) {
        Fresh f = new Fresh();
        f.id = "F" + (nextId++);
        f.userId = userId;
        ServerData.Identity poster = ServerData.get().identities.get(userId);
        f.tenantId = poster.tenantId;
        f.circleId = circleId;
        f.content = content;
        f.time = tick();
        poster.lastActive = f.time;
        posts.put(f.id, f);
        return f;
    }

    public static synchronized Fresh fresh(String id) {
        return posts.get(id);
    }

    /** Whether the liker liked the user on today's hot list. */
    public static synchronized boolean likedOnHotList(String likerId, String userId) {
        return hotLikes.contains(likerId + "|" + userId + "|" + today(System.currentTimeMillis()));
    }

    /** The comments left on the post, oldest first. */
    public static synchronized List<CommentRec> commentsOn(String freshId) {
        List<CommentRec> out = new ArrayList<>();
        for (CommentRec c : comments.values()) {
            if (c.freshId.equals(freshId) && !c.deleted) {
                out.add(c);
            }
        }
        return out;
    }

    /** A Yiban item of the school, newest first in its feed. */
    public static synchronized void yibanItem(String tenantId, String nick, String title, List<String> imageUrls) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("newsId", "Y" + (nextId++));
        item.put("newsTitle", title);
        item.put("newsSendtime", format(tick()));
        item.put("ybUsernick", nick);
        item.put("ybUserid", "yb" + nextId);
        item.put("ybSchoolname", ServerData.get().schools.get(tenantId).name);
        List<Map<String, String>> images = new ArrayList<>();
        for (String url : imageUrls) {
            Map<String, String> image = new LinkedHashMap<>();
            image.put("imageUrl", url);
            images.add(image);
        }
        item.put("imageList", images);
        item.put("videoList", new ArrayList<>());
        yiban.computeIfAbsent(tenantId, k -> new ArrayList<>()).add(0, item);
    }

    // ---- reads ----

    private static CampusServer.Reply circleList(CampusServer.Request r) {
        if (ServerData.get().session(r) == null) {
            return ServerData.reLogin();
        }
        synchronized (CircleRoutes.class) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Circle c : circles.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("name", c.name);
                m.put("icon", c.icon);
                m.put("slogan", c.slogan);
                list.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("circles", list);
            return ServerData.ok(out);
        }
    }

    /** The school's posts, newest first: the pinned ones, or the others a page at a time before timeValue. */
    private static CampusServer.Reply freshList(CampusServer.Request r, boolean pinned) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long before = number(r.query.get("timeValue"), 0);
        int limits = (int) number(r.query.get("limits"), 10);
        synchronized (CircleRoutes.class) {
            String tenantId = tenantOf(session.userId);
            List<Map<String, Object>> out = new ArrayList<>();
            List<Fresh> all = new ArrayList<>(posts.values());
            for (int i = all.size() - 1; i >= 0 && (pinned || out.size() < limits); i--) {
                Fresh f = all.get(i);
                if (!f.deleted && tenantId.equals(f.tenantId) && f.top == pinned && (pinned || before == 0 || f.time < before)) {
                    out.add(json(f, session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply freshDetail(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(r.path.substring("v3/fresh/".length()));
            CampusServer.Reply denied = denied(f, session.userId);
            if (denied != null) {
                return denied;
            }
            f.reads++;
            return ServerData.ok(json(f, session.userId));
        }
    }

    private static CampusServer.Reply likeUsers(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(r.path.substring("v3/fresh/likeUserList/".length()));
            if (f == null || f.deleted) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            List<String> ids = new ArrayList<>(f.likes);
            java.util.Collections.reverse(ids);
            int offset = (int) number(r.query.get("offset"), 0);
            int limits = (int) number(r.query.get("limits"), 20);
            return ServerData.ok(users(ids.subList(Math.min(offset, ids.size()), Math.min(offset + limits, ids.size()))));
        }
    }

    private static CampusServer.Reply rewardUsers(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(r.path.substring("v3/fresh/rewardUserList/".length()));
            if (f == null || f.deleted) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            return ServerData.ok(users(rewarders(f)));
        }
    }

    /** The post's comments, newest first, a page at a time before timeValue. */
    private static CampusServer.Reply commentList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long before = number(r.query.get("timeValue"), 0);
        int limits = (int) number(r.query.get("limits"), 20);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(r.query.get("freshId"));
            CampusServer.Reply denied = denied(f, session.userId);
            if (denied != null) {
                return denied;
            }
            List<CommentRec> list = commentsOn(f.id);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0 && out.size() < limits; i--) {
                if (before == 0 || list.get(i).time < before) {
                    out.add(json(f, list.get(i), session.userId));
                }
            }
            return ServerData.ok(out);
        }
    }

    /** Users of the school ranked by the likes, comments and rewards their posts got today (or yesterday). */
    private static CampusServer.Reply hotList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long now = System.currentTimeMillis();
        long today = today(now);
        long from = "true".equals(r.query.get("isYesterday")) ? today - DAY : today;
        synchronized (CircleRoutes.class) {
            String tenantId = tenantOf(session.userId);
            Map<String, Integer> heat = new LinkedHashMap<>();
            for (Fresh f : posts.values()) {
                if (!f.deleted && f.userId != null && tenantId.equals(f.tenantId) && f.time >= from && f.time < from + DAY) {
                    heat.merge(f.userId, f.likes.size() + commentsOn(f.id).size() + f.rewards.size(), Integer::sum);
                }
            }
            List<String> ranked = new ArrayList<>(heat.keySet());
            ranked.sort((a, b) -> heat.get(b) - heat.get(a));
            List<Map<String, Object>> hots = new ArrayList<>();
            for (Map<String, Object> u : users(ranked)) {
                Map<String, Object> hot = new LinkedHashMap<>();
                hot.put("user", u);
                hots.add(hot);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("userHots", hots);
            out.put("nextFlushSeconds", (today + DAY - now) / 1000);
            return ServerData.ok(out);
        }
    }

    /** The start of today, local time. */
    private static long today(long now) {
        return now - Math.floorMod(now + java.util.TimeZone.getDefault().getOffset(now), DAY);
    }

    /** POST v3/user/hotList/Like {isYesterday, userId}: likes a user of today's or yesterday's list, once a day. */
    private static CampusServer.Reply hotListLike(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        String userId = b.get("userId");
        if (userId == null || !ServerData.get().identities.containsKey(userId)) {
            return ServerData.error(LoginRoutes.ERR_PARAM, "用户不存在");
        }
        long day = today(System.currentTimeMillis()) - ("true".equals(b.get("isYesterday")) ? DAY : 0);
        synchronized (CircleRoutes.class) {
            if (!hotLikes.add(session.userId + "|" + userId + "|" + day)) {
                return ServerData.error(LoginRoutes.ERR_PARAM, "今天已经点过赞了");
            }
            return ServerData.ok(null);
        }
    }

    /** The notices left for the caller, newest first; size is how many are new. Reading them marks them read. */
    private static CampusServer.Reply replyList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                if (!n.userId.equals(session.userId)) {
                    continue;
                }
                Fresh f = posts.get(n.freshId);
                CommentRec c = n.commentId == null ? null : comments.get(n.commentId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("opUser", user(n.opUserId));
                m.put("opType", n.opType);
                m.put("opTime", format(n.time));
                m.put("opContent", n.opContent);
                m.put("isDelete", c != null && c.deleted ? "DISABLE" : "ENABLE");
                boolean article = f instanceof NewsRoutes.Article;
                m.put("freshId", f.id);
                m.put("opId", n.commentId);
                m.put("content", article ? ((NewsRoutes.Article) f).title : f.content);
                m.put("imgUrls", f.imgUrls);
                m.put("msgType", article ? "CONSULT" : f.smallVideoUrl == null || f.smallVideoUrl.isEmpty() ? "FRESH" : "VIDEO");
                m.put("isConsultVideo", article && "CONSULT_VIDEO".equals(((NewsRoutes.Article) f).contentSrcType));
                m.put("msgDelType", f.deleted ? "DISABLE" : "ENABLE");
                m.put("mainMsgDelType", f.deleted ? "DISABLE" : "ENABLE");
                list.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("notice", list);
            out.put("size", MeRoutes.readReplies(session.userId));
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply yibanList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        int size = (int) number(r.query.get("pageSize"), 10);
        int page = (int) number(r.query.get("pageNumber"), 1);
        synchronized (CircleRoutes.class) {
            List<Map<String, Object>> items = yiban.getOrDefault(tenantOf(session.userId), new ArrayList<>());
            int from = Math.min(Math.max(page - 1, 0) * size, items.size());
            return ServerData.ok(new ArrayList<>(items.subList(from, Math.min(from + size, items.size()))));
        }
    }

    // ---- writes ----

    /** A comment on a post (freshId) or a reply to a comment (commentId). */
    private static CampusServer.Reply comment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        String content = b.get("content") == null ? "" : b.get("content").trim();
        if (content.isEmpty()) {
            return ServerData.error(2203, "content_empty");
        }
        CommentRec c;
        synchronized (CircleRoutes.class) {
            CommentRec target = b.get("commentId") == null ? null : comments.get(b.get("commentId"));
            CampusServer.Reply denied = denied(posts.get(target != null ? target.freshId : b.get("freshId")), session.userId);
            if (denied != null) {
                return denied;
            }
            c = comment(session.userId, b.get("freshId"), b.get("commentId"), content);
        }
        if (c == null) {
            return ServerData.error(2202, "fresh_not_exist");
        }
        Map<String, Object> out = score(0);
        out.put("id", c.id);
        return ServerData.ok(out);
    }

    /** The user comments on the post, or replies to the comment when commentId is given; null when it is gone. */
    public static synchronized CommentRec comment(String userId, String freshId, String commentId, String content) {
        CommentRec target = commentId == null ? null : comments.get(commentId);
        Fresh f = posts.get(target != null ? target.freshId : freshId);
        if (f == null || f.deleted || (commentId != null && (target == null || target.deleted))) {
            return null;
        }
        CommentRec c = new CommentRec();
        c.id = "C" + (nextId++);
        c.freshId = f.id;
        c.userId = userId;
        c.replyToId = target == null ? null : target.userId;
        c.replyContent = target == null ? null : target.content;
        c.content = content;
        c.time = tick();
        comments.put(c.id, c);
        notice(target == null ? f.userId : target.userId, userId, target == null ? "1" : "5", content, f.id, c.id);
        return c;
    }

    /** Deleted by the commenter, the post's owner or a circle admin. */
    private static CampusServer.Reply deleteComment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            CommentRec c = comments.get(ServerData.body(r).get("commentId"));
            if (c == null || c.deleted) {
                return ServerData.error(2204, "comment_not_exist");
            }
            Fresh f = posts.get(c.freshId);
            if (!c.userId.equals(session.userId) && !mayManage(f, session.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            c.deleted = true;
            return ServerData.ok(c.id);
        }
    }

    /** Likes (DO) or unlikes (UNDO) a post or a comment. */
    private static CampusServer.Reply like(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        boolean doLike = "DO".equals(b.get("toggle"));
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("id"));
            CommentRec c = f == null ? comments.get(b.get("id")) : null;
            Set<String> likes = f != null ? f.likes : c != null ? c.likes : null;
            if (likes == null || (f != null && f.deleted) || (c != null && c.deleted)) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            CampusServer.Reply denied = denied(f != null ? f : posts.get(c.freshId), session.userId);
            if (denied != null) {
                return denied;
            }
            if (doLike && likes.add(session.userId)) {
                notice(f != null ? f.userId : c.userId, session.userId, f != null ? "2" : "3", null,
                        f != null ? f.id : c.freshId, c == null ? null : c.id);
            } else if (!doLike) {
                likes.remove(session.userId);
            }
            return ServerData.ok(score(0));
        }
    }

    /** A reward to a post's poster: REWARD_COINS from the caller's coins. */
    private static CampusServer.Reply reward(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        if ("USER_HOMEPAGE".equals(b.get("rewardType"))) {
            return UserRoutes.reward(r);
        }
        if (!"FRESH".equals(b.get("rewardType"))) {
            return ServerData.error(2205, "reward_type_not_supported");
        }
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("id"));
            if (f == null || f.deleted) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            if (f.userId == null || f.userId.equals(session.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            synchronized (MeRoutes.class) {
                MeRoutes.Profile giver = MeRoutes.profileOf(session.userId);
                if (giver.score < REWARD_COINS) {
                    return ServerData.error(1601, "coin_not_sufficient_funds");
                }
                giver.score -= REWARD_COINS;
                MeRoutes.profileOf(f.userId).score += REWARD_COINS;
            }
            f.rewards.add(session.userId);
            return ServerData.ok(null);
        }
    }

    /** The poster of a question picks the best answer, which wins the bounty. */
    private static CampusServer.Reply bestAnswer(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("id"));
            CommentRec c = comments.get(b.get("commentId"));
            if (f == null || f.deleted || c == null || c.deleted || !c.freshId.equals(f.id)) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            if (!session.userId.equals(f.userId) || f.rewardCoin <= 0 || f.bestCommentId != null
                    || c.userId.equals(f.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            f.bestCommentId = c.id;
            synchronized (MeRoutes.class) {
                MeRoutes.profileOf(c.userId).score += f.rewardCoin;
            }
            return ServerData.ok(null);
        }
    }

    private static CampusServer.Reply collect(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("freshId"));
            boolean collect = "DO".equals(b.get("toggle"));
            CampusServer.Reply denied = denied(f, session.userId);
            // A post that is gone can still be taken out of the collections, not put in.
            if (denied != null && (collect || f != null && !f.deleted)) {
                return denied;
            }
            if (collect) {
                f.collectors.add(session.userId);
                MeRoutes.collect(session.userId, f.id);
            } else {
                if (f != null) {
                    f.collectors.remove(session.userId);
                }
                MeRoutes.uncollect(session.userId, b.get("freshId"));
            }
            return ServerData.ok(score(0));
        }
    }

    /** The poster pins (DO) or unpins (UNDO) the post on their home page; one pinned post at a time. */
    private static CampusServer.Reply homePageTop(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("freshId"));
            if (f == null || f.deleted) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            if (!session.userId.equals(f.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            boolean pin = "DO".equals(b.get("toggle"));
            if (pin) {
                for (Fresh other : posts.values()) {
                    if (f.userId.equals(other.userId)) {
                        other.homePageTop = false;
                    }
                }
            }
            f.homePageTop = pin;
            return ServerData.ok(null);
        }
    }

    /** Deleted by the poster or a circle admin; an unawarded bounty goes back to the poster. */
    private static CampusServer.Reply deleteFresh(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(ServerData.body(r).get("freshId"));
            if (f == null || f.deleted) {
                return ServerData.error(2202, "fresh_not_exist");
            }
            if (!session.userId.equals(f.userId) && !mayManage(f, session.userId)) {
                return ServerData.error(2219, "permission_denied");
            }
            f.deleted = true;
            if (f.rewardCoin > 0 && f.bestCommentId == null) {
                synchronized (MeRoutes.class) {
                    MeRoutes.profileOf(f.userId).score += f.rewardCoin;
                }
            }
            return ServerData.ok(null);
        }
    }

    private static CampusServer.Reply report(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        String reason = b.get("reportContent");
        if (reason == null || reason.trim().isEmpty()) {
            return ServerData.error(2206, "report_reason_empty");
        }
        synchronized (CircleRoutes.class) {
            Fresh f = posts.get(b.get("freshId"));
            CampusServer.Reply denied = denied(f, session.userId);
            if (denied != null) {
                return denied;
            }
            f.reports.put(session.userId, reason);
            return ServerData.ok(null);
        }
    }

    /** A new post into a circle; a bounty is held from the poster's coins. */
    private static CampusServer.Reply publish(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        String content = b.get("content") == null ? "" : b.get("content").trim();
        String imgUrls = b.get("imgUrls") == null ? "" : b.get("imgUrls");
        String video = b.get("smallVideoUrl");
        if (content.isEmpty() && imgUrls.isEmpty() && (video == null || video.isEmpty()) && b.get("customRes") == null) {
            return ServerData.error(2203, "content_empty");
        }
        int bounty = (int) number(b.get("rewardCoin"), 0);
        synchronized (CircleRoutes.class) {
            if (b.get("circleId") != null && !circles.containsKey(b.get("circleId"))) {
                return ServerData.error(2207, "circle_not_exist");
            }
            synchronized (MeRoutes.class) {
                MeRoutes.Profile poster = MeRoutes.profileOf(session.userId);
                if (bounty < 0 || poster.score < bounty) {
                    return ServerData.error(1601, "coin_not_sufficient_funds");
                }
                poster.score -= bounty;
            }
            Fresh f = post(session.userId, b.get("circleId"), content);
            List<String> urls = new ArrayList<>();
            for (String url : imgUrls.split(",")) {
                if (!url.isEmpty()) {
                    urls.add(UploadRoutes.url(r, url));
                }
            }
            f.imgUrls = String.join(",", urls);
            f.smallVideoUrl = UploadRoutes.url(r, video);
            f.customRes = b.get("customRes") == null ? null : JsonParser.parseString(b.get("customRes"));
            f.atUsers = b.get("atUsers") == null ? null : JsonParser.parseString(b.get("atUsers"));
            f.rewardCoin = bounty;
            return ServerData.ok(score(0));
        }
    }

    // ---- helpers ----

    private static long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String format(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    static long number(String s, long otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String tenantOf(String userId) {
        return ServerData.get().identities.get(userId).tenantId;
    }

    /** Gone (2202), or for another school than the viewer's (2219); null when the viewer may see it. */
    static CampusServer.Reply denied(Fresh f, String viewerId) {
        if (f == null || f.deleted) {
            return ServerData.error(2202, "fresh_not_exist");
        }
        ServerData.Identity viewer = ServerData.get().identities.get(viewerId);
        if (f.tenantId != null && (viewer == null || !f.tenantId.equals(viewer.tenantId))) {
            return ServerData.error(2219, "permission_denied");
        }
        return null;
    }

    private static boolean mayManage(Fresh f, String userId) {
        Circle c = f.circleId == null ? null : circles.get(f.circleId);
        return c != null && c.admins.contains(userId);
    }

    private static void notice(String userId, String opUserId, String opType, String opContent, String freshId, String commentId) {
        if (userId == null || userId.equals(opUserId)) {
            return;
        }
        Notice n = new Notice();
        n.userId = userId;
        n.opUserId = opUserId;
        n.opType = opType;
        n.opContent = opContent;
        n.freshId = freshId;
        n.commentId = commentId;
        n.time = tick();
        notices.add(n);
        MeRoutes.reply(userId);
    }

    private static Map<String, Object> score(int score) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("score", score);
        return out;
    }

    static Map<String, Object> user(String userId) {
        ServerData.Identity identity = ServerData.get().identities.get(userId);
        return identity == null ? null : MeRoutes.simple(identity);
    }

    private static List<Map<String, Object>> users(List<String> userIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : userIds) {
            Map<String, Object> u = user(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    private static List<String> rewarders(Fresh f) {
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(f.rewards));
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** A post as the app's FreshItem reads it, for the viewer. */
    static Map<String, Object> json(Fresh f, String viewerId) {
        if (f instanceof NewsRoutes.Article) {
            return NewsRoutes.item((NewsRoutes.Article) f, viewerId);
        }
        Circle circle = f.circleId == null ? null : circles.get(f.circleId);
        List<CommentRec> list = commentsOn(f.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("freshId", f.id);
        m.put("content", f.content);
        m.put("circleId", f.circleId);
        m.put("circleName", circle == null ? null : circle.name);
        m.put("circleAdminUsers", circle == null ? null : String.join(",", circle.admins));
        m.put("imgUrls", f.imgUrls);
        m.put("smallVideoUrl", f.smallVideoUrl);
        m.put("freshStructType", f.customRes != null ? "CUSTOM" : "GRAPHIC");
        m.put("customRes", f.customRes);
        m.put("atUsers", f.atUsers);
        m.put("publishTime", format(f.time));
        m.put("timeValue", f.time);
        m.put("user", user(f.userId));
        m.put("isTop", f.top);
        m.put("isHomePageTop", f.homePageTop);
        m.put("isCollect", f.collectors.contains(viewerId));
        m.put("isLike", f.likes.contains(viewerId));
        m.put("likeNum", f.likes.size());
        List<String> likers = new ArrayList<>(f.likes);
        java.util.Collections.reverse(likers);
        m.put("likeUsers", users(likers));
        m.put("isReward", f.rewards.contains(viewerId));
        m.put("rewardNum", rewarders(f).size());
        m.put("rewardUsers", users(rewarders(f)));
        m.put("rewardCoin", f.rewardCoin);
        m.put("isSetBestQuestion", f.bestCommentId != null);
        m.put("commentNum", list.size());
        List<Map<String, Object>> shown = new ArrayList<>();
        for (int i = 0; i < list.size() && i < 5; i++) {
            shown.add(json(f, list.get(i), viewerId));
        }
        m.put("comments", shown);
        return m;
    }

    /** A comment as the app's Comment reads it. */
    static Map<String, Object> json(Fresh f, CommentRec c, String viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("content", c.content);
        m.put("replyContent", c.replyContent);
        m.put("commenter", user(c.userId));
        m.put("commentee", c.replyToId == null ? null : user(c.replyToId));
        m.put("isLiked", c.likes.contains(viewerId));
        m.put("likeNum", c.likes.size());
        m.put("publishTime", format(c.time));
        m.put("timeValue", c.time);
        m.put("rewardCoin", c.id.equals(f.bestCommentId) ? f.rewardCoin : 0);
        return m;
    }
}
