/*
 * Stand-in for the app's servers (see CampusServer): the school helper ("校内帮", v3/maker). The
 * skills users apply to offer (pending until the stand-in passes or rejects them, see review),
 * the listed ones of the caller's school, their likes and comments, and the orders on them: the
 * buyer orders 1..99, the seller accepts or rejects, finishes, the buyer grades; either side may
 * cancel while it runs and delete it from their own list once it is over.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MakerRoutes {

    /** A skill on offer. authStatus: PEND, PASS or REJECT. */
    public static class Product {
        public String productId;
        public String ownerId;
        public String tenantId;
        public String title;
        public String descr;
        public String price;
        public List<String> imgUrls = new ArrayList<>();
        public String videoUrl;
        public String videoCover;
        public String authStatus = "PEND";
        public boolean deleted;
        public long publishTime;
        public int readNum;
        public final Set<String> likers = new LinkedHashSet<>();
    }

    /** An order. state: PEND, TRADING, PEND_GRADE, FINISH or CLOSED. */
    public static class Order {
        public String orderId;
        public String productId;
        public String buyerId;
        public String sellerId;
        public int productNum;
        public String state = "PEND";
        public int score;
        public long createTime;
        public long acceptTime;
        public long finishTime;
        public boolean buyerDeleted;
        public boolean sellerDeleted;
    }

    public static final Map<String, Product> products = new LinkedHashMap<>();
    public static final Map<String, Order> orders = new LinkedHashMap<>();
    public static final Map<String, TaoRoutes.Comment> comments = new LinkedHashMap<>();

    private MakerRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/maker/product/index", MakerRoutes::index);
        s.route("v3/maker/product/detail/*", MakerRoutes::detail);
        s.route("v3/maker/product/like/list/*", MakerRoutes::likers);
        s.route("v3/maker/product/like/do/*", r -> like(r, true));
        s.route("v3/maker/product/like/undo/*", r -> like(r, false));
        s.route("v3/maker/product/comment/list", MakerRoutes::comments);
        s.route("v3/maker/product/comment", r -> comment(r, false));
        s.route("v3/maker/product/comment/reply", r -> comment(r, true));
        s.route("v3/maker/product/comment/del/*", MakerRoutes::delComment);
        s.route("v3/maker/member/product/apply", MakerRoutes::apply);
        s.route("v3/maker/member/product/list", MakerRoutes::mine);
        s.route("v3/maker/member/product/del/*", MakerRoutes::delete);
        s.route("v3/maker/order/buyer/create", MakerRoutes::order);
        s.route("v3/maker/order/buyer/list", r -> orders(r, false));
        s.route("v3/maker/order/seller/list", r -> orders(r, true));
        s.route("v3/maker/order/seller/pend/num", MakerRoutes::pendNum);
        s.route("v3/maker/order/detail/*", MakerRoutes::orderDetail);
        s.route("v3/maker/order/seller/accept/*", r -> step(r, true, "PEND", "TRADING"));
        s.route("v3/maker/order/seller/reject/*", r -> step(r, true, "PEND", "CLOSED"));
        s.route("v3/maker/order/seller/finish/*", r -> step(r, true, "TRADING", "PEND_GRADE"));
        s.route("v3/maker/order/seller/cancel/*", r -> step(r, true, "TRADING", "CLOSED"));
        s.route("v3/maker/order/buyer/cancel/*", MakerRoutes::buyerCancel);
        s.route("v3/maker/order/buyer/grade", MakerRoutes::grade);
        s.route("v3/maker/order/del/*", MakerRoutes::delOrder);
    }

    /** The review: a pending product is passed (listed) or rejected. */
    public static synchronized void review(String productId, boolean pass) {
        Product p = products.get(productId);
        if (p != null && "PEND".equals(p.authStatus)) {
            p.authStatus = pass ? "PASS" : "REJECT";
        }
    }

    // ---- products ----

    private static CampusServer.Reply index(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String tenantId = TaoRoutes.tenantOf(session.userId);
        synchronized (MakerRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Product> listed = new ArrayList<>();
            for (Product p : products.values()) {
                if (!p.deleted && "PASS".equals(p.authStatus) && p.tenantId.equals(tenantId)) {
                    listed.add(0, p);
                }
            }
            for (Product p : TaoRoutes.page(listed, (int) TaoRoutes.number(r.query.get("offset")),
                    (int) TaoRoutes.number(r.query.get("limit")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", p.productId);
                m.put("title", p.title);
                m.put("price", p.price);
                m.put("imgUrl", p.imgUrls.isEmpty() ? p.videoCover : p.imgUrls.get(0));
                m.put("videoUrl", p.videoUrl);
                m.put("videoCover", p.videoCover);
                Map<String, Object> owner = TaoRoutes.user(p.ownerId);
                m.put("creatorName", owner == null ? null : owner.get("name"));
                m.put("satisfyNum", satisfy(p.ownerId));
                m.put("saleNum", sales(p.ownerId));
                out.add(m);
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply detail(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Product p = products.get(TaoRoutes.last(r.path));
            if (p == null) {
                return ServerData.error(7100, "商品不存在");
            }
            if (!p.ownerId.equals(session.userId)) {
                p.readNum++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", p.productId);
            m.put("title", p.title);
            m.put("descr", p.descr);
            m.put("price", p.price);
            m.put("imgUrls", p.imgUrls);
            m.put("videoUrl", p.videoUrl);
            m.put("videoCover", p.videoCover);
            m.put("authStatus", p.authStatus);
            m.put("status", "SHELVES");
            m.put("deleteStatus", p.deleted);
            Map<String, Object> creator = new LinkedHashMap<>();
            Map<String, Object> owner = TaoRoutes.user(p.ownerId);
            creator.put("id", p.ownerId);
            creator.put("name", owner == null ? null : owner.get("name"));
            creator.put("img", owner == null ? null : owner.get("img"));
            m.put("creator", creator);
            m.put("publishTime", time(p.publishTime));
            m.put("likeNum", p.likers.size());
            m.put("isLike", p.likers.contains(session.userId));
            return ServerData.ok(m);
        }
    }

    private static CampusServer.Reply likers(CampusServer.Request r) {
        synchronized (MakerRoutes.class) {
            Product p = products.get(TaoRoutes.last(r.path));
            if (p == null) {
                return ServerData.error(7100, "商品不存在");
            }
            List<String> ids = new ArrayList<>(p.likers);
            java.util.Collections.reverse(ids);
            return ServerData.ok(TaoRoutes.page(TaoRoutes.users(ids), (int) TaoRoutes.number(r.query.get("offset")),
                    (int) TaoRoutes.number(r.query.get("limit"))));
        }
    }

    private static CampusServer.Reply like(CampusServer.Request r, boolean on) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Product p = products.get(TaoRoutes.last(r.path));
            if (p == null || p.deleted || !"PASS".equals(p.authStatus)) {
                return ServerData.error(7100, "商品不存在");
            }
            if (on) {
                p.likers.add(session.userId);
            } else {
                p.likers.remove(session.userId);
            }
            return ServerData.ok(null);
        }
    }

    /** GET comment/list?productId&limit&timestamp: newest first, older than the cursor. */
    private static CampusServer.Reply comments(CampusServer.Request r) {
        String productId = r.query.get("productId");
        long cursor = TaoRoutes.number(r.query.get("timestamp"));
        int limit = (int) TaoRoutes.number(r.query.get("limit"));
        synchronized (MakerRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            List<TaoRoutes.Comment> all = new ArrayList<>(comments.values());
            for (int k = all.size() - 1; k >= 0 && (limit <= 0 || out.size() < limit); k--) {
                TaoRoutes.Comment c = all.get(k);
                if (c.wid.equals(productId) && (cursor <= 0 || c.timeValue < cursor)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", c.id);
                    m.put("content", c.content);
                    m.put("imgUrl", c.imgUrl);
                    m.put("commenter", TaoRoutes.user(c.commenterId));
                    m.put("commentee", c.commenteeId == null ? null : TaoRoutes.user(c.commenteeId));
                    m.put("timeValue", c.timeValue);
                    m.put("publishTime", time(c.timeValue));
                    out.add(m);
                }
            }
            return ServerData.ok(out);
        }
    }

    /** POST comment {productId, content, imgUrls} or comment/reply {productId, replyId, replyUserId, ...}. */
    private static CampusServer.Reply comment(CampusServer.Request r, boolean reply) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        synchronized (MakerRoutes.class) {
            Product p = products.get(b.get("productId"));
            if (p == null || p.deleted) {
                return ServerData.error(7100, "商品不存在");
            }
            if (TaoRoutes.blank(b.get("content")) && TaoRoutes.blank(b.get("imgUrls"))) {
                return ServerData.error(400, "评论内容不能为空");
            }
            TaoRoutes.Comment c = new TaoRoutes.Comment();
            if (reply) {
                TaoRoutes.Comment to = comments.get(b.get("replyId"));
                if (to == null) {
                    return ServerData.error(7101, "评论不存在");
                }
                c.commenteeId = to.commenterId;
            }
            c.id = TaoRoutes.newId("MC");
            c.wid = p.productId;
            c.commenterId = session.userId;
            c.content = b.get("content");
            c.imgUrl = TaoRoutes.blank(b.get("imgUrls")) ? null : b.get("imgUrls");
            c.timeValue = TaoRoutes.now();
            comments.put(c.id, c);
            return ServerData.ok(TaoRoutes.idOf(c.id));
        }
    }

    private static CampusServer.Reply delComment(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            TaoRoutes.Comment c = comments.get(TaoRoutes.last(r.path));
            if (c == null) {
                return ServerData.error(7101, "评论不存在");
            }
            Product p = products.get(c.wid);
            if (!c.commenterId.equals(session.userId) && (p == null || !p.ownerId.equals(session.userId))) {
                return ServerData.error(403, "只能删除自己的评论");
            }
            comments.remove(c.id);
            return ServerData.ok(null);
        }
    }

    /** POST member/product/apply {title, descr, price, imgUrls, videoUrl, videoCover}: pending review. */
    private static CampusServer.Reply apply(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        if (TaoRoutes.blank(b.get("title")) || TaoRoutes.blank(b.get("descr")) || TaoRoutes.blank(b.get("price"))) {
            return ServerData.error(400, "标题、介绍和价格不能为空");
        }
        if (TaoRoutes.blank(b.get("imgUrls")) && TaoRoutes.blank(b.get("videoUrl"))) {
            return ServerData.error(400, "请至少上传一张图片或视频");
        }
        synchronized (MakerRoutes.class) {
            Product p = new Product();
            p.productId = TaoRoutes.newId("M");
            p.ownerId = session.userId;
            p.tenantId = TaoRoutes.tenantOf(session.userId);
            p.title = b.get("title");
            p.descr = b.get("descr");
            p.price = b.get("price");
            if (!TaoRoutes.blank(b.get("imgUrls"))) {
                p.imgUrls.addAll(Arrays.asList(b.get("imgUrls").split(",")));
            }
            p.videoUrl = b.get("videoUrl");
            p.videoCover = b.get("videoCover");
            p.publishTime = TaoRoutes.now();
            products.put(p.productId, p);
            return ServerData.ok(TaoRoutes.idOf(p.productId));
        }
    }

    /** GET member/product/list?offset&limit: the caller's products, newest first. */
    private static CampusServer.Reply mine(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            List<Product> own = new ArrayList<>();
            for (Product p : products.values()) {
                if (!p.deleted && p.ownerId.equals(session.userId)) {
                    own.add(0, p);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Product p : TaoRoutes.page(own, (int) TaoRoutes.number(r.query.get("offset")),
                    (int) TaoRoutes.number(r.query.get("limit")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", p.productId);
                m.put("title", p.title);
                m.put("price", p.price);
                m.put("imgUrl", p.imgUrls.isEmpty() ? p.videoCover : p.imgUrls.get(0));
                m.put("staus", p.authStatus);
                m.put("statusDescr", "PASS".equals(p.authStatus) ? "已通过" : "PEND".equals(p.authStatus) ? "审核中" : "未通过");
                int n = 0;
                for (TaoRoutes.Comment c : comments.values()) {
                    n += c.wid.equals(p.productId) ? 1 : 0;
                }
                m.put("commentNum", n);
                m.put("readNum", p.readNum);
                out.add(m);
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply delete(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Product p = products.get(TaoRoutes.last(r.path));
            if (p == null || p.deleted || !p.ownerId.equals(session.userId)) {
                return ServerData.error(7100, "商品不存在");
            }
            p.deleted = true;
            return ServerData.ok(null);
        }
    }

    // ---- orders ----

    /** POST order/buyer/create {productId, productNum}: the new order's id. */
    private static CampusServer.Reply order(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        int num = (int) TaoRoutes.number(b.get("productNum"));
        if (num < 1 || num > 99) {
            return ServerData.error(400, "数量超出范围");
        }
        synchronized (MakerRoutes.class) {
            Product p = products.get(b.get("productId"));
            if (p == null || p.deleted || !"PASS".equals(p.authStatus)) {
                return ServerData.error(7100, "商品已下架");
            }
            if (p.ownerId.equals(session.userId)) {
                return ServerData.error(400, "自己不能下单自己的商品");
            }
            Order o = new Order();
            o.orderId = TaoRoutes.newId("O");
            o.productId = p.productId;
            o.buyerId = session.userId;
            o.sellerId = p.ownerId;
            o.productNum = num;
            o.createTime = TaoRoutes.now();
            orders.put(o.orderId, o);
            return ServerData.ok(o.orderId);
        }
    }

    private static CampusServer.Reply orders(CampusServer.Request r, boolean sold) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            List<Order> found = new ArrayList<>();
            for (Order o : orders.values()) {
                if (sold ? o.sellerId.equals(session.userId) && !o.sellerDeleted
                        : o.buyerId.equals(session.userId) && !o.buyerDeleted) {
                    found.add(0, o);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : TaoRoutes.page(found, (int) TaoRoutes.number(r.query.get("offset")),
                    (int) TaoRoutes.number(r.query.get("limit")))) {
                out.add(json(o, sold));
            }
            return ServerData.ok(out);
        }
    }

    private static CampusServer.Reply pendNum(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            int n = 0;
            for (Order o : orders.values()) {
                n += o.sellerId.equals(session.userId) && "PEND".equals(o.state) ? 1 : 0;
            }
            return ServerData.ok(n);
        }
    }

    private static CampusServer.Reply orderDetail(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Order o = orders.get(TaoRoutes.last(r.path));
            if (o == null || !o.sellerId.equals(session.userId) && !o.buyerId.equals(session.userId)) {
                return ServerData.error(7000, "订单不存在");
            }
            boolean seller = o.sellerId.equals(session.userId);
            if (seller ? o.sellerDeleted : o.buyerDeleted) {
                return ServerData.error(7001, "订单已被你删除");
            }
            return ServerData.ok(json(o, seller));
        }
    }

    /** A seller's move on an order: from one state to the next. */
    private static CampusServer.Reply step(CampusServer.Request r, boolean bySeller, String from, String to) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Order o = orders.get(TaoRoutes.last(r.path));
            if (o == null || !(bySeller ? o.sellerId : o.buyerId).equals(session.userId)) {
                return ServerData.error(7000, "订单不存在");
            }
            if (!from.equals(o.state)) {
                return ServerData.error(7002, "订单状态已改变");
            }
            o.state = to;
            if ("TRADING".equals(to)) {
                o.acceptTime = TaoRoutes.now();
            } else {
                o.finishTime = TaoRoutes.now();
            }
            return ServerData.ok(null);
        }
    }

    /** The buyer may cancel before the seller has finished. */
    private static CampusServer.Reply buyerCancel(CampusServer.Request r) {
        synchronized (MakerRoutes.class) {
            Order o = orders.get(TaoRoutes.last(r.path));
            return step(r, false, o != null && "TRADING".equals(o.state) ? "TRADING" : "PEND", "CLOSED");
        }
    }

    /** POST buyer/grade {orderId, score 1..5}. */
    private static CampusServer.Reply grade(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> b = ServerData.body(r);
        int score = (int) TaoRoutes.number(b.get("score"));
        if (score < 1 || score > 5) {
            return ServerData.error(400, "评分为1到5星");
        }
        synchronized (MakerRoutes.class) {
            Order o = orders.get(b.get("orderId"));
            if (o == null || !o.buyerId.equals(session.userId)) {
                return ServerData.error(7000, "订单不存在");
            }
            if (!"PEND_GRADE".equals(o.state)) {
                return ServerData.error(7002, "订单状态已改变");
            }
            o.state = "FINISH";
            o.score = score;
            return ServerData.ok(null);
        }
    }

    /** POST order/del/{id}: gone from the caller's side once it is over. */
    private static CampusServer.Reply delOrder(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (MakerRoutes.class) {
            Order o = orders.get(TaoRoutes.last(r.path));
            if (o == null || !o.sellerId.equals(session.userId) && !o.buyerId.equals(session.userId)) {
                return ServerData.error(7000, "订单不存在");
            }
            boolean seller = o.sellerId.equals(session.userId);
            if ("PEND".equals(o.state) || "TRADING".equals(o.state)) {
                return ServerData.error(7003, "订单进行中，不能删除");
            }
            if (seller) {
                o.sellerDeleted = true;
            } else {
                o.buyerDeleted = true;
            }
            return ServerData.ok(null);
        }
    }

    /** An order as its seller or buyer sees it. */
    private static Map<String, Object> json(Order o, boolean seller) {
        Product p = products.get(o.productId);
        String[] sellerStates = {"SELLER_PEND", "SELLER_PEND_FINISH", "SELLER_FINISH", "SELLER_FINISH", "SELLER_CLOSED"};
        String[] buyerStates = {"BUYER_PEND", "BUYER_TRADING", "BUYER_PEND_GRADE", "BUYER_FINISH", "BUYER_CLOSED"};
        String[] descrs = seller ? new String[]{"待接单", "待确认完成", "交易完成", "交易完成", "交易取消"}
                : new String[]{"等待卖家接单", "卖家已接单", "待评价", "交易完成", "交易取消"};
        int k = Arrays.asList("PEND", "TRADING", "PEND_GRADE", "FINISH", "CLOSED").indexOf(o.state);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("isSeller", seller);
        m.put("sellerStatus", sellerStates[k]);
        m.put("buyerStatus", buyerStates[k]);
        m.put("status", seller ? sellerStates[k] : buyerStates[k]);
        m.put("statusDescr", descrs[k]);
        m.put("productId", o.productId);
        m.put("productImg", p.imgUrls.isEmpty() ? p.videoCover : p.imgUrls.get(0));
        m.put("productTitle", p.title);
        m.put("productNum", o.productNum);
        m.put("price", p.price);
        m.put("totalPrice", String.valueOf(TaoRoutes.number(p.price) * o.productNum));
        m.put("createTime", time(o.createTime));
        m.put("sellerInfo", info(o.sellerId));
        m.put("buyerInfo", info(o.buyerId));
        m.put("chartTitle", descrs[k]);
        List<Map<String, Object>> chart = new ArrayList<>();
        String[] steps = {"提交订单", "卖家接单", "服务完成", "评价"};
        int reached = "CLOSED".equals(o.state) ? 0 : k;
        for (int i = 0; i < steps.length; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("desc", steps[i]);
            c.put("lightUp", i <= reached);
            chart.add(c);
        }
        m.put("chartFlows", chart);
        List<Map<String, Object>> times = new ArrayList<>();
        times.add(flow("下单时间", o.createTime));
        if (o.acceptTime > 0) {
            times.add(flow("接单时间", o.acceptTime));
        }
        if (o.finishTime > 0) {
            times.add(flow("CLOSED".equals(o.state) ? "关闭时间" : "完成时间", o.finishTime));
        }
        m.put("timeFlows", times);
        m.put("score", o.score);
        m.put("satisfyNum", satisfy(o.sellerId));
        m.put("saleNum", sales(o.sellerId));
        return m;
    }

    private static Map<String, Object> info(String userId) {
        Map<String, Object> u = TaoRoutes.user(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", userId);
        m.put("name", u == null ? null : u.get("name"));
        m.put("img", u == null ? null : u.get("img"));
        return m;
    }

    private static Map<String, Object> flow(String descr, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("timeDescr", descr);
        m.put("timeDisplay", time(time));
        return m;
    }

    /** Orders the seller finished. */
    private static int sales(String sellerId) {
        int n = 0;
        for (Order o : orders.values()) {
            n += o.sellerId.equals(sellerId) && ("FINISH".equals(o.state) || "PEND_GRADE".equals(o.state)) ? 1 : 0;
        }
        return n;
    }

    /** The seller's graded orders of 4 stars or more, in percent (100 before any grade). */
    private static int satisfy(String sellerId) {
        int graded = 0;
        int good = 0;
        for (Order o : orders.values()) {
            if (o.sellerId.equals(sellerId) && o.score > 0) {
                graded++;
                good += o.score >= 4 ? 1 : 0;
            }
        }
        return graded == 0 ? 100 : good * 100 / graded;
    }

    private static String time(long t) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t));
    }
}
