/*
 * Stand-in for the older generation's Thrift-style services (the scc/msc open API), part of the
 * server stand-in. Each service is posted to at "/" + its name with a small first letter (e.g.
 * /oEmailService); the body is a libthrift binary CALL message whose argument struct is read here
 * with libthrift, and the answer is a REPLY message with the result in field 0 or the service's
 * error {1: code, 2: message} in field 1, as the app's protocol classes read it. The caller is the
 * session its SessionToken header names. The data lives here, per user (mail accounts,
 * attributes, message groups), or in ServerData (people, school accounts, SMS codes). The practise
 * (internship) items are web pages at practise/detail/<id>.
 */
package com.belnevia.solrifen.server;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SccRoutes {

    /** A struct as read off the wire, or one to write: field id to value. */
    public static final class Fields extends LinkedHashMap<Short, Object> {
        public Fields with(int id, Object value) {
            if (value != null) {
                put((short) id, value);
            }
            return this;
        }

        public String string(int id) {
            Object v = get((short) id);
            return v == null ? null : v.toString();
        }

        public Fields struct(int id) {
            Object v = get((short) id);
            return v instanceof Fields ? (Fields) v : new Fields();
        }
    }

    /** The error a service answers with (reply field 1). */
    static final class Fault extends Exception {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One service method: the call's arguments and the caller's session (null if none) to its result. */
    interface Method {
        Object call(Fields args, ServerData.Session session) throws Fault;
    }

    /** Mailboxes of the schools' mail system: address to password. */
    private static final Map<String, String> mailboxes = new HashMap<>();
    /** The mail account each user bound: user id to address. */
    private static final Map<String, String> boundMail = new HashMap<>();
    /** Each user's attributes: user id to name and value. */
    private static final Map<String, Map<String, String>> userAttributes = new HashMap<>();
    /** Uploaded files: id to bytes. */
    public static final Map<Long, byte[]> uploads = new LinkedHashMap<>();
    /** Group messages sent, as their forms (field 100: the sender's user id). */
    public static final List<Fields> messages = new ArrayList<>();
    /** Club news of the activities by id (field 7 counts the views). */
    private static final Map<Long, Fields> activityNews = new HashMap<>();
    /** Ratings with their reviews (field 100: the rating type), in the order given. */
    public static final List<Fields> ratings = new ArrayList<>();
    /** Message groups by id. */
    public static final Map<Long, Fields> groups = new LinkedHashMap<>();
    /** Practise items by id: title, company, content, publish time. */
    private static final Map<Long, String[]> practises = new HashMap<>();
    /** What findByVerifyCredential handed out for a password reset: token to user id. */
    private static final Map<String, String> resetTokens = new HashMap<>();

    private SccRoutes() {
    }

    public static void install(CampusServer s) {
        Map<String, Method> email = new HashMap<>();
        email.put("getUserMailAccount", (a, session) -> new Fields().with(1, boundMail.get(user(session).userId)));
        email.put("bundUserMailAccount", (a, session) -> {
            ServerData.Identity user = user(session);
            Fields account = a.struct(1);
            String address = account.string(1);
            synchronized (mailboxes) {
                if (address == null || !mailboxes.containsKey(address)
                        || !mailboxes.get(address).equals(account.string(2))) {
                    throw new Fault(6002, "邮箱账号或密码错误");
                }
                boundMail.put(user.userId, address);
            }
            return true;
        });
        service(s, "oEmailService", email);
        service(s, "oIdentityService", identity());
        service(s, "tGmessageService", gmessage());
        s.route("upload", SccRoutes::upload);
        Map<String, Method> activity = new HashMap<>();
        activity.put("queryActivityNews", (a, session) -> {
            synchronized (activityNews) {
                Fields news = activityNews.get(a.get((short) 1));
                if (news == null) {
                    throw new Fault(404, "资讯不存在");
                }
                news.put((short) 7, (Integer) news.get((short) 7) + 1);
                return news;
            }
        });
        service(s, "tActivityService", activity);
        Map<String, Method> rating = new HashMap<>();
        rating.put("increaseRatingWithRev", (a, session) -> {
            user(session);
            String content = a.string(4);
            if (content == null || content.isEmpty() || units(content) > 140) {
                throw new Fault(4105, "评论内容不能为空，且不超过140字");
            }
            synchronized (ratings) {
                Fields rev = new Fields().with(1, (long) ratings.size() + 1).with(2, a.string(2)).with(3, content)
                        .with(4, System.currentTimeMillis());
                Fields saved = new Fields();
                saved.putAll(rev);
                ratings.add(saved.with(100, a.string(1)));
                return rev;
            }
        });
        service(s, "tRatingService", rating);
        s.route("practise/detail/*", SccRoutes::practise);
        CourseRoutes.install(s);
    }

    /**
     * The group message service: a message goes to the members it names, with the images uploaded
     * before it; a group of members gets an id when it is first saved.
     */
    private static Map<String, Method> gmessage() {
        Map<String, Method> m = new HashMap<>();
        m.put("sendMsg", (a, session) -> {
            ServerData.Identity user = user(session);
            Fields form = a.struct(1);
            String content = form.string(1);
            List<?> members = (List<?>) form.get((short) 7);
            List<?> images = (List<?>) form.get((short) 6);
            if (members == null || members.isEmpty()) {
                throw new Fault(4101, "请选择收件人");
            }
            if (content == null || content.isEmpty() || units(content) > 500) {
                throw new Fault(4102, "内容不能为空，且不超过500字");
            }
            synchronized (uploads) {
                if (images != null && !uploads.keySet().containsAll(images)) {
                    throw new Fault(4103, "图片未上传");
                }
            }
            synchronized (messages) {
                messages.add(form.with(100, user.userId));
            }
            return null;
        });
        m.put("createOrUpdateGroup", (a, session) -> {
            user(session);
            Fields group = a.struct(1);
            if (group.string(2) == null || group.string(2).isEmpty()) {
                throw new Fault(4104, "请输入分组名称");
            }
            synchronized (groups) {
                if (!(group.get((short) 1) instanceof Long) || !groups.containsKey(group.get((short) 1))) {
                    group.put((short) 1, (long) groups.size() + 1);
                }
                groups.put((Long) group.get((short) 1), group);
            }
            return group;
        });
        return m;
    }

    /** Text length as the message limit counts it: a non-ASCII character is one unit, two ASCII ones are one. */
    private static int units(String text) {
        int ascii = 0;
        for (char c : text.toCharArray()) {
            ascii += c < 128 ? 1 : 0;
        }
        return text.length() - ascii + (ascii + 1) / 2;
    }

    /** An image upload (multipart, the part "file"): kept under a new id, which the answer names. */
    private static CampusServer.Reply upload(CampusServer.Request r) {
        String type = r.headers.get("content-type");
        String raw = new String(r.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        int at = type == null ? -1 : type.indexOf("boundary=");
        int part = raw.indexOf("name=\"file\"");
        if (at < 0 || part < 0) {
            return ServerData.error(400, "没有上传文件");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        int start = raw.indexOf("\r\n\r\n", part) + 4;
        int end = raw.indexOf("\r\n" + boundary, start);
        synchronized (uploads) {
            long id = uploads.size() + 1;
            uploads.put(id, java.util.Arrays.copyOfRange(r.bytes, start, end));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("id", id);
            file.put("type", r.query.get("type"));
            return ServerData.ok(file);
        }
    }

    /** The identity service: the user's attributes, and the IDS credentials (school accounts) with verify codes. */
    private static Map<String, Method> identity() {
        ServerData data = ServerData.get();
        Map<String, Method> m = new HashMap<>();
        m.put("getUserAttributes", (a, session) -> {
            Map<String, String> mine = attributes(user(session).userId);
            Map<String, String> out = new LinkedHashMap<>();
            for (Object name : (List<?>) a.get((short) 1)) {
                if (mine.containsKey(name)) {
                    out.put((String) name, mine.get(name));
                }
            }
            return out;
        });
        m.put("setUserAttributes", (a, session) -> {
            @SuppressWarnings("unchecked")
            Map<String, String> sent = (Map<String, String>) a.get((short) 1);
            attributes(user(session).userId).putAll(sent);
            return null;
        });
        m.put("sendCredentialVerifyCode", (a, session) -> {
            String phone = a.struct(1).string(2);
            if (phone == null || phone.isEmpty()) {
                throw new Fault(4000, "手机号不能为空");
            }
            if (data.issueSmsCode(phone) == null) {
                throw new Fault(3802, "请" + data.secondsToResend(phone) + "秒后再获取验证码");
            }
            return null;
        });
        m.put("bindUserMobile", (a, session) -> {
            ServerData.Identity user = user(session);
            String phone = a.struct(1).string(1);
            if (!data.useSmsCode(phone, a.struct(1).string(2))) {
                throw new Fault(4002, "验证码错误或已失效");
            }
            data.persons.get(user.personId).phone = phone;
            return null;
        });
        m.put("findByVerifyCredential", (a, session) -> {
            Fields sent = a.struct(1);
            String phone = sent.string(2);
            if (!data.useSmsCode(phone, sent.string(3))) {
                throw new Fault(4002, "验证码错误或已失效");
            }
            ServerData.Person person = data.personByPhone(phone);
            ServerData.Identity owner = person == null ? null : data.mainIdentity(person);
            if (owner == null || account(owner) == null) {
                throw new Fault(4004, "该手机号未绑定账号");
            }
            String token = java.util.UUID.randomUUID().toString();
            synchronized (resetTokens) {
                resetTokens.put(token, owner.userId);
            }
            return new Fields().with(1, sent.get((short) 1)).with(2, phone).with(3, token).with(4, owner.userId);
        });
        m.put("resetCredentialPassword", (a, session) -> {
            String userId;
            synchronized (resetTokens) {
                userId = resetTokens.remove(a.struct(1).string(3));
            }
            if (userId == null) {
                throw new Fault(4002, "验证已失效，请重新获取验证码");
            }
            account(data.identities.get(userId)).password = a.string(2);
            return userId;
        });
        m.put("updateCredentialPassword", (a, session) -> {
            ServerData.Identity owner = data.identities.get(a.struct(1).string(4));
            ServerData.CampusAccount account = owner == null ? null : account(owner);
            if (account == null || !account.password.equals(a.string(2))) {
                throw new Fault(4001, "原密码错误");
            }
            account.password = a.string(3);
            return null;
        });
        return m;
    }

    /** The school account (IDS credential) an identity signs in with, or null. */
    private static ServerData.CampusAccount account(ServerData.Identity identity) {
        return ServerData.get().campusAccounts.get(identity.tenantId + "/" + identity.username);
    }

    /** The user's attributes (RECV_PUSH, RECV_NIGHT_PUSH ...), name to value. */
    public static synchronized Map<String, String> attributes(String userId) {
        return userAttributes.computeIfAbsent(userId, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** Publishes a club news item of an activity; returns its id. */
    public static long activityNews(String title, String introduction, String content, String departName) {
        synchronized (activityNews) {
            long id = activityNews.size() + 1;
            activityNews.put(id, new Fields().with(1, id).with(2, title).with(3, introduction).with(4, content)
                    .with(5, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()))
                    .with(6, departName).with(7, 0));
            return id;
        }
    }

    /** Publishes a practise item; returns its id. */
    public static long practise(String title, String company, String content) {
        synchronized (practises) {
            long id = practises.size() + 1;
            practises.put(id, new String[]{title, company, content,
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())});
            return id;
        }
    }

    /** A practise item's page (practise/detail/<id>): its title, company, publish time and content. */
    private static CampusServer.Reply practise(CampusServer.Request r) {
        String id = TaoRoutes.last(r.path);
        String[] item;
        synchronized (practises) {
            item = id.matches("\\d{1,18}") ? practises.get(Long.valueOf(id)) : null;
        }
        if (item == null) {
            return LoginRoutes.notFoundPage("实习就业", "<p>该实习信息不存在</p>");
        }
        return CampusServer.Reply.html(LoginRoutes.page(item[0], "<h3>" + LoginRoutes.escape(item[0]) + "</h3><p>"
                + LoginRoutes.escape(item[1]) + " " + item[3] + "</p><p>" + LoginRoutes.escape(item[2]) + "</p>"));
    }

    /** Opens a mailbox on the school's mail system. */
    public static synchronized void mailbox(String address, String password) {
        mailboxes.put(address, password);
    }

    static void service(CampusServer s, String name, Map<String, Method> methods) {
        s.route(name, r -> call(r, methods));
    }

    static ServerData.Identity user(ServerData.Session session) throws Fault {
        ServerData.Identity user = session == null ? null : ServerData.get().identities.get(session.userId);
        if (user == null) {
            throw new Fault(401, "not signed in");
        }
        return user;
    }

    private static CampusServer.Reply call(CampusServer.Request r, Map<String, Method> methods) throws TException {
        TProtocol in = new TBinaryProtocol(new TMemoryInputTransport(r.bytes));
        TMessage msg = in.readMessageBegin();
        Fields args = (Fields) read(in, TType.STRUCT);
        in.readMessageEnd();
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        TProtocol out = new TBinaryProtocol(buffer);
        Method method = methods.get(msg.name);
        if (method == null) {
            out.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
            new TApplicationException(TApplicationException.UNKNOWN_METHOD, "no method " + msg.name).write(out);
        } else {
            Fields reply = new Fields();
            try {
                reply.with(0, method.call(args, ServerData.get().session(r)));
            } catch (Fault f) {
                reply.with(1, new Fields().with(1, f.code).with(2, f.getMessage()));
            }
            out.writeMessageBegin(new TMessage(msg.name, TMessageType.REPLY, msg.seqid));
            write(out, reply);
        }
        out.writeMessageEnd();
        CampusServer.Reply reply = new CampusServer.Reply();
        reply.contentType = "application/x-thrift";
        reply.bytes = java.util.Arrays.copyOf(buffer.getArray(), buffer.length());
        return reply;
    }

    private static Object read(TProtocol in, byte type) throws TException {
        switch (type) {
            case TType.BOOL:
                return in.readBool();
            case TType.BYTE:
                return in.readByte();
            case TType.I16:
                return in.readI16();
            case TType.I32:
                return in.readI32();
            case TType.I64:
                return in.readI64();
            case TType.DOUBLE:
                return in.readDouble();
            case TType.STRING:
                return in.readString();
            case TType.STRUCT: {
                Fields f = new Fields();
                in.readStructBegin();
                for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
                    f.put(field.id, read(in, field.type));
                    in.readFieldEnd();
                }
                in.readStructEnd();
                return f;
            }
            case TType.LIST: {
                TList l = in.readListBegin();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < l.size; i++) {
                    list.add(read(in, l.elemType));
                }
                in.readListEnd();
                return list;
            }
            case TType.SET: {
                TSet l = in.readSetBegin();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < l.size; i++) {
                    list.add(read(in, l.elemType));
                }
                in.readSetEnd();
                return list;
            }
            case TType.MAP: {
                TMap m = in.readMapBegin();
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < m.size; i++) {
                    map.put(read(in, m.keyType), read(in, m.valueType));
                }
                in.readMapEnd();
                return map;
            }
            default:
                throw new TException("unknown type " + type);
        }
    }

    private static byte typeOf(Object v) {
        if (v instanceof Boolean) {
            return TType.BOOL;
        } else if (v instanceof Short) {
            return TType.I16;
        } else if (v instanceof Integer) {
            return TType.I32;
        } else if (v instanceof Long) {
            return TType.I64;
        } else if (v instanceof Double) {
            return TType.DOUBLE;
        } else if (v instanceof Fields) {
            return TType.STRUCT;
        } else if (v instanceof Collection) {
            return TType.LIST;
        } else if (v instanceof Map) {
            return TType.MAP;
        }
        return TType.STRING;
    }

    /** Writes a value in the type its class stands for; an empty list or map goes as strings. */
    private static void write(TProtocol out, Object v) throws TException {
        switch (typeOf(v)) {
            case TType.BOOL:
                out.writeBool((Boolean) v);
                break;
            case TType.I16:
                out.writeI16((Short) v);
                break;
            case TType.I32:
                out.writeI32((Integer) v);
                break;
            case TType.I64:
                out.writeI64((Long) v);
                break;
            case TType.DOUBLE:
                out.writeDouble((Double) v);
                break;
            case TType.STRUCT:
                out.writeStructBegin(new TStruct());
                for (Map.Entry<Short, Object> e : ((Fields) v).entrySet()) {
                    out.writeFieldBegin(new TField("", typeOf(e.getValue()), e.getKey()));
                    write(out, e.getValue());
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                break;
            case TType.LIST: {
                Collection<?> list = (Collection<?>) v;
                out.writeListBegin(new TList(list.isEmpty() ? TType.STRING : typeOf(list.iterator().next()), list.size()));
                for (Object o : list) {
                    write(out, o);
                }
                out.writeListEnd();
                break;
            }
            case TType.MAP: {
                Map<?, ?> map = (Map<?, ?>) v;
                Map.Entry<?, ?> first = map.isEmpty() ? null : map.entrySet().iterator().next();
                out.writeMapBegin(new TMap(first == null ? TType.STRING : typeOf(first.getKey()),
                        first == null ? TType.STRING : typeOf(first.getValue()), map.size()));
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    write(out, e.getKey());
                    write(out, e.getValue());
                }
                out.writeMapEnd();
                break;
            }
            default:
                out.writeString(v.toString());
        }
    }
}
