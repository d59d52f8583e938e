/*
 * Stand-in for the app's servers (see CampusServer): the paths of the account's settings. The
 * QQ/WeChat accounts bound to the caller (binding itself is LoginRoutes' v5/thirdPartyAccount/bind),
 * the message-notice switches of each user, the login with a school's campus-media account
 * (school number and password), and the applications to open the service at a school.
 * Answers come from what the request sends and what ServerData holds.
 */
package com.belnevia.solrifen.server;

import com.belnevia.solrifen.server.CampusServer.Reply;
import com.belnevia.solrifen.server.CampusServer.Request;
import com.belnevia.solrifen.server.ServerData.CampusAccount;
import com.belnevia.solrifen.server.ServerData.Person;
import com.belnevia.solrifen.server.ServerData.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {

    public static final int ERR_ACCOUNT = 1106;

    /** The applications to open the service received, each as its fields. */
    public static final List<Map<String, String>> APPLICATIONS = new ArrayList<>();

    /** Per user id: whether messages from strangers are received (1) or not (0); 1 until set. */
    public static final Map<String, Integer> STRANGER_INFO = new LinkedHashMap<>();

    private AccountRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v5/thirdPartyAccount/list", AccountRoutes::thirdAccountList);
        s.route("v5/thirdPartyAccount/unbind", AccountRoutes::accountUnBind);
        s.route("v3/user/focusAndMsg/states", AccountRoutes::getMsgNoticeState);
        s.route("v3/user/msg/states", AccountRoutes::setMsgNoticeState);
        s.route("v5/campus/schoolNumber/login", AccountRoutes::schoolNumberLogin);
        s.route("v3/open/apply", AccountRoutes::apply);
    }

    private static ServerData data() {
        return ServerData.get();
    }

    /** POST v5/thirdPartyAccount/list: the caller's bound accounts, {bindType} each (1 QQ, 2 WeChat). */
    static Reply thirdAccountList(Request r) {
        synchronized (data()) {
            Session s = data().requireSession(r);
            Person p = data().persons.get(s.personId);
            List<Map<String, String>> out = new ArrayList<>();
            if (p.qqId != null) {
                out.add(Collections.singletonMap("bindType", "1"));
            }
            if (p.wechatId != null) {
                out.add(Collections.singletonMap("bindType", "2"));
            }
            return ServerData.ok(out);
        }
    }

    /** POST v5/thirdPartyAccount/unbind {bindType}: drops the caller's QQ (1) or WeChat (2) account. */
    static Reply accountUnBind(Request r) {
        String bindType = ServerData.body(r).get("bindType");
        synchronized (data()) {
            Session s = data().requireSession(r);
            Person p = data().persons.get(s.personId);
            if ("1".equals(bindType) && p.qqId != null) {
                p.qqId = null;
            } else if ("2".equals(bindType) && p.wechatId != null) {
                p.wechatId = null;
            } else {
                return ServerData.error(LoginRoutes.ERR_PARAM, "该账号未绑定");
            }
            return ServerData.ok(null);
        }
    }

    /** GET v3/user/focusAndMsg/states?userId=: that user's notice switches, {strangerInfo}. */
    static Reply getMsgNoticeState(Request r) {
        synchronized (data()) {
            if (data().session(r) == null) {
                return ServerData.reLogin();
            }
            String userId = r.query.get("userId");
            if (userId == null || !data().identities.containsKey(userId)) {
                return ServerData.error(LoginRoutes.ERR_PARAM, "用户不存在");
            }
            Integer state = STRANGER_INFO.get(userId);
            return ServerData.ok(Collections.singletonMap("strangerInfo", state == null ? 1 : state));
        }
    }

    /** POST v3/user/msg/states {strangerInfo: 0 or 1}: sets the caller's switch. */
    static Reply setMsgNoticeState(Request r) {
        String state = ServerData.body(r).get("strangerInfo");
        synchronized (data()) {
            Session s = data().requireSession(r);
            if (!"0".equals(state) && !"1".equals(state)) {
                return ServerData.error(LoginRoutes.ERR_PARAM, "参数不正确");
            }
            STRANGER_INFO.put(s.userId, Integer.valueOf(state));
            return ServerData.ok(null);
        }
    }

    /**
     * POST v5/campus/schoolNumber/login {account, password}: an account of the caller's school
     * (tenantId header) logs in as LoginRoutes' school logins do.
     */
    static Reply schoolNumberLogin(Request r) {
        Map<String, String> b = ServerData.body(r);
        String tenantId = r.headers.get("tenantid");
        synchronized (data()) {
            CampusAccount account = data().campusAccounts.get(tenantId + "/" + b.get("account"));
            if (account == null || !account.password.equals(b.get("password"))) {
                return ServerData.error(ERR_ACCOUNT, "账号或密码错误");
            }
            return LoginRoutes.schoolLogin(r, data().newTgt(tenantId, account.username), false);
        }
    }

    /**
     * POST v3/open/apply {schoolName, userName, userNo, mobilePhone, userType, and job for a
     * TEACHER or academy, major, grade for a STUDENT}: keeps the application.
     */
    static Reply apply(Request r) {
        Map<String, String> b = ServerData.body(r);
        List<String> required = new ArrayList<>(java.util.Arrays.asList("schoolName", "userName", "userNo", "mobilePhone"));
        if ("TEACHER".equals(b.get("userType"))) {
            required.add("job");
        } else if ("STUDENT".equals(b.get("userType"))) {
            required.addAll(java.util.Arrays.asList("academy", "major", "grade"));
        } else {
            return ServerData.error(LoginRoutes.ERR_PARAM, "身份类型不正确");
        }
        for (String field : required) {
            if (b.get(field) == null || b.get(field).trim().isEmpty()) {
                return ServerData.error(LoginRoutes.ERR_PARAM, "缺少" + field);
            }
        }
        if (!b.get("mobilePhone").matches("^1[3-9]\\d{9}$")) {
            return ServerData.error(LoginRoutes.ERR_PHONE, "手机号格式不正确");
        }
        synchronized (APPLICATIONS) {
            APPLICATIONS.add(b);
        }
        return ServerData.ok(null);
    }
}
