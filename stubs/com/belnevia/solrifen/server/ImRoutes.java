/*
 * Stand-in for the app's servers (see CampusServer): the paths of the message place. The inner
 * messages sent to each user (the inbox and the campus-media senders), which the background pull
 * fetches since its last pull time; the managers of each tribe, who may expel its members from the
 * IM stand-in's tribe; the notices the managers publish to a tribe; the members of a (hometown)
 * tribe as users; the chatbot (the schools' iRobotUrl is robot/ here), which answers from the questions and answers it
 * holds.
 */
package com.belnevia.solrifen.server;

import com.alibaba.mobileim.IMServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImRoutes {

    /** Inner messages, oldest first; each is the InnerInfo the app parses, with its receiver's userId. */
    private static final List<Map<String, Object>> innerInfos = new ArrayList<>();

    /** Managers of each tribe (by tribe id), as the app's server keeps them. */
    private static final Map<String, List<String>> managers = new HashMap<>();

    /** Notices of each tribe (by tribe id), newest first; each is the TribeNotice the app parses. */
    private static final Map<String, List<Map<String, Object>>> notices = new HashMap<>();

    /** The chatbot's questions (lower case) and their answers. */
    private static final Map<String, String> robotAnswers = new LinkedHashMap<>();

    private ImRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/innerInfo/getInnerInfo", ImRoutes::innerInfo);
        s.route("v3/baichuan/tribe/manager/list", ImRoutes::managerList);
        s.route("v3/baichuan/tribe/tribeExpel", ImRoutes::expel);
        s.route("v3/baichuan/tribe/announce/list", ImRoutes::noticeList);
        s.route("v3/baichuan/tribe/announce/create", ImRoutes::createNotice);
        s.route("robot/reciveWebMessage", ImRoutes::robot);
        s.route("v3/enroll/2018/hometown/tribe/members", ImRoutes::tribeMembers);
    }

    // ---- what is sent (the test world and other routes record it here) ----

    /**
     * An inner message to userId at time: from the school (senderFromType 0 or 1) or from a
     * campus-media account (2, whose conversation is the sender's id), with its attachments.
     */
    public static synchronized void sendInnerInfo(String userId, String senderId, int senderFromType, long time,
                                                  String title, String summary, String linkUrl, String... attachments) {
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("title", title);
        custom.put("summary", summary);
        custom.put("linkUrl", linkUrl);
        custom.put("attachments", attachments);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", userId);
        info.put("cUserId", senderId);
        info.put("senderFromType", senderFromType);
        info.put("timeValue", time);
        info.put("mediaConversationId", senderFromType == 2 ? senderId : null);
        info.put("titleThenContent", title + " " + summary);
        info.put("innerInfoCustom", custom);
        innerInfos.add(info);
    }

    public static synchronized void putManager(long tribeId, String userId) {
        managersOf(String.valueOf(tribeId)).add(userId);
    }

    private static List<String> managersOf(String tribeId) {
        List<String> list = managers.get(tribeId);
        if (list == null) {
            list = new ArrayList<>();
            managers.put(tribeId, list);
        }
        return list;
    }

    public static synchronized void putRobotAnswer(String question, String answer) {
        robotAnswers.put(question.toLowerCase(Locale.ROOT), answer);
    }

    // ---- routes ----

    /**
     * POST robot/reciveWebMessage {content, toUserName}: the answer to the first question it holds
     * that the content contains, as a robot RobotSession for that user.
     */
    private static CampusServer.Reply robot(CampusServer.Request r) {
        Map<String, String> body = ServerData.body(r);
        String content = body.get("content") == null ? "" : body.get("content").toLowerCase(Locale.ROOT);
        String answer = "抱歉，这个问题我还不会回答";
        synchronized (ImRoutes.class) {
            for (Map.Entry<String, String> qa : robotAnswers.entrySet()) {
                if (content.contains(qa.getKey())) {
                    answer = qa.getValue();
                    break;
                }
            }
        }
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("content", answer);
        session.put("type", 10000);
        session.put("robot", true);
        session.put("time", System.currentTimeMillis());
        session.put("user", body.get("toUserName"));
        return CampusServer.Reply.json(new com.google.gson.Gson().toJson(session));
    }

    /** GET v3/baichuan/tribe/manager/list?tribeId=: the ids of the tribe's managers. */
    private static CampusServer.Reply managerList(CampusServer.Request r) {
        if (ServerData.get().session(r) == null) {
            return ServerData.reLogin();
        }
        synchronized (ImRoutes.class) {
            return ServerData.ok(new ArrayList<>(managersOf(r.query.get("tribeId"))));
        }
    }

    /** POST v3/baichuan/tribe/tribeExpel {tribeId, userIds}: a manager removes members (not managers). */
    private static CampusServer.Reply expel(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        String tribeId = body.get("tribeId");
        synchronized (ImRoutes.class) {
            List<String> tribeManagers = managersOf(tribeId);
            if (!tribeManagers.contains(session.userId)) {
                return ServerData.error(4101, "只有管理员可以移除成员");
            }
            for (String userId : body.get("userIds").split(",")) {
                if (!tribeManagers.contains(userId)) {
                    IMServer.get().expel(Long.parseLong(tribeId), userId);
                }
            }
        }
        return ServerData.ok(null);
    }

    /** GET v3/baichuan/tribe/announce/list?tribeId=&limit=&offset=: a page of the notices, newest first. */
    private static CampusServer.Reply noticeList(CampusServer.Request r) {
        if (ServerData.get().session(r) == null) {
            return ServerData.reLogin();
        }
        int offset = Integer.parseInt(r.query.get("offset"));
        int limit = Integer.parseInt(r.query.get("limit"));
        synchronized (ImRoutes.class) {
            List<Map<String, Object>> all = notices.get(r.query.get("tribeId"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = offset; all != null && i < all.size() && i < offset + limit; i++) {
                page.add(all.get(i));
            }
            return ServerData.ok(page);
        }
    }

    /** POST v3/baichuan/tribe/announce/create {tribeId, title, content}: a manager publishes; data is the new id. */
    private static CampusServer.Reply createNotice(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        String tribeId = body.get("tribeId");
        if (body.get("title") == null || body.get("title").isEmpty() || body.get("content") == null || body.get("content").isEmpty()) {
            return ServerData.error(4001, "公告标题和内容不能为空");
        }
        synchronized (ImRoutes.class) {
            if (!managersOf(tribeId).contains(session.userId)) {
                return ServerData.error(4101, "只有管理员可以发布公告");
            }
            List<Map<String, Object>> list = notices.get(tribeId);
            if (list == null) {
                list = new ArrayList<>();
                notices.put(tribeId, list);
            }
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("id", tribeId + "-" + (list.size() + 1));
            notice.put("title", body.get("title"));
            notice.put("content", body.get("content"));
            notice.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            notice.put("readNum", 0);
            list.add(0, notice);
            return ServerData.ok(notice.get("id"));
        }
    }

    /** GET v3/enroll/2018/hometown/tribe/members?tribeId=&limit=&offset=: a page of the tribe's members. */
    private static CampusServer.Reply tribeMembers(CampusServer.Request r) {
        if (ServerData.get().session(r) == null) {
            return ServerData.reLogin();
        }
        List<String[]> members = IMServer.get().members(Long.parseLong(r.query.get("tribeId")));
        if (members == null) {
            return ServerData.error(4004, "群不存在");
        }
        int offset = Integer.parseInt(r.query.get("offset"));
        int limit = Integer.parseInt(r.query.get("limit"));
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (MeRoutes.class) {
            for (int i = offset; i < members.size() && i < offset + limit; i++) {
                ServerData.Identity identity = ServerData.get().identities.get(members.get(i)[0]);
                if (identity != null) {
                    Map<String, Object> member = MeRoutes.simple(identity);
                    member.put("academyName", member.get("academy"));
                    page.add(member);
                }
            }
        }
        return ServerData.ok(page);
    }

    /** GET v3/innerInfo/getInnerInfo?timeValue=: the caller's messages after that time, newest first. */
    private static CampusServer.Reply innerInfo(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        long after = Long.parseLong(r.query.get("timeValue"));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (ImRoutes.class) {
            for (Map<String, Object> info : innerInfos) {
                if (session.userId.equals(info.get("userId")) && (Long) info.get("timeValue") > after) {
                    out.add(0, info);
                }
            }
        }
        return ServerData.ok(out);
    }
}
