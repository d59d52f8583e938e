// Stand-in for the Alibaba Baichuan IM SDK (the IM transport is a plain stand-in): the process-wide
// in-memory store that every YWIMKit reads and writes, in place of the IM server: tribes and their
// members, the messages of each conversation, what each user has read, and black lists.
package com.alibaba.mobileim;

import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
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

    private long nextTribeId = 1;
    private final Map<Long, Tribe> tribes = new LinkedHashMap<>();
    private final Map<String, List<YWMessage>> messages = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> readCounts = new HashMap<>();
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

    public synchronized YWTribe createTribe(String ownerId, String appKey, String name, String notice,
                                            YWTribeType type, List<String> members) {
        Tribe t = new Tribe();
        t.id = nextTribeId++;
        t.name = name;
        t.notice = notice;
        t.type = type == null ? YWTribeType.CHATTING_TRIBE : type;
        t.appKey = appKey;
        t.roles.put(ownerId, YWTribeMember.ROLE_HOST);
        if (members != null) {
            for (String m : members) {
                if (!t.roles.containsKey(m)) t.roles.put(m, YWTribeMember.ROLE_NORMAL);
            }
        }
        tribes.put(t.id, t);
        return snapshot(t);
    }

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

    public synchronized boolean addMembers(long tribeId, List<String> userIds) {
        Tribe t = tribes.get(tribeId);
        if (t == null) return false;
        for (String u : userIds) if (!t.roles.containsKey(u)) t.roles.put(u, YWTribeMember.ROLE_NORMAL);
        return true;
    }

    public synchronized boolean removeMember(long tribeId, String userId) {
        Tribe t = tribes.get(tribeId);
        return t != null && t.roles.remove(userId) != null;
    }

    // ---- messages ----

    public synchronized void send(String key, YWMessage message) {
        List<YWMessage> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        markRead(message.getAuthorUserId(), key);
    }

    public synchronized List<YWMessage> messages(String key) {
        List<YWMessage> list = messages.get(key);
        return list == null ? new ArrayList<YWMessage>() : new ArrayList<>(list);
    }

    /** Keys of the conversations the user takes part in, latest activity last. */
    public synchronized List<String> conversationsOf(String userId) {
        List<String> keys = new ArrayList<>();
        for (String key : messages.keySet()) {
            if (key.startsWith("p2p:")) {
                String[] pair = key.substring(4).split("\\|", -1);
                if (pair[0].equals(userId) || pair[1].equals(userId)) keys.add(key);
            } else if (key.startsWith("tribe:")) {
                Tribe t = tribes.get(Long.parseLong(key.substring(6)));
                if (t != null && t.roles.containsKey(userId)) keys.add(key);
            }
        }
        return keys;
    }

    public synchronized int unread(String userId, String key) {
        List<YWMessage> list = messages.get(key);
        if (list == null) return 0;
        Map<String, Integer> read = readCounts.get(userId);
        Integer n = read == null ? null : read.get(key);
        return list.size() - (n == null ? 0 : n);
    }

    public synchronized void markRead(String userId, String key) {
        if (userId == null) return;
        Map<String, Integer> read = readCounts.get(userId);
        if (read == null) {
            read = new HashMap<>();
            readCounts.put(userId, read);
        }
        List<YWMessage> list = messages.get(key);
        read.put(key, list == null ? 0 : list.size());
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

    /** Empties the store. */
    public synchronized void reset() {
        nextTribeId = 1;
        tribes.clear();
        messages.clear();
        readCounts.clear();
        blacks.clear();
    }
}
