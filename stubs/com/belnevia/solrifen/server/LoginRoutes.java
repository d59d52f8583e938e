/*
 * Stand-in for the app's servers (see CampusServer): the paths of the login path. Schools (the
 * tenant list, by distance, tags), SMS codes, phone / QQ / WeChat login, binding a phone, the
 * schools' own login pages (CAS with a service ticket for CLOUD schools, IDS with a mobile token
 * for NOTCLOUD ones) and the logins made with their tokens, validation, and identities. Answers
 * come from what the request sends and what ServerData holds.
 */
package com.belnevia.solrifen.server;

import com.belnevia.solrifen.server.CampusServer.Reply;
import com.belnevia.solrifen.server.CampusServer.Request;
import com.belnevia.solrifen.server.ServerData.CampusAccount;
import com.belnevia.solrifen.server.ServerData.Identity;
import com.belnevia.solrifen.server.ServerData.Person;
import com.belnevia.solrifen.server.ServerData.School;
import com.belnevia.solrifen.server.ServerData.Session;
import com.belnevia.solrifen.server.ServerData.SmsCode;
import com.belnevia.solrifen.server.ServerData.Tgt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class LoginRoutes {

    public static final int ERR_PARAM = 1001;
    public static final int ERR_PHONE = 1101;
    public static final int ERR_CODE = 1102;
    public static final int ERR_TICKET = 1103;
    public static final int ERR_BOUND = 1104;
    public static final int ERR_IDENTITY = 1105;

    /** Nearby means within this many kilometres. */
    public static final double NEARBY_KM = 50;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private LoginRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/tenantList", LoginRoutes::tenantList);
        s.route("v3/tenantListByDistance", LoginRoutes::tenantListByDistance);
        s.route("v3/config", LoginRoutes::config);
        s.route("v4/authentication/mobile/messageCode", LoginRoutes::loginCode);
        s.route("v4/thirdPartyAccount/mobile/messageCode", LoginRoutes::bindCode);
        s.route("v5/authentication/thirdPartyLogin", LoginRoutes::thirdPartyLogin);
        s.route("v5/authentication/bind", LoginRoutes::forceBind);
        s.route("v5/authentication/validation", LoginRoutes::validation);
        s.route("v5/thirdPartyAccount/bind", LoginRoutes::accountBind);
        s.route("v5/campus/cas/login", LoginRoutes::casLogin);
        s.route("v5/campus/ids/login", LoginRoutes::idsLogin);
        s.route("v5/identity/list", LoginRoutes::identityList);
        s.route("v5/identity/switchIdentity", LoginRoutes::switchIdentity);
        s.route("v5/identity/untieIdentity", LoginRoutes::untieIdentity);
        s.route("authserver/*", LoginRoutes::authServer);
    }

    private static ServerData data() {
        return ServerData.get();
    }

    // ---- schools ----

    /** A school as the app's TenantInfo. */
    static Map<String, Object> tenantInfo(Request r, School s) {
        String base = ServerData.base(r);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", s.id);
        t.put("tenantCode", s.code);
        t.put("name", s.name);
        t.put("shortName", s.name);
        t.put("joinType", s.joinType);
        t.put("idsUrl", base + "authserver/" + s.id + "/login");
        t.put("isIdsProxy", "0");
        t.put("appId", s.id);
        t.put("ampUrl", base);
        t.put("msgUrl", base.substring(0, base.length() - 1));
        t.put("taskUrl", base);
        t.put("taoBannerId", s.taoBannerId);
        t.put("isShowHotList", s.isShowHotList);
        t.put("ybSwitch", s.ybSwitch);
        t.put("circleShowType", s.circleShowType);
        t.put("iRobotUrl", base + "robot/");
        t.put("shopUrl", base + "mall");
        if (s.card) {
            t.put("yktBalanceUrl", base + "ykt/balance");
            t.put("xykUrl", base + "ykt/card");
            t.put("yktQrCodeUrl", base + "ykt/paycode");
            t.put("yktTransferUrl", base + "ykt/transfer");
        }
        t.put("modifyPassDescr", s.modifyPassDescr);
        return t;
    }

    /** GET v3/tenantList[?tenantId=a,b]: every listed school, or the ones asked for. */
    static Reply tenantList(Request r) {
        String tenantId = r.query.get("tenantId");
        List<String> asked = tenantId == null ? new ArrayList<>() : java.util.Arrays.asList(tenantId.split(","));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (data()) {
            for (School s : data().schools.values()) {
                if (tenantId == null || tenantId.isEmpty() ? s.listed : asked.contains(s.id)) {
                    out.add(tenantInfo(r, s));
                }
            }
        }
        return ServerData.ok(out);
    }

    /** GET v3/tenantListByDistance?lng=&lat=: listed schools within NEARBY_KM, nearest first. */
    static Reply tenantListByDistance(Request r) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(r.query.get("lng"));
            lat = Double.parseDouble(r.query.get("lat"));
        } catch (RuntimeException e) {
            return ServerData.error(ERR_PARAM, "定位参数不正确");
        }
        List<Object[]> near = new ArrayList<>();
        synchronized (data()) {
            for (School s : data().schools.values()) {
                double km = distanceKm(lat, lng, s.lat, s.lng);
                if (s.listed && km <= NEARBY_KM) {
                    near.add(new Object[]{km, s});
                }
            }
        }
        near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] n : near) {
            Map<String, Object> t = tenantInfo(r, (School) n[1]);
            double km = (Double) n[0];
            t.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
            out.add(t);
        }
        return ServerData.ok(out);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** GET v3/config: the push tags of the caller's school (tenantId header), plus the user's role. */
    static Reply config(Request r) {
        School s = data().schools.get(r.headers.get("tenantid"));
        Map<String, Object> out = new LinkedHashMap<>();
        List<String> tags = new ArrayList<>();
        if (s != null) {
            tags.addAll(s.tags);
            Session session = data().session(r);
            Identity i = session == null ? null : data().identities.get(session.userId);
            if (i != null && s.id.equals(i.tenantId)) {
                tags.add(i.userType);
            }
        }
        out.put("tags", tags);
        return ServerData.ok(out);
    }

    // ---- SMS codes ----

    /** POST v4/authentication/mobile/messageCode {mobile: encrypted}: a code to log in with. */
    static Reply loginCode(Request r) {
        String phone = ServerData.decrypt(ServerData.body(r).get("mobile"), ServerData.MOBILE_KEY);
        return sendCode(phone);
    }

    /** POST v4/thirdPartyAccount/mobile/messageCode {mobile}: a code to bind the phone to the caller. */
    static Reply bindCode(Request r) {
        if (data().session(r) == null) {
            return ServerData.reLogin();
        }
        return sendCode(ServerData.body(r).get("mobile"));
    }

    private static Reply sendCode(String phone) {
        if (phone == null || !MOBILE.matcher(phone).matches()) {
            return ServerData.error(ERR_PHONE, "手机号格式不正确");
        }
        SmsCode code = data().issueSmsCode(phone);
        Map<String, Object> countDown = new LinkedHashMap<>();
        if (code == null) {
            countDown.put("countdown", data().secondsToResend(phone));
            countDown.put("tipMsg", "验证码已发送，请" + data().secondsToResend(phone) + "秒后再试");
        } else {
            countDown.put("countdown", ServerData.SMS_RESEND_SECONDS);
            countDown.put("tipMsg", "");
        }
        return ServerData.ok(countDown);
    }

    // ---- logins ----

    /** The reply of a login: the session cookie and the person's login result. */
    private static Reply loggedIn(Person p, Identity identity) {
        Session s = data().newSession(p, identity);
        Reply reply = ServerData.ok(loginResult(p, identity));
        reply.headers.put("Set-Cookie", "sessionToken=" + s.token + "; Path=/");
        return reply;
    }

    /** A person still without a phone: a session for binding one, and status forceBindMobile. */
    private static Reply mustBindPhone(Person p) {
        Session s = data().newSession(p, data().mainIdentity(p));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", "forceBindMobile");
        result.put("personId", p.personId);
        Reply reply = ServerData.ok(result);
        reply.headers.put("Set-Cookie", "sessionToken=" + s.token + "; Path=/");
        return reply;
    }

    /**
     * LoginV5Result: tenantPage with a new TGT for an identity in a school, openPage for one in
     * the open tenant.
     */
    static Map<String, Object> loginResult(Person p, Identity i) {
        School school = data().schools.get(i.tenantId);
        Map<String, Object> result = new LinkedHashMap<>();
        boolean open = ServerData.OPEN_TENANT.equals(i.tenantId);
        result.put("status", open ? "openPage" : "tenantPage");
        if (!open) {
            result.put("tgc", data().newTgt(i.tenantId, i.username).id);
            result.put("campusStatus", 1);
        }
        result.put("userId", i.userId);
        result.put("personId", p.personId);
        result.put("openId", i.openId);
        result.put("tenantId", i.tenantId);
        result.put("tenantName", school == null ? null : school.name);
        result.put("userType", i.userType);
        result.put("name", i.name);
        return result;
    }

    private static Reply loginPerson(Person p) {
        if (p.phone == null) {
            return mustBindPhone(p);
        }
        Identity i = data().mainIdentity(p);
        if (i == null) {
            i = data().identity(p, ServerData.OPEN_TENANT, "STUDENT", p.name, null);
        }
        return loggedIn(p, i);
    }

    /**
     * POST v5/authentication/thirdPartyLogin {loginId, loginToken, loginType}: 3 phone + SMS code
     * (a new phone makes a new person), 1 QQ and 2 WeChat (id + token of the platform; a new id
     * makes a person who must bind a phone).
     */
    static Reply thirdPartyLogin(Request r) {
        Map<String, String> b = ServerData.body(r);
        String loginId = b.get("loginId");
        String loginToken = b.get("loginToken");
        String loginType = b.get("loginType");
        if (loginId == null || loginId.isEmpty() || loginToken == null || loginToken.isEmpty()) {
            return ServerData.error(ERR_PARAM, "登录参数不完整");
        }
        synchronized (data()) {
            if ("3".equals(loginType)) {
                if (!MOBILE.matcher(loginId).matches()) {
                    return ServerData.error(ERR_PHONE, "手机号格式不正确");
                }
                if (!data().useSmsCode(loginId, loginToken)) {
                    return ServerData.error(ERR_CODE, "验证码错误或已失效");
                }
                Person p = data().personByPhone(loginId);
                if (p == null) {
                    p = data().person(loginId, "用户" + loginId.substring(7));
                }
                return loginPerson(p);
            }
            if ("1".equals(loginType) || "2".equals(loginType)) {
                Person p = data().personByThirdId(loginType, loginId);
                if (p == null) {
                    p = data().person(null, ("1".equals(loginType) ? "QQ用户" : "微信用户"));
                    if ("1".equals(loginType)) {
                        p.qqId = loginId;
                    } else {
                        p.wechatId = loginId;
                    }
                }
                return loginPerson(p);
            }
        }
        return ServerData.error(ERR_PARAM, "不支持的登录方式");
    }

    /**
     * POST v5/authentication/bind {mobile, mobileCode}: binds the phone to the caller who was
     * asked to. A phone that already has a person takes over the caller's QQ/WeChat binding.
     */
    static Reply forceBind(Request r) {
        Map<String, String> b = ServerData.body(r);
        String phone = b.get("mobile");
        synchronized (data()) {
            Session s = data().requireSession(r);
            if (phone == null || !MOBILE.matcher(phone).matches()) {
                return ServerData.error(ERR_PHONE, "手机号格式不正确");
            }
            if (!data().useSmsCode(phone, b.get("mobileCode"))) {
                return ServerData.error(ERR_CODE, "验证码错误或已失效");
            }
            Person caller = data().persons.get(s.personId);
            Person owner = data().personByPhone(phone);
            if (owner == null || owner == caller) {
                caller.phone = phone;
                owner = caller;
            } else {
                if (caller.qqId != null) {
                    owner.qqId = caller.qqId;
                }
                if (caller.wechatId != null) {
                    owner.wechatId = caller.wechatId;
                }
                for (Identity i : caller.identities) {
                    i.personId = owner.personId;
                    owner.identities.add(i);
                }
                caller.identities.clear();
                data().persons.remove(caller.personId);
            }
            data().sessions.remove(s.token);
            return loginPerson(owner);
        }
    }

    /**
     * POST v5/thirdPartyAccount/bind {bindId, bindToken, bindType}: type 3 changes the caller's
     * phone (bindId phone, bindToken SMS code); 1 QQ and 2 WeChat bind that account.
     */
    static Reply accountBind(Request r) {
        Map<String, String> b = ServerData.body(r);
        String bindType = b.get("bindType");
        String bindId = b.get("bindId");
        synchronized (data()) {
            Session s = data().requireSession(r);
            Person caller = data().persons.get(s.personId);
            Map<String, Object> account = new LinkedHashMap<>();
            if ("3".equals(bindType)) {
                if (bindId == null || !MOBILE.matcher(bindId).matches()) {
                    return ServerData.error(ERR_PHONE, "手机号格式不正确");
                }
                Person owner = data().personByPhone(bindId);
                if (owner != null && owner != caller) {
                    return ServerData.error(ERR_BOUND, "该手机号已绑定其他账号");
                }
                if (!data().useSmsCode(bindId, b.get("bindToken"))) {
                    return ServerData.error(ERR_CODE, "验证码错误或已失效");
                }
                caller.phone = bindId;
            } else if ("1".equals(bindType) || "2".equals(bindType)) {
                Person owner = data().personByThirdId(bindType, bindId);
                if (owner != null && owner != caller) {
                    return ServerData.error(ERR_BOUND, "该账号已绑定其他用户");
                }
                if ("1".equals(bindType)) {
                    caller.qqId = bindId;
                } else {
                    caller.wechatId = bindId;
                }
            } else {
                return ServerData.error(ERR_PARAM, "不支持的绑定方式");
            }
            account.put("bindType", bindType);
            account.put("bindId", bindId);
            account.put("nickName", caller.name);
            return ServerData.ok(account);
        }
    }

    /**
     * A school login: the person on that school account logs in (a new one is made for an account
     * never seen); with bindFlag 1 the identity is added to the logged-in caller instead.
     */
    static Reply schoolLogin(Request r, Tgt tgt, boolean addIdentity) {
        synchronized (data()) {
            CampusAccount account = data().campusAccounts.get(tgt.tenantId + "/" + tgt.username);
            Identity identity = data().identityByAccount(tgt.tenantId, tgt.username);
            Session caller = addIdentity ? data().session(r) : null;
            if (caller != null) {
                Person p = data().persons.get(caller.personId);
                if (identity != null && !identity.personId.equals(p.personId)) {
                    return ServerData.error(ERR_IDENTITY, "该身份已被其他用户绑定");
                }
                if (identity == null) {
                    identity = data().identity(p, tgt.tenantId, account.userType, account.name, account.username);
                }
                return loggedInWithTgt(p, identity, tgt);
            }
            Person p;
            if (identity == null) {
                p = data().person(null, account.name);
                identity = data().identity(p, tgt.tenantId, account.userType, account.name, account.username);
            } else {
                p = data().persons.get(identity.personId);
            }
            if (p.phone == null) {
                return mustBindPhone(p);
            }
            return loggedInWithTgt(p, identity, tgt);
        }
    }

    private static Reply loggedInWithTgt(Person p, Identity identity, Tgt tgt) {
        Session s = data().newSession(p, identity);
        Map<String, Object> result = loginResult(p, identity);
        data().tgts.remove(result.get("tgc"));
        result.put("tgc", tgt.id);
        Reply reply = ServerData.ok(result);
        reply.headers.put("Set-Cookie", "sessionToken=" + s.token + "; Path=/");
        return reply;
    }

    /** POST v5/campus/cas/login {ticket, bindFlag}: a CLOUD school's service ticket. */
    static Reply casLogin(Request r) {
        Map<String, String> b = ServerData.body(r);
        Tgt tgt = data().redeem(b.get("ticket"));
        if (tgt == null) {
            return ServerData.error(ERR_TICKET, "登录凭证无效，请重新登录");
        }
        return schoolLogin(r, tgt, "1".equals(b.get("bindFlag")));
    }

    /**
     * POST v5/campus/ids/login {idsToken, bindFlag}: a NOTCLOUD school's mobile token, encrypted
     * once more by the app; the mobile token is the TGT body, encrypted.
     */
    static Reply idsLogin(Request r) {
        Map<String, String> b = ServerData.body(r);
        String mobileToken = ServerData.decrypt(b.get("idsToken"), ServerData.MOBILE_KEY);
        String body = ServerData.decrypt(mobileToken, ServerData.MOBILE_KEY);
        Tgt tgt = body == null ? null : data().tgts.get("TGT-" + body);
        if (tgt == null) {
            return ServerData.error(ERR_TICKET, "登录凭证无效，请重新登录");
        }
        return schoolLogin(r, tgt, "1".equals(b.get("bindFlag")));
    }

    /**
     * POST v5/authentication/validation {tgc, idsToken}: checks the caller's school credential.
     * A TGC (or, for a private cloud, the idsToken) still held gives tenantPage with campusStatus 1;
     * otherwise a new TGT is made for the caller's identity (tenantPage, campusStatus 1), or, in
     * the open tenant, openPage.
     */
    static Reply validation(Request r) {
        Map<String, String> b = ServerData.body(r);
        synchronized (data()) {
            Session s = data().requireSession(r);
            Person p = data().persons.get(s.personId);
            Identity i = data().identities.get(s.userId);
            if (p == null || i == null) {
                return ServerData.reLogin();
            }
            if (p.phone == null) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("status", "forceBindMobile");
                return ServerData.ok(result);
            }
            Tgt tgt = data().tgts.get(b.get("tgc"));
            if (tgt == null) {
                String once = ServerData.decrypt(b.get("idsToken"), ServerData.TOKEN_KEY);
                String body = ServerData.decrypt(once, ServerData.TOKEN_KEY);
                tgt = body == null ? null : data().tgts.get("TGT-" + body);
            }
            Map<String, Object> result = loginResult(p, i);
            if (tgt != null && tgt.tenantId.equals(i.tenantId) && tgt.username.equals(i.username)) {
                data().tgts.remove(result.get("tgc"));
                result.put("tgc", tgt.id);
            }
            return ServerData.ok(result);
        }
    }

    // ---- identities ----

    /** POST v5/identity/list: the caller's identities as login results (no new TGTs). */
    static Reply identityList(Request r) {
        synchronized (data()) {
            Session s = data().requireSession(r);
            Person p = data().persons.get(s.personId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Identity i : p.identities) {
                School school = data().schools.get(i.tenantId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", i.userId);
                m.put("personId", p.personId);
                m.put("openId", i.openId);
                m.put("tenantId", i.tenantId);
                m.put("tenantName", school == null ? null : school.name);
                m.put("userType", i.userType);
                m.put("name", i.name);
                out.add(m);
            }
            return ServerData.ok(out);
        }
    }

    /** POST v5/identity/switchIdentity {userId}: logs the caller in with another of their identities. */
    static Reply switchIdentity(Request r) {
        String userId = ServerData.body(r).get("userId");
        synchronized (data()) {
            Session s = data().requireSession(r);
            Identity i = data().identities.get(userId);
            if (i == null || !i.personId.equals(s.personId)) {
                return ServerData.error(ERR_IDENTITY, "没有这个身份");
            }
            data().sessions.remove(s.token);
            return loggedIn(data().persons.get(s.personId), i);
        }
    }

    /** POST v5/identity/untieIdentity {userId}: removes one of the caller's other identities. */
    static Reply untieIdentity(Request r) {
        String userId = ServerData.body(r).get("userId");
        synchronized (data()) {
            Session s = data().requireSession(r);
            Identity i = data().identities.get(userId);
            if (i == null || !i.personId.equals(s.personId)) {
                return ServerData.error(ERR_IDENTITY, "没有这个身份");
            }
            if (userId.equals(s.userId)) {
                return ServerData.error(ERR_IDENTITY, "不能删除正在使用的身份");
            }
            data().persons.get(s.personId).identities.remove(i);
            data().identities.remove(userId);
            return ServerData.ok(null);
        }
    }

    // ---- the schools' own login pages ----

    /**
     * authserver/{tenantId}/login: GET shows the login form (or, with a CASTGC cookie still held,
     * goes straight on); POST checks username and password, sets CASTGC and goes on to
     * authserver/{tenantId}/callback with a service ticket (CLOUD) or a mobile token (NOTCLOUD).
     */
    static Reply authServer(Request r) throws UnsupportedEncodingException {
        String[] parts = r.path.split("/");
        School school = parts.length >= 3 ? data().schools.get(parts[1]) : null;
        if (school == null) {
            return notFoundPage("未找到学校", "<p>没有这所学校的登录服务</p>");
        }
        String base = ServerData.base(r);
        if ("callback".equals(parts[2])) {
            return Reply.html(page(school.name, "<p>登录成功，正在进入应用…</p>"));
        }
        if (!"login".equals(parts[2])) {
            return notFoundPage(school.name, "<p>页面不存在</p>");
        }
        if ("POST".equals(r.method)) {
            Map<String, String> form = ServerData.body(r);
            String username = form.get("username") == null ? "" : form.get("username").trim();
            CampusAccount account = data().campusAccounts.get(school.id + "/" + username);
            if (account == null || !account.password.equals(form.get("password"))) {
                return Reply.html(loginForm(school, username, "用户名或密码错误"));
            }
            Tgt tgt = data().newTgt(school.id, account.username);
            Reply reply = goOn(base, school, tgt);
            reply.headers.put("Set-Cookie", "CASTGC=" + tgt.id + "; Path=/");
            return reply;
        }
        Tgt held = data().tgts.get(ServerData.cookie(r, "CASTGC"));
        if (held != null && held.tenantId.equals(school.id)) {
            return goOn(base, school, held);
        }
        return Reply.html(loginForm(school, "", null));
    }

    private static Reply goOn(String base, School school, Tgt tgt) throws UnsupportedEncodingException {
        String to = base + "authserver/" + school.id + "/callback?";
        if ("NOTCLOUD".equals(school.joinType)) {
            String mobileToken = ServerData.encrypt(tgt.id.substring("TGT-".length()), ServerData.MOBILE_KEY);
            to += "mobileToken=" + URLEncoder.encode(mobileToken, "UTF-8");
        } else {
            to += "ticket=" + data().newServiceTicket(tgt);
        }
        Reply reply = Reply.html("");
        reply.status = 302;
        reply.headers.put("Location", to);
        return reply;
    }

    private static String loginForm(School school, String username, String error) {
        StringBuilder sb = new StringBuilder();
        sb.append("<h3>").append(escape(school.name)).append(" 统一身份认证</h3>");
        if (error != null) {
            sb.append("<p class=\"error\">").append(escape(error)).append("</p>");
        }
        sb.append("<form method=\"post\" action=\"login\">")
                .append("<p><input name=\"username\" placeholder=\"学号/工号\" value=\"").append(escape(username)).append("\"></p>")
                .append("<p><input name=\"password\" type=\"password\" placeholder=\"密码\"></p>")
                .append("<p><button type=\"submit\">登录</button></p>")
                .append("</form>");
        return page(school.name, sb.toString());
    }

    /** A page of this title and body, with HTTP status 404. */
    static Reply notFoundPage(String title, String body) {
        Reply notFound = Reply.html(page(title, body));
        notFound.status = 404;
        return notFound;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
