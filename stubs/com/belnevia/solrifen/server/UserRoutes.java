/*
 * Stand-in for the app's servers (see CampusServer): the paths of the user pages. A user's posts
 * (the home page timeline, from CircleRoutes' posts), visits and hidden footprints, following, rewards, fans and the contact
 * lists (followees, classmates, academies, campus media, teachers, departments), collections,
 * head wear, coins with their records and the wealth ranking, and editing the home and school
 * pages. People, follows, visits and collects are the ones MeRoutes and ServerData hold; coins are
 * Profile.score, and every change of them is recorded here.
 */
package com.belnevia.solrifen.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class UserRoutes {

    /** What hiding one's footprint on a page costs, and what deleting a visit costs. */
    public static final int CONCEAL_COST = 2;
    public static final int DELETE_VISIT_COST = 2;
    /** What one reward of a home page gives. */
    public static final int REWARD_COIN = 1;

    /** A head wear on sale. */
    public static class Topknot {
        public String id;
        public String name;
        public String icon;
        public int cost;
    }

    private static class Record {
        final String desc;
        final int score;
        final long at;

        Record(String desc, int score, long at) {
            this.desc = desc;
            this.score = score;
            this.at = at;
        }
    }

    private static class Reward {
        final String from;
        final String to;
        final long at = System.currentTimeMillis();

        Reward(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    /** "visitor/userId": the visitor hides the footprint on that user's page. */
    private static final Set<String> conceals = new HashSet<>();
    private static final List<Reward> rewards = new ArrayList<>();
    private static final Map<String, List<Record>> records = new HashMap<>();
    private static final Map<String, Topknot> topknots = new LinkedHashMap<>();
    private static final Map<String, Set<String>> bought = new HashMap<>();
    private static long lastRecordAt;

    static {
        topknot("tk-cat", "猫耳", 5);
        topknot("tk-crown", "皇冠", 20);
        topknot("tk-flower", "花环", 10);
    }

    private UserRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/user/freshList", UserRoutes::freshList);
        s.route("v3/user/visit", UserRoutes::visit);
        s.route("v3/user/visitList", UserRoutes::visitList);
        s.route("v3/user/visitList/del", UserRoutes::deleteVisit);
        s.route("v3/user/conceal/*", UserRoutes::isConcealed);
        s.route("v3/user/conceal", UserRoutes::conceal);
        s.route("v3/user/focus", UserRoutes::focus);
        s.route("v3/user/rewardUserList/*", UserRoutes::rewardList);
        s.route("v3/user/fans", UserRoutes::fans);
        s.route("v3/user/followees", UserRoutes::followees);
        s.route("v3/classmates", UserRoutes::classmates);
        s.route("v3/academyList", UserRoutes::academies);
        s.route("v3/campusMedias", UserRoutes::campusMedia);
        s.route("v3/teachers", UserRoutes::teachers);
        s.route("v3/teachers/mailList", UserRoutes::departs);
        s.route("v3/user/profiles", UserRoutes::profilesByOpenId);
        s.route("v3/user/profiles/userId", UserRoutes::profilesByUserId);
        s.route("v3/user/getUserByClassId", UserRoutes::classUsers);
        s.route("v3/user/collectList", UserRoutes::collectList);
        s.route("v3/topknot/getTopknotList", UserRoutes::topknotList);
        s.route("v3/topknot/getMyTopknotList", UserRoutes::myTopknotList);
        s.route("v3/topknot/userBuy", UserRoutes::buyTopknot);
        s.route("v3/user/item/update", UserRoutes::updateItem);
        s.route("v3/user/score/records", UserRoutes::coinRecords);
        s.route("v3/user/score/treasureList", UserRoutes::wealthRanking);
        s.route("v3/user/homePage/update", UserRoutes::editHomePage);
        s.route("v3/user/schoolPage/update", UserRoutes::editSchoolPage);
        s.route("commonservices/detail_rules/index.html", UserRoutes::rules);
    }

    // ---- what the test world and other routes record ----

    /** The user posts; returns the post's id. */
    public static String post(String userId, String content, String imgUrls) {
        synchronized (CircleRoutes.class) {
            CircleRoutes.Fresh p = CircleRoutes.post(userId, null, content);
            p.imgUrls = imgUrls;
            return p.id;
        }
    }

    /** Changes the user's coins and records why; false (and no change) when they would go below 0. */
    public static boolean coins(String userId, int delta, String desc) {
        synchronized (MeRoutes.class) {
            MeRoutes.Profile p = MeRoutes.profileOf(userId);
            if (p.score + delta < 0) {
                return false;
            }
            p.score += delta;
            List<Record> list = records.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                records.put(userId, list);
            }
            lastRecordAt = Math.max(System.currentTimeMillis(), lastRecordAt + 1);
            list.add(0, new Record(desc, delta, lastRecordAt));
            return true;
        }
    }

    /** The viewer's relation to the user, as a profile shows it. */
    static void addRelation(Map<String, Object> u, String viewerId, String userId) {
        synchronized (MeRoutes.class) {
            u.put("isFocused", MeRoutes.isFollowing(viewerId, userId));
            u.put("isTodayReward", rewardedToday(viewerId, userId));
            Set<String> givers = new HashSet<>();
            for (Reward r : rewards) {
                if (r.to.equals(userId)) {
                    givers.add(r.from);
                }
            }
            u.put("rewardUserNum", givers.size());
        }
    }

    static Topknot topknot(String id) {
        synchronized (MeRoutes.class) {
            return id == null ? null : topknots.get(id);
        }
    }

    private static void topknot(String id, String name, int cost) {
        Topknot t = new Topknot();
        t.id = id;
        t.name = name;
        t.cost = cost;
        topknots.put(id, t);
    }

    // ---- home page ----

    private static CampusServer.Reply freshList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = or(r.query.get("userId"), session.userId);
        long before = number(r.query.get("timeValue"), 0);
        int limits = (int) number(r.query.get("limits"), 10);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (CircleRoutes.class) {
            List<CircleRoutes.Fresh> posts = new ArrayList<>(CircleRoutes.posts.values());
            for (int i = posts.size() - 1; i >= 0 && out.size() < limits; i--) {
                CircleRoutes.Fresh p = posts.get(i);
                if (userId.equals(p.userId) && !p.deleted && (before <= 0 || p.time < before)) {
                    out.add(fresh(p, session.userId));
                }
            }
        }
        return ServerData.ok(out);
    }

    private static CampusServer.Reply visit(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = ServerData.body(r).get("userId");
        if (!ServerData.get().identities.containsKey(userId)) {
            return ServerData.error(2101, "user_not_exist");
        }
        synchronized (MeRoutes.class) {
            if (!userId.equals(session.userId) && !conceals.contains(session.userId + "/" + userId)) {
                MeRoutes.visit(session.userId, userId);
            }
        }
        return ServerData.ok(null);
    }

    private static CampusServer.Reply visitList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = or(r.query.get("userId"), session.userId);
        long before = number(r.query.get("timeValue"), 0);
        int limits = (int) number(r.query.get("limits"), 20);
        List<Map<String, Object>> out = new ArrayList<>();
        for (MeRoutes.Event e : MeRoutes.visitsOf(userId)) {
            ServerData.Identity visitor = ServerData.get().identities.get(e.from);
            if (visitor != null && (before <= 0 || e.time < before) && out.size() < limits) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("user", complete(visitor, session.userId));
                v.put("visitTime", time(e.at));
                v.put("timeValue", e.time);
                out.add(v);
            }
        }
        if (before <= 0 && userId.equals(session.userId)) {
            MeRoutes.sawVisitors(userId);
        }
        return ServerData.ok(out);
    }

    private static CampusServer.Reply deleteVisit(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long time = number(r.query.get("timestamp"), -1);
        synchronized (MeRoutes.class) {
            if (MeRoutes.visitsOf(session.userId).stream().noneMatch(e -> e.time == time)) {
                return ServerData.error(2102, "visit_not_exist");
            }
            if (!coins(session.userId, -DELETE_VISIT_COST, "删除访客记录")) {
                return ServerData.error(1601, "coin_not_sufficient_funds");
            }
            MeRoutes.removeVisit(session.userId, time);
        }
        return ServerData.ok(null);
    }

    private static CampusServer.Reply isConcealed(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = r.path.substring("v3/user/conceal/".length());
        synchronized (MeRoutes.class) {
            return ServerData.ok(conceals.contains(session.userId + "/" + userId));
        }
    }

    private static CampusServer.Reply conceal(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String key = session.userId + "/" + r.query.get("targetId");
        synchronized (MeRoutes.class) {
            if ("DO".equals(r.query.get("toggle"))) {
                if (conceals.contains(key)) {
                    return ServerData.error(2103, "already_concealed");
                }
                if (!coins(session.userId, -CONCEAL_COST, "隐藏访问足迹")) {
                    return ServerData.error(1601, "coin_not_sufficient_funds");
                }
                conceals.add(key);
            } else if ("UNDO".equals(r.query.get("toggle"))) {
                conceals.remove(key);
            } else {
                return ServerData.error(400, "bad_toggle");
            }
        }
        return ServerData.ok(null);
    }

    private static CampusServer.Reply focus(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        String userId = body.get("userId");
        if (!ServerData.get().identities.containsKey(userId) || userId.equals(session.userId)) {
            return ServerData.error(2101, "user_not_exist");
        }
        if ("DO".equals(body.get("type"))) {
            MeRoutes.follow(session.userId, userId);
        } else if ("UNDO".equals(body.get("type"))) {
            MeRoutes.unfollow(session.userId, userId);
        } else {
            return ServerData.error(400, "bad_type");
        }
        return ServerData.ok(null);
    }

    /** Rewarding a home page (rewardType USER_HOMEPAGE, through CircleRoutes' v3/reward): one coin from the giver to its owner, once a day. */
    static CampusServer.Reply reward(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        String userId = body.get("id");
        if (!ServerData.get().identities.containsKey(userId) || userId.equals(session.userId)) {
            return ServerData.error(2101, "user_not_exist");
        }
        synchronized (MeRoutes.class) {
            if (rewardedToday(session.userId, userId)) {
                return ServerData.error(2104, "already_rewarded_today");
            }
            if (!coins(session.userId, -REWARD_COIN, "打赏主页")) {
                return ServerData.error(1601, "coin_not_sufficient_funds");
            }
            coins(userId, REWARD_COIN, "主页被打赏");
            rewards.add(new Reward(session.userId, userId));
        }
        return ServerData.ok(null);
    }

    private static CampusServer.Reply rewardList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = r.path.substring("v3/user/rewardUserList/".length());
        Map<String, Integer> coinsBy = new LinkedHashMap<>();
        synchronized (MeRoutes.class) {
            for (int i = rewards.size() - 1; i >= 0; i--) {
                Reward w = rewards.get(i);
                if (w.to.equals(userId)) {
                    coinsBy.put(w.from, (coinsBy.containsKey(w.from) ? coinsBy.get(w.from) : 0) + REWARD_COIN);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : page(new ArrayList<>(coinsBy.entrySet()), r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", complete(ServerData.get().identities.get(e.getKey()), session.userId));
            item.put("rewardCoin", e.getValue());
            out.add(item);
        }
        return ServerData.ok(out);
    }

    // ---- fans and contacts ----

    private static CampusServer.Reply fans(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String userId = or(r.query.get("userId"), session.userId);
        String keyword = r.query.get("keywords");
        List<String> ids;
        synchronized (MeRoutes.class) {
            ids = new ArrayList<>(MeRoutes.followers(userId, 0));
        }
        Collections.reverse(ids);
        List<ServerData.Identity> found = new ArrayList<>();
        for (String id : ids) {
            ServerData.Identity i = ServerData.get().identities.get(id);
            if (i != null && matches(i, keyword)) {
                found.add(i);
            }
        }
        if (userId.equals(session.userId) && (keyword == null || keyword.isEmpty())
                && number(r.query.get("offset"), 0) == 0) {
            MeRoutes.sawFans(userId);
        }
        return ServerData.ok(completes(page(found, r), session.userId));
    }

    private static CampusServer.Reply followees(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        List<ServerData.Identity> found = new ArrayList<>();
        for (String id : MeRoutes.followees(or(r.query.get("userId"), session.userId))) {
            ServerData.Identity i = ServerData.get().identities.get(id);
            if (i != null) {
                found.add(i);
            }
        }
        return ServerData.ok(completes(page(found, r), session.userId));
    }

    private static CampusServer.Reply classmates(CampusServer.Request r) {
        return schoolUsers(r, i -> {
            MeRoutes.Profile p = MeRoutes.profileOf(i.userId);
            return "STUDENT".equals(i.userType)
                    && same(r.query.get("grade"), p.grade)
                    && same(r.query.get("academy"), p.academyId)
                    && same(r.query.get("major"), p.majorId)
                    && same(r.query.get("sex"), p.gender)
                    && matches(i, r.query.get("keyword"));
        });
    }

    private static CampusServer.Reply campusMedia(CampusServer.Request r) {
        return schoolUsers(r, i -> !"STUDENT".equals(i.userType) && !"TEACHER".equals(i.userType)
                && matches(i, r.query.get("keyword")));
    }

    private static CampusServer.Reply teachers(CampusServer.Request r) {
        return schoolUsers(r, i -> "TEACHER".equals(i.userType)
                && same(r.query.get("departId"), MeRoutes.profileOf(i.userId).academyId)
                && matches(i, r.query.get("keyword")));
    }

    /** The academies of the caller's school (the departments of its teachers, for mailList). */
    private static CampusServer.Reply academies(CampusServer.Request r) {
        return units(r, "STUDENT");
    }

    private static CampusServer.Reply departs(CampusServer.Request r) {
        return units(r, "TEACHER");
    }

    private static CampusServer.Reply units(CampusServer.Request r, String userType) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String tenantId = ServerData.get().identities.get(session.userId).tenantId;
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (ServerData.Identity i : ServerData.get().identities.values()) {
            MeRoutes.Profile p = MeRoutes.profileOf(i.userId);
            if (tenantId.equals(i.tenantId) && userType.equals(i.userType) && p.academyId != null) {
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("id", p.academyId);
                unit.put("name", p.academy);
                out.put(p.academyId, unit);
            }
        }
        return ServerData.ok(new ArrayList<>(out.values()));
    }

    private static CampusServer.Reply classUsers(CampusServer.Request r) {
        String classId = r.query.get("classId");
        return schoolUsers(r, i -> classId != null && classId.equals(MeRoutes.profileOf(i.userId).classId));
    }

    /** The users of the caller's school (the caller left out) that pass the filter, paged. */
    private static CampusServer.Reply schoolUsers(CampusServer.Request r, Predicate<ServerData.Identity> filter) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String tenantId = ServerData.get().identities.get(session.userId).tenantId;
        List<ServerData.Identity> found = new ArrayList<>();
        synchronized (MeRoutes.class) {
            for (ServerData.Identity i : ServerData.get().identities.values()) {
                if (tenantId.equals(i.tenantId) && !i.userId.equals(session.userId) && filter.test(i)) {
                    found.add(i);
                }
            }
        }
        return ServerData.ok(completes(page(found, r), session.userId));
    }

    /** Users by open id, as a map from open id to the user. */
    private static CampusServer.Reply profilesByOpenId(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String openId : split(r.query.get("openIds"))) {
            for (ServerData.Identity i : ServerData.get().identities.values()) {
                if (openId.equals(i.openId)) {
                    out.put(openId, complete(i, session.userId));
                }
            }
        }
        return ServerData.ok(out);
    }

    private static CampusServer.Reply profilesByUserId(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        List<ServerData.Identity> found = new ArrayList<>();
        for (String id : split(r.query.get("userIds"))) {
            ServerData.Identity i = ServerData.get().identities.get(id);
            if (i != null) {
                found.add(i);
            }
        }
        return ServerData.ok(completes(found, session.userId));
    }

    // ---- collections ----

    private static CampusServer.Reply collectList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        List<String> ids = MeRoutes.collected(session.userId);
        Collections.reverse(ids);
        long before = number(r.query.get("timeValue"), 0);
        int limits = (int) number(r.query.get("limits"), 10);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (CircleRoutes.class) {
            for (String id : ids) {
                CircleRoutes.Fresh p = CircleRoutes.posts.get(id);
                if (p != null && p.deleted) {
                    p = null;
                }
                long time = p == null ? 0 : p.time;
                if (out.size() < limits && (before <= 0 || time < before)) {
                    Map<String, Object> vo = new LinkedHashMap<>();
                    Map<String, Object> fresh = p == null ? new LinkedHashMap<String, Object>() : CircleRoutes.json(p, session.userId);
                    fresh.put("freshId", id);
                    // The rows put the image host (HttpUrlManger.imageHost) before each picture's path.
                    if (fresh.get("imgUrls") != null) {
                        fresh.put("imgUrls", ((String) fresh.get("imgUrls")).replace(ServerData.base(r) + "oss", ""));
                    }
                    vo.put("fresh", fresh);
                    vo.put("freshDeleteStatus", p == null ? "DISABLE" : "ENABLE");
                    vo.put("collectTime", p == null ? null : time(p.time));
                    out.add(vo);
                }
            }
        }
        return ServerData.ok(out);
    }

    // ---- head wear ----

    private static CampusServer.Reply topknotList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Topknot t : page(new ArrayList<>(topknots.values()), r)) {
                out.add(topknotOf(t, session.userId));
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply myTopknotList(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MeRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : owned(session.userId)) {
                out.add(topknotOf(topknots.get(id), session.userId));
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply buyTopknot(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String id = ServerData.body(r).get("topknotId");
        synchronized (MeRoutes.class) {
            Topknot t = topknot(id);
            if (t == null) {
                return ServerData.error(2301, "topknot_not_exist");
            }
            if (owned(session.userId).contains(id)) {
                return ServerData.error(2302, "topknot_already_bought");
            }
            if (!coins(session.userId, -t.cost, "兑换头饰 " + t.name)) {
                return ServerData.error(1601, "coin_not_sufficient_funds");
            }
            owned(session.userId).add(id);
        }
        return ServerData.ok(null);
    }

    /** Updates one item of the caller's profile; the head wear (topknotId, "" takes it off). */
    private static CampusServer.Reply updateItem(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        if (!body.containsKey("topknotId")) {
            return ServerData.error(400, "no_item");
        }
        String id = body.get("topknotId");
        synchronized (MeRoutes.class) {
            if (id != null && !id.isEmpty() && !owned(session.userId).contains(id)) {
                return ServerData.error(2303, "topknot_not_bought");
            }
            MeRoutes.profileOf(session.userId).topknotId = id == null || id.isEmpty() ? null : id;
        }
        return ServerData.ok(null);
    }

    private static Set<String> owned(String userId) {
        Set<String> ids = bought.get(userId);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            bought.put(userId, ids);
        }
        return ids;
    }

    private static Map<String, Object> topknotOf(Topknot t, String userId) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", t.id);
        out.put("name", t.name);
        out.put("icon", t.icon);
        out.put("cost", t.cost);
        out.put("bought", owned(userId).contains(t.id));
        out.put("swear", t.id.equals(MeRoutes.profileOf(userId).topknotId));
        return out;
    }

    // ---- coins ----

    private static CampusServer.Reply coinRecords(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long before = number(r.query.get("lastOpTime"), 0);
        int limit = (int) number(r.query.get("limit"), 20);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (MeRoutes.class) {
            List<Record> list = records.get(session.userId);
            for (Record rec : list == null ? new ArrayList<Record>() : list) {
                if ((before <= 0 || rec.at < before) && out.size() < limit) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("opDesc", rec.desc);
                    item.put("score", rec.score);
                    item.put("opTime", time(rec.at));
                    item.put("opTimestamp", rec.at);
                    out.add(item);
                }
            }
        }
        return ServerData.ok(out);
    }

    /** The richest of the caller's school, most coins first. */
    private static CampusServer.Reply wealthRanking(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String tenantId = ServerData.get().identities.get(session.userId).tenantId;
        List<ServerData.Identity> school = new ArrayList<>();
        for (ServerData.Identity i : ServerData.get().identities.values()) {
            if (tenantId.equals(i.tenantId) && MeRoutes.profileOf(i.userId).score > 0) {
                school.add(i);
            }
        }
        school.sort((a, b) -> MeRoutes.profileOf(b.userId).score - MeRoutes.profileOf(a.userId).score);
        List<Map<String, Object>> out = new ArrayList<>();
        for (ServerData.Identity i : school.subList(0, Math.min(50, school.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", complete(i, session.userId));
            item.put("score", MeRoutes.profileOf(i.userId).score);
            out.add(item);
        }
        return ServerData.ok(out);
    }

    // ---- editing the pages ----

    private static CampusServer.Reply editHomePage(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
        String alias = string(body, "alias");
        if (alias != null && alias.length() > 15) {
            return ServerData.error(2105, "alias_too_long");
        }
        synchronized (MeRoutes.class) {
            MeRoutes.Profile p = MeRoutes.profileOf(session.userId);
            if (body.has("img") && !body.get("img").isJsonNull()) {
                p.img = UploadRoutes.url(r, string(body, "img"));
            }
            if (alias != null) {
                p.alias = alias;
            }
            p.signature = string(body, "signature");
            p.hometown = string(body, "hometown");
            p.birthday = string(body, "birthday");
            List<String> wall = new ArrayList<>();
            if (body.has("photoWall")) {
                for (com.google.gson.JsonElement e : body.getAsJsonArray("photoWall")) {
                    wall.add(UploadRoutes.url(r, e.getAsString()));
                }
            }
            p.backgroundImg = wall.isEmpty() ? null : String.join(",", wall);
            return ServerData.ok(MeRoutes.simple(ServerData.get().identities.get(session.userId)));
        }
    }

    /** A campus account's page: the brief (its signature) and the cover (its image). */
    private static CampusServer.Reply editSchoolPage(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        String brief = body.get("brief");
        if (brief != null && brief.length() > 100) {
            return ServerData.error(2106, "brief_too_long");
        }
        synchronized (MeRoutes.class) {
            MeRoutes.Profile p = MeRoutes.profileOf(session.userId);
            p.signature = brief;
            String img = body.get("img");
            if (img != null && !img.isEmpty()) {
                p.img = UploadRoutes.url(r, img);
            }
            return ServerData.ok(MeRoutes.simple(ServerData.get().identities.get(session.userId)));
        }
    }

    /**
     * The rules page: levels and growth values (section "gv") and what coins are spent on here
     * (section "cc").
     */
    private static CampusServer.Reply rules(CampusServer.Request r) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>规则</title></head><body>");
        html.append("<h3 id=\"gv\">等级与成长值</h3><p>成长值达到本级升级所需时升一级，等级共 8 级。</p>");
        html.append("<h3 id=\"cc\">今币</h3><ul>")
                .append("<li>打赏主页：").append(REWARD_COIN).append(" 今币</li>")
                .append("<li>隐藏访问足迹：").append(CONCEAL_COST).append(" 今币</li>")
                .append("<li>删除访客记录：").append(DELETE_VISIT_COST).append(" 今币</li>")
                .append("</ul></body></html>");
        return CampusServer.Reply.html(html.toString());
    }

    // ---- helpers ----

    private static boolean rewardedToday(String from, String to) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Reward w : rewards) {
            if (w.from.equals(from) && w.to.equals(to)
                    && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(w.at)))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> fresh(CircleRoutes.Fresh p, String viewerId) {
        if (p instanceof NewsRoutes.Article) {
            return CircleRoutes.json(p, viewerId);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("freshId", p.id);
        f.put("content", p.content);
        f.put("imgUrls", p.imgUrls);
        f.put("freshStructType", "GRAPHIC");
        f.put("publishTime", time(p.time));
        f.put("timeValue", p.time);
        f.put("isCollect", MeRoutes.collected(viewerId).contains(p.id));
        f.put("user", complete(ServerData.get().identities.get(p.userId), viewerId));
        return f;
    }

    private static Map<String, Object> complete(ServerData.Identity i, String viewerId) {
        synchronized (MeRoutes.class) {
            Map<String, Object> u = MeRoutes.simple(i);
            u.put("isFocused", MeRoutes.isFollowing(viewerId, i.userId));
            return u;
        }
    }

    private static List<Map<String, Object>> completes(List<ServerData.Identity> list, String viewerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ServerData.Identity i : list) {
            out.add(complete(i, viewerId));
        }
        return out;
    }

    /** The slice of the list that the request's offset and limits name. */
    private static <T> List<T> page(List<T> list, CampusServer.Request r) {
        int offset = (int) Math.min(number(r.query.get("offset"), 0), list.size());
        int limits = (int) number(r.query.get("limits"), 20);
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limits)));
    }

    private static boolean matches(ServerData.Identity i, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        String alias = MeRoutes.profileOf(i.userId).alias;
        return (i.name != null && i.name.contains(keyword)) || (alias != null && alias.contains(keyword))
                || keyword.equals(i.username);
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static long number(String value, long otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String string(com.google.gson.JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String time(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at));
    }
}
