/*
 * Stand-in for the app's servers (see CampusServer): the data they hold, kept in memory and shared
 * by the route classes. Schools (tenants), people with their identities (one per school they
 * belong to, or one in the open tenant), the accounts of the schools' own login servers, the
 * sessions and tickets handed out, and the SMS codes issued. Each identity at a school with a
 * campus card has a card on the card server (MeRoutes): from 0.00, or the balance seeded here.
 * Also the helpers the routes share: reading a request body, finding the caller's session, and
 * the v3 envelope.
 */
package com.belnevia.solrifen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ServerData {

    /** The open tenant: people without a school identity belong to it. */
    public static final String OPEN_TENANT = "public_tenant";
    /** Key the app encrypts the mobile number and the IDS mobile token with. */
    public static final String MOBILE_KEY = "XCE927==";
    /** Key of the SessionToken, TGC and AmpCookies request headers. */
    public static final String HEADER_KEY = "YOUR_CRYPTO_KEY";
    /** Key of the idsToken the app keeps for a private-cloud school (the TGT body, twice). */
    public static final String TOKEN_KEY = "YOUR_TOKEN_KEY";
    /** How long an SMS code is good for, and how long before another may be sent. */
    public static final long SMS_VALID_MS = 5 * 60 * 1000L;
    public static final int SMS_RESEND_SECONDS = 60;

    private static final ServerData INSTANCE = new ServerData();

    public static ServerData get() {
        return INSTANCE;
    }

    /** A school (tenant). joinType CLOUD: CAS login with a ticket; NOTCLOUD: IDS with a mobile token. */
    public static class School {
        public String id;
        public String code;
        public String name;
        public String joinType;
        public double lat;
        public double lng;
        /** False for the open tenant, which the school list leaves out. */
        public boolean listed = true;
        /** False for a school without a campus card (the open tenant): it names no card address. */
        public boolean card = true;
        public List<String> tags = new ArrayList<>();
        /** The posters (TaoRoutes.posters) of its market banner; null: none. */
        public String taoBannerId;
        /** The circle's settings: "YES" shows the hot list; a ybSwitch holding "YMM" adds the Yiban feed. */
        public String isShowHotList = "YES";
        public String ybSwitch;
        /** Who sees the circle: ALL_SHOW, TEACHER_SHOW or STUDENT_SHOW (students and campus accounts). */
        public String circleShowType = "ALL_SHOW";
        /** How to change the school account's password, where the school gives no page for it. */
        public String modifyPassDescr;
    }

    /** An account on a school's own login server. */
    public static class CampusAccount {
        public String tenantId;
        public String username;
        public String password;
        public String name;
        public String userType;
    }

    /** A person: one phone, QQ and WeChat bindings, and the identities. */
    public static class Person {
        public String personId;
        public String phone;
        public String name;
        public String qqId;
        public String wechatId;
        public final List<Identity> identities = new ArrayList<>();
    }

    /** One identity of a person: a user id in one tenant. */
    public static class Identity {
        public String userId;
        public String personId;
        public String openId;
        public String tenantId;
        public String userType;
        public String name;
        /** The school login account behind it (null in the open tenant). */
        public String username;
        /** When the user was last active: their last request with a session, or post; 0: never. */
        public long lastActive;
    }

    /** A session of the app: the person, and the identity in use. */
    public static class Session {
        public String token;
        public String personId;
        public String userId;
    }

    /** A ticket-granting ticket of a school's login server (id "TGT-..."). */
    public static class Tgt {
        public String id;
        public String tenantId;
        public String username;
    }

    public static class SmsCode {
        public String phone;
        public String code;
        public long sentAt;
    }

    public final Map<String, School> schools = new LinkedHashMap<>();
    public final Map<String, CampusAccount> campusAccounts = new LinkedHashMap<>();
    public final Map<String, Person> persons = new LinkedHashMap<>();
    public final Map<String, Identity> identities = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Tgt> tgts = new LinkedHashMap<>();
    /** Service tickets ("ST-...") to the TGT they were issued under; each is good once. */
    public final Map<String, String> serviceTickets = new LinkedHashMap<>();
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private ServerData() {
        seed();
    }

    // ---- the data held at start ----

    private void seed() {
        School open = school(OPEN_TENANT, "public", "开放校园", "CLOUD", 0, 0);
        open.listed = false;
        open.card = false;
        school("blu", "beiling", "北岭大学", "CLOUD", 39.9990, 116.3100);
        school("djlg", "dongjiang", "东江理工大学", "CLOUD", 39.9600, 116.3500);
        school("nhsf", "nanhu", "南湖师范学院", "NOTCLOUD", 30.5400, 114.3600);
        school("cqsc", "shancheng", "重庆山城学院", "CLOUD", 29.5600, 106.5500);
        school("xszy", "xishan", "西山职业技术学院", "NOTCLOUD", 25.0400, 102.7100);

        campusAccount("blu", "2018001", "pass001", "张小明", "STUDENT");
        campusAccount("blu", "T1001", "teach01", "李老师", "TEACHER");
        campusAccount("djlg", "2019010", "pass010", "赵小兰", "STUDENT");
        campusAccount("nhsf", "2017002", "pass002", "王小五", "STUDENT");

        Person zhang = person("13800000001", "张小明");
        MeRoutes.profileOf(identity(zhang, "blu", "STUDENT", "张小明", "2018001").userId).cardBalance = "35.20";
        Person wang = person("13800000002", "王小五");
        MeRoutes.profileOf(identity(wang, "nhsf", "STUDENT", "王小五", "2017002").userId).cardBalance = "128.60";
        Person chen = person("13800000003", "陈小雨");
        identity(chen, OPEN_TENANT, "STUDENT", "陈小雨", null);
    }

    public synchronized School school(String id, String code, String name, String joinType, double lat, double lng) {
        School s = new School();
        s.id = id;
        s.code = code;
        s.name = name;
        s.joinType = joinType;
        s.lat = lat;
        s.lng = lng;
        s.tags.add(code);
        s.tags.add(joinType);
        schools.put(id, s);
        return s;
    }

    public synchronized CampusAccount campusAccount(String tenantId, String username, String password, String name, String userType) {
        CampusAccount a = new CampusAccount();
        a.tenantId = tenantId;
        a.username = username;
        a.password = password;
        a.name = name;
        a.userType = userType;
        campusAccounts.put(tenantId + "/" + username, a);
        return a;
    }

    public synchronized Person person(String phone, String name) {
        Person p = new Person();
        p.personId = "P" + (nextId++);
        p.phone = phone;
        p.name = name;
        persons.put(p.personId, p);
        return p;
    }

    public synchronized Identity identity(Person p, String tenantId, String userType, String name, String username) {
        Identity i = new Identity();
        i.userId = "U" + (nextId++);
        i.personId = p.personId;
        i.openId = "O" + i.userId;
        i.tenantId = tenantId;
        i.userType = userType;
        i.name = name;
        i.username = username;
        p.identities.add(i);
        identities.put(i.userId, i);
        School school = schools.get(tenantId);
        if (school != null && school.card) {
            // the card server holds a card for each user of a school with a card; a new one holds nothing yet
            MeRoutes.profileOf(i.userId).cardBalance = "0.00";
        }
        return i;
    }

    // ---- look-ups ----

    public synchronized Person personByPhone(String phone) {
        for (Person p : persons.values()) {
            if (phone != null && phone.equals(p.phone)) {
                return p;
            }
        }
        return null;
    }

    public synchronized Person personByThirdId(String loginType, String thirdId) {
        for (Person p : persons.values()) {
            String id = "1".equals(loginType) ? p.qqId : p.wechatId;
            if (thirdId != null && thirdId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The person whose identity stands on this school account, or null. */
    public synchronized Identity identityByAccount(String tenantId, String username) {
        for (Identity i : identities.values()) {
            if (tenantId.equals(i.tenantId) && username.equals(i.username)) {
                return i;
            }
        }
        return null;
    }

    /** The identity a person logs in with: the first school one, else the open one. */
    public synchronized Identity mainIdentity(Person p) {
        Identity open = null;
        for (Identity i : p.identities) {
            if (!OPEN_TENANT.equals(i.tenantId)) {
                return i;
            }
            open = i;
        }
        return open;
    }

    // ---- sessions and tickets ----

    public synchronized Session newSession(Person p, Identity identity) {
        Session s = new Session();
        s.token = token("S");
        s.personId = p.personId;
        s.userId = identity == null ? null : identity.userId;
        sessions.put(s.token, s);
        return s;
    }

    /**
     * The caller's session: the sessionToken cookie, else the SessionToken header (encrypted),
     * else a valid TGC header, which opens a new session for that school account's identity.
     * Null when none of them is known here.
     */
    public synchronized Session session(CampusServer.Request r) {
        Session s = sessions.get(cookie(r, "sessionToken"));
        if (s == null) {
            s = sessions.get(decrypt(r.headers.get("sessiontoken"), HEADER_KEY));
        }
        if (s == null) {
            Tgt tgt = tgts.get(decrypt(r.headers.get("tgc"), HEADER_KEY));
            Identity identity = tgt == null ? null : identityByAccount(tgt.tenantId, tgt.username);
            if (identity != null) {
                s = newSession(persons.get(identity.personId), identity);
            }
        }
        Identity active = s == null ? null : identities.get(s.userId);
        if (active != null) {
            active.lastActive = System.currentTimeMillis();
        }
        return s;
    }

    /** Ends every session of the person (as when they expire on the server). */
    public synchronized void endSessions(String personId) {
        sessions.values().removeIf(s -> s.personId.equals(personId));
    }

    public synchronized Tgt newTgt(String tenantId, String username) {
        Tgt t = new Tgt();
        t.id = "TGT-" + token("");
        t.tenantId = tenantId;
        t.username = username;
        tgts.put(t.id, t);
        return t;
    }

    public synchronized String newServiceTicket(Tgt tgt) {
        String st = "ST-" + token("");
        serviceTickets.put(st, tgt.id);
        return st;
    }

    /** The TGT a service ticket stands for; the ticket is used up. */
    public synchronized Tgt redeem(String serviceTicket) {
        String tgtId = serviceTicket == null ? null : serviceTickets.remove(serviceTicket);
        return tgtId == null ? null : tgts.get(tgtId);
    }

    private String token(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- SMS codes ----

    /**
     * Issues a six-digit code for the phone. Returns null when one was sent less than
     * SMS_RESEND_SECONDS ago; {@link #secondsToResend} tells how long to wait.
     */
    public synchronized SmsCode issueSmsCode(String phone) {
        if (secondsToResend(phone) > 0) {
            return null;
        }
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sentAt = System.currentTimeMillis();
        smsCodes.put(phone, c);
        return c;
    }

    public synchronized int secondsToResend(String phone) {
        SmsCode c = smsCodes.get(phone);
        if (c == null) {
            return 0;
        }
        long left = c.sentAt + SMS_RESEND_SECONDS * 1000L - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    /** The code last sent to the phone (what its owner reads off the SMS), or null. */
    public synchronized String smsCodeSentTo(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    /** True when the code is the one sent to the phone and still good; a good code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim())
                || System.currentTimeMillis() - c.sentAt > SMS_VALID_MS) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- requests and replies ----

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The v3 envelope of a success. */
    public static CampusServer.Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.addProperty("errMsg", "");
        o.add("data", GSON.toJsonTree(data));
        return CampusServer.Reply.json(GSON.toJson(o));
    }

    /** The v3 envelope of a failure; the app sees it as "errCode,errMsg". */
    public static CampusServer.Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return CampusServer.Reply.json(GSON.toJson(o));
    }

    /**
     * The caller's session. Without one, the call is answered as {@link #reLogin()} answers it
     * (CampusServer turns the thrown {@link CampusServer.ReLogin} into that reply).
     */
    public Session requireSession(CampusServer.Request r) {
        Session s = session(r);
        if (s == null) {
            throw new CampusServer.ReLogin();
        }
        return s;
    }

    /** The answer to a call that needs a session the server does not hold. */
    public static CampusServer.Reply reLogin() {
        return error(1202, "re_login");
    }

    /** The body's fields: a JSON object, or a form. */
    public static Map<String, String> body(CampusServer.Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        String b = r.body == null ? "" : r.body.trim();
        if (b.startsWith("{")) {
            JsonObject o = JsonParser.parseString(b).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                out.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (!b.isEmpty()) {
            for (String pair : b.split("&")) {
                int i = pair.indexOf('=');
                try {
                    out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /** A cookie the request carries, or null. */
    public static String cookie(CampusServer.Request r, String name) {
        String header = r.headers.get("cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int i = part.indexOf('=');
            if (i > 0 && part.substring(0, i).trim().equals(name)) {
                return part.substring(i + 1).trim();
            }
        }
        return null;
    }

    /** The server's own base URL as the caller reached it, ending in "/". */
    public static String base(CampusServer.Request r) {
        return "http://" + r.headers.get("host") + "/";
    }

    // ---- the app's DES (ECB, PKCS5, key = first 8 bytes, Base64) ----

    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, desKey(key));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Null when the text is not a cipher text made with this key. */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, desKey(key));
            return new String(c.doFinal(Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec desKey(String key) {
        byte[] k = new byte[8];
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
        return new SecretKeySpec(k, "DES");
    }
}
