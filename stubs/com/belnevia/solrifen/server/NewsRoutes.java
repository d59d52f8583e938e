/*
 * Stand-in for the app's servers (see CampusServer): the news page and its articles. The news
 * list (newest first, paged by pageSize and pageNumber) is what the server holds; each news item
 * links to its page.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewsRoutes {

    /** The news, newest first. */
    private static final List<Map<String, Object>> news = new ArrayList<>();

    private NewsRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/yiban/news/list", NewsRoutes::newsList);
    }

    /** Publishes a news item at the top of the list. imgType: NO_IMG, SINGLE_SMALL, SINGLE_BIG, THREE_IMG. */
    public static synchronized void publishNews(String title, String author, String imgType, String imgUrl, String linkUrl) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("title", title);
        n.put("originalAuthor", author);
        n.put("imgType", imgType);
        n.put("imgUrl", imgUrl);
        n.put("linkUrl", linkUrl);
        n.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        news.add(0, n);
    }

    private static CampusServer.Reply newsList(CampusServer.Request r) {
        int size;
        int number;
        try {
            size = Integer.parseInt(r.query.get("pageSize"));
            number = Integer.parseInt(r.query.get("pageNumber"));
        } catch (NumberFormatException e) {
            return ServerData.error(400, "pageSize and pageNumber are numbers");
        }
        if (size < 1 || number < 1) {
            return ServerData.error(400, "pageSize and pageNumber start at 1");
        }
        synchronized (NewsRoutes.class) {
            return ServerData.ok(page(news, number, size));
        }
    }

    /** Page number (from 1) of the list, in pages of size. */
    static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
