/*
 * Stand-in for the app's servers (see CampusServer): the paths of the message place. The inner
 * messages sent to each user (the inbox and the campus-media senders), which the background pull
 * fetches since its last pull time.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImRoutes {

    /** Inner messages, oldest first; each is the InnerInfo the app parses, with its receiver's userId. */
    private static final List<Map<String, Object>> innerInfos = new ArrayList<>();

    private ImRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/innerInfo/getInnerInfo", ImRoutes::innerInfo);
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

    // ---- routes ----

    /** GET v3/innerInfo/getInnerInfo?timeValue=: the caller's messages after that time, newest first. */
    private static CampusServer.Reply innerInfo(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().session(r);
        if (session == null) {
            return ServerData.reLogin();
        }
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
