// Stand-in for the Alibaba Baichuan IM SDK (the IM transport is a plain stand-in): the process-wide
// in-memory store that every YWIMKit reads and writes, in place of the IM server: tribes and their
// members, the messages of each conversation, and black lists.
package com.alibaba.mobileim;

import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IMServer {
    private static final IMServer INSTANCE = new IMServer();

    private static class Tribe {
        long id;
        String name;
        String notice;
        YWTribeType type;
        String appKey;
        final LinkedHashMap<String, Integer> roles = new LinkedHashMap<>();
    }

    private final Map<Long, Tribe> tribes = new LinkedHashMap<>();
    private final Map<String, List<YWMessage>> messages = new LinkedHashMap<>();
    private final Map<String, List<Contact>> blacks = new HashMap<>();

    private IMServer() {
    }

    public static IMServer get() {
        return INSTANCE;
    }

    public static String p2pKey(String a, String b) {
        return a.compareTo(b) <= 0 ? "p2p:" + a + "|" + b : "p2p:" + b + "|" + a;
    }

    public static String tribeKey(long tribeId) {
        return "tribe:" + tribeId;
    }

    // ---- tribes ----

    private static YWTribe snapshot(Tribe t) {
        return new YWTribe(t.id, t.name, t.notice, t.type, t.roles.size());
    }

    public synchronized List<YWTribe> tribesOf(String userId) {
        List<YWTribe> list = new ArrayList<>();
        for (Tribe t : tribes.values()) {
            if (t.roles.containsKey(userId)) list.add(snapshot(t));
        }
        return list;
    }

    public synchronized YWTribe tribe(long tribeId) {
        Tribe t = tribes.get(tribeId);
        return t == null ? null : snapshot(t);
    }

    /** Members of the tribe, or null when there is no such tribe. */
    public synchronized List<String[]> members(long tribeId) {
        Tribe t = tribes.get(tribeId);
        if (t == null) return null;
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : t.roles.entrySet()) {
            list.add(new String[]{e.getKey(), t.appKey, String.valueOf(e.getValue())});
        }
        return list;
    }

    /** A new tribe whose owner (role 1) is ownerId; returns its id. */
    public synchronized long createTribe(String name, String notice, YWTribeType type, String appKey, String ownerId) {
        Tribe t = new Tribe();
        t.id = tribes.size() + 1;
        t.name = name;
        t.notice = notice;
        t.type = type;
        t.appKey = appKey;
        t.roles.put(ownerId, 1);
        tribes.put(t.id, t);
        return t.id;
    }

    /** Puts the user in the tribe with the role (1 owner, 2 manager, 4 member). */
    public synchronized void join(long tribeId, String userId, int role) {
        tribes.get(tribeId).roles.put(userId, role);
    }

    public synchronized boolean expel(long tribeId, String userId) {
        Tribe t = tribes.get(tribeId);
        return t != null && t.roles.remove(userId) != null;
    }

    // ---- messages ----

    public synchronized void send(String key, YWMessage message) {
        List<YWMessage> list = messages.remove(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        messages.put(key, list);
    }

    /** The keys of the user's conversations that hold messages, the latest first. */
    public synchronized List<String> conversationKeys(String userId) {
        List<String> keys = new ArrayList<>();
        for (String key : messages.keySet()) {
            boolean mine = key.startsWith("p2p:") ? key.substring(4).split("\\|")[0].equals(userId)
                    || key.substring(4).split("\\|")[1].equals(userId)
                    : tribes.containsKey(Long.parseLong(key.substring(6)))
                    && tribes.get(Long.parseLong(key.substring(6))).roles.containsKey(userId);
            if (mine) keys.add(0, key);
        }
        return keys;
    }

    public synchronized List<YWMessage> messages(String key) {
        List<YWMessage> list = messages.get(key);
        return list == null ? new ArrayList<YWMessage>() : new ArrayList<>(list);
    }

    // ---- black lists ----

    public synchronized List<Contact> blackList(String ownerId) {
        List<Contact> list = blacks.get(ownerId);
        return list == null ? new ArrayList<Contact>() : new ArrayList<>(list);
    }

    public synchronized boolean isBlack(String ownerId, String userId, String appKey) {
        for (Contact c : blackList(ownerId)) {
            if (c.getUserId().equals(userId) && (appKey == null || appKey.equals(c.getAppKey()))) return true;
        }
        return false;
    }

    public synchronized void addBlack(String ownerId, Contact contact) {
        if (isBlack(ownerId, contact.getUserId(), contact.getAppKey())) return;
        List<Contact> list = blacks.get(ownerId);
        if (list == null) {
            list = new ArrayList<>();
            blacks.put(ownerId, list);
        }
        list.add(contact);
    }

    public synchronized boolean removeBlack(String ownerId, String userId, String appKey) {
        List<Contact> list = blacks.get(ownerId);
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            Contact c = list.get(i);
            if (c.getUserId().equals(userId) && (appKey == null || appKey.equals(c.getAppKey()))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
