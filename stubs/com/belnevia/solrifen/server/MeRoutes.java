/*
 * Stand-in for the app's servers (see CampusServer): the paths of the "me" page. The profile of a
 * user (from the identity ServerData holds, with the profile fields kept here), the statistics
 * counted from who follows whom, who visited whom and what each collected (with when the user was
 * last active), the new visitors and
 * fans since the user last looked, the unread replies and feedback replies, and the campus-card
 * balance. Everything but the profile is for the caller's session.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MeRoutes {

    /** A user's profile fields beyond the identity, and the coins, level and card balance. */
    public static class Profile {
        public String alias;
        public String img;
        public String gender;
        public String signature;
        public String mobilePhone;
        public String email;
        public String academy;
        public String academyId;
        public String majorId;
        public String major;
        /** The year the student came in, e.g. "2018". */
        public String grade;
        public String classId;
        /** The home page's photo wall (or a campus account's cover), comma-separated. */
        public String backgroundImg;
        public String hometown;
        public String birthday;
        /** The head wear worn, or null. */
        public String topknotId;
        public int score;
        public int level = 1;
        public int experience;
        public int nextLevelExperience = 100;
        /** Campus-card balance as the card server reports it, e.g. "35.20"; null: no card. */
        public String cardBalance;
    }

    static class Event {
        final String from;
        final String to;
        final long time;
        final long at = System.currentTimeMillis();

        Event(String from, String to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    private static final Map<String, Profile> profiles = new HashMap<>();
    /** from follows to. */
    private static final List<Event> follows = new ArrayList<>();
    /** from visited to's home page. */
    private static final List<Event> visits = new ArrayList<>();
    private static final Map<String, Set<String>> collects = new HashMap<>();
    private static final Map<String, Integer> unreadReplies = new HashMap<>();
    private static final Map<String, Integer> unreadFeedback = new HashMap<>();
    /** When the user last looked at the visitors / fans lists. */
    private static final Map<String, Long> visitorsSeenAt = new HashMap<>();
    private static final Map<String, Long> fansSeenAt = new HashMap<>();
    private static final java.util.Random random = new java.security.SecureRandom();
    private static long clock;

    private MeRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/user/profile", MeRoutes::profile);
        s.route("v3/user/statistics", MeRoutes::statistics);
        s.route("v3/user/newVisit", MeRoutes::newVisit);
        s.route("v3/user/newFans", MeRoutes::newFans);
        s.route("v3/user/reply/msgNum", MeRoutes::replyNum);
        s.route("v3/kf5/getMsgCount", MeRoutes::feedbackNum);
        s.route("ykt/balance", MeRoutes::cardBalance);
        s.route("ykt/card", r -> balancePage(r, "我的校园卡"));
        s.route("ykt/paycode", MeRoutes::payCodePage);
        s.route("ykt/transfer", r -> balancePage(r, "圈存"));
    }

    // ---- what happens to users (the test world and other routes record it here) ----

    public static synchronized Profile profileOf(String userId) {
        Profile p = profiles.get(userId);
        if (p == null) {
            p = new Profile();
            profiles.put(userId, p);
        }
        return p;
    }

    public static synchronized void follow(String followerId, String userId) {
        follows.removeIf(e -> e.from.equals(followerId) && e.to.equals(userId));
        follows.add(new Event(followerId, userId, ++clock));
    }

    public static synchronized void unfollow(String followerId, String userId) {
        follows.removeIf(e -> e.from.equals(followerId) && e.to.equals(userId));
    }

    public static synchronized boolean isFollowing(String followerId, String userId) {
        for (Event e : follows) {
            if (e.from.equals(followerId) && e.to.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whom the user follows, most recent first. */
    static synchronized List<String> followees(String userId) {
        List<String> ids = new ArrayList<>();
        for (Event e : follows) {
            if (e.from.equals(userId)) {
                ids.add(0, e.to);
            }
        }
        return ids;
    }

    public static synchronized void visit(String visitorId, String userId) {
        visits.add(new Event(visitorId, userId, ++clock));
    }

    /** The visits to the user, newest first. */
    static synchronized List<Event> visitsOf(String userId) {
        List<Event> out = new ArrayList<>();
        for (Event e : visits) {
            if (e.to.equals(userId)) {
                out.add(0, e);
            }
        }
        return out;
    }

    /** Removes the visit of this time to the user; false when there is none. */
    static synchronized boolean removeVisit(String userId, long time) {
        return visits.removeIf(e -> e.to.equals(userId) && e.time == time);
    }

    /** The user has looked at the visitors (fans): those so far are no longer new. */
    public static synchronized void sawVisitors(String userId) {
        visitorsSeenAt.put(userId, clock);
    }

    public static synchronized void sawFans(String userId) {
        fansSeenAt.put(userId, clock);
    }

    public static synchronized void collect(String userId, String itemId) {
        Set<String> items = collects.get(userId);
        if (items == null) {
            items = new LinkedHashSet<>();
            collects.put(userId, items);
        }
        items.add(itemId);
    }

    public static synchronized void uncollect(String userId, String itemId) {
        Set<String> items = collects.get(userId);
        if (items != null) {
            items.remove(itemId);
        }
    }

    /** What the user collected, in the order collected. */
    public static synchronized List<String> collected(String userId) {
        Set<String> items = collects.get(userId);
        return items == null ? new ArrayList<String>() : new ArrayList<>(items);
    }

    /** Someone replied to the user; unread until the user reads the replies. */
    public static synchronized void reply(String userId) {
        unreadReplies.put(userId, count(unreadReplies, userId) + 1);
    }

    /** The user reads the replies: how many were unread. */
    public static synchronized int readReplies(String userId) {
        Integer n = unreadReplies.remove(userId);
        return n == null ? 0 : n;
    }

    // ---- routes ----

    private static CampusServer.Reply profile(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = r.query.get("userId");
        ServerData.Identity identity = ServerData.get().identities.get(
                userId == null || userId.isEmpty() ? session.userId : userId);
        if (identity == null) {
            return ServerData.error(2101, "user_not_exist");
        }
        synchronized (MeRoutes.class) {
            Profile p = profileOf(identity.userId);
            Map<String, Object> u = simple(identity);
            u.put("mobilePhone", p.mobilePhone);
            u.put("email", p.email);
            u.put("academyId", p.academyId);
            u.put("majorId", p.majorId);
            u.put("classId", p.classId);
            u.put("studentNo", "STUDENT".equals(identity.userType) ? identity.username : null);
            ServerData.School school = ServerData.get().schools.get(identity.tenantId);
            u.put("tenantShortName", school == null ? null : school.name);
            u.put("userLevel", p.level);
            UserRoutes.addRelation(u, session.userId, identity.userId);
            return ServerData.ok(u);
        }
    }

    private static CampusServer.Reply statistics(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = r.query.get("userId");
        if (userId == null || userId.isEmpty()) {
            userId = session.userId;
        }
        ServerData.Identity identity = ServerData.get().identities.get(userId);
        if (identity == null) {
            return ServerData.error(2101, "user_not_exist");
        }
        synchronized (MeRoutes.class) {
            Profile p = profileOf(userId);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("fans", followers(userId, 0).size());
            s.put("focus", following(userId));
            s.put("visit", visitsTo(userId, 0));
            Set<String> items = collects.get(userId);
            s.put("collectNum", items == null ? 0 : items.size());
            s.put("score", p.score);
            s.put("level", p.level);
            s.put("currentLevelExperience", p.experience);
            s.put("nextLevelNeedExperience", p.nextLevelExperience);
            s.put("lastActTime", identity.lastActive == 0 ? null : CircleRoutes.format(identity.lastActive));
            return ServerData.ok(s);
        }
    }

    private static CampusServer.Reply newVisit(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            long seen = seenAt(visitorsSeenAt, session.userId);
            Set<String> visitorIds = new LinkedHashSet<>();
            for (Event e : visits) {
                if (e.to.equals(session.userId) && e.time > seen) {
                    visitorIds.add(e.from);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("newVisitUser", simples(visitorIds));
            out.put("preTimeValue", seen);
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply newFans(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            return ServerData.ok(simples(followers(session.userId, seenAt(fansSeenAt, session.userId))));
        }
    }

    private static CampusServer.Reply replyNum(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("replyMsgNum", count(unreadReplies, session.userId));
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply feedbackNum(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            return ServerData.ok(count(unreadFeedback, session.userId));
        }
    }

    private static CampusServer.Reply cardBalance(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            Profile p = profiles.get(session.userId);
            if (p == null || p.cardBalance == null) {
                return ServerData.error(3001, "no_card");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("card_balance", p.cardBalance);
            return ServerData.ok(out);
        }
    }

    /** The card pages the school names (xykUrl, yktTransferUrl): the card's balance for the session's user. */
    private static CampusServer.Reply balancePage(CampusServer.Request r, String title) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            Profile p = profiles.get(session.userId);
            String balance = p == null || p.cardBalance == null ? "--" : p.cardBalance;
            return CampusServer.Reply.html(LoginRoutes.page(title, "<h3>" + title + "</h3><p id=\"balance\">校园卡余额："
                    + LoginRoutes.escape(balance) + " 元</p>"));
        }
    }

    /** The pay code page (yktQrCodeUrl): a new one-time code for the session's user. */
    private static CampusServer.Reply payCodePage(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String code = String.format(java.util.Locale.US, "%018d", Math.floorMod(random.nextLong(), 1000000000000000000L));
        return CampusServer.Reply.html(LoginRoutes.page("付款码", "<h3>付款码</h3><p>"
                + LoginRoutes.escape(ServerData.get().identities.get(session.userId).name) + "</p><p id=\"code\">" + code + "</p>"));
    }

    // ---- counting ----

    static Set<String> followers(String userId, long after) {
        Set<String> ids = new LinkedHashSet<>();
        for (Event e : follows) {
            if (e.to.equals(userId) && e.time > after) {
                ids.add(e.from);
            }
        }
        return ids;
    }

    private static int following(String userId) {
        int n = 0;
        for (Event e : follows) {
            if (e.from.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private static int visitsTo(String userId, long after) {
        int n = 0;
        for (Event e : visits) {
            if (e.to.equals(userId) && e.time > after) {
                n++;
            }
        }
        return n;
    }

    private static long seenAt(Map<String, Long> seen, String userId) {
        Long t = seen.get(userId);
        return t == null ? 0 : t;
    }

    private static int count(Map<String, Integer> counts, String userId) {
        Integer n = counts.get(userId);
        return n == null ? 0 : n;
    }

    /** A user as the app's UserSimple reads it. */
    static Map<String, Object> simple(ServerData.Identity identity) {
        Profile p = profileOf(identity.userId);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", identity.userId);
        u.put("name", identity.name);
        u.put("alias", p.alias);
        u.put("img", p.img);
        u.put("gender", p.gender);
        u.put("userRole", identity.userType);
        u.put("academy", p.academy);
        u.put("grade", p.grade);
        u.put("major", p.major);
        u.put("signature", p.signature);
        u.put("backgroundImg", p.backgroundImg);
        u.put("hometown", p.hometown);
        u.put("birthday", p.birthday);
        u.put("topknot", UserRoutes.topknot(p.topknotId));
        ServerData.School school = ServerData.get().schools.get(identity.tenantId);
        u.put("tenant", school == null ? null : school.name);
        return u;
    }

    private static List<Map<String, Object>> simples(Set<String> userIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : userIds) {
            ServerData.Identity identity = ServerData.get().identities.get(id);
            if (identity != null) {
                out.add(simple(identity));
            }
        }
        return out;
    }
}
