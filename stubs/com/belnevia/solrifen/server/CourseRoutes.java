/*
 * Stand-in for the course service the timetable screen posts to (/oCurriculumService?_m=...),
 * part of the server stand-in: each user's current term and its courses as the school published
 * them, kept in memory. getUserTerm answers the term, queryTermCourses the courses of a year and
 * term with the time they last changed, hasNewUpdate whether they changed after the time the app
 * holds.
 */
package com.belnevia.solrifen.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CourseRoutes {

    /** A term of a user's timetable and its courses. */
    static final class Timetable {
        final Map<String, Object> term = new LinkedHashMap<>();
        final List<Map<String, Object>> courses = new ArrayList<>();
        long updateAt;
    }

    private static final Map<String, Timetable> timetables = new HashMap<>();
    private static long nextId = 1;

    private CourseRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("oCurriculumService", CourseRoutes::call);
    }

    /** Publishes the user's term: year, term (1 or 2), first day, weeks and lessons a day; its courses start empty. */
    public static synchronized void term(String userId, int year, int term, long startDate, int numOfWeek, int maxLesson) {
        Timetable t = new Timetable();
        t.term.put("year", year);
        t.term.put("term", term);
        t.term.put("startDate", startDate);
        t.term.put("numOfWeek", numOfWeek);
        t.term.put("maxLesson", maxLesson);
        t.term.put("activate", 1);
        t.updateAt = System.currentTimeMillis();
        timetables.put(userId, t);
    }

    /** Adds a course to the user's term: its day ("MONDAY" ...), first and last lesson, and the weeks it runs (all if none). */
    public static synchronized void course(String userId, String name, String classroom, String day, int bt, int et,
            Integer... weeks) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("courseName", name);
        c.put("classroom", classroom);
        c.put("week", day);
        c.put("bt", bt);
        c.put("et", et);
        c.put("weeks", java.util.Arrays.asList(weeks));
        Timetable t = timetables.get(userId);
        t.courses.add(c);
        t.updateAt = Math.max(System.currentTimeMillis(), t.updateAt + 1);
    }

    private static synchronized CampusServer.Reply call(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Timetable t = timetables.get(session.userId);
        if (t == null) {
            return ServerData.error(404, "no timetable for this term");
        }
        JsonObject body = r.body.isEmpty() ? new JsonObject() : new JsonParser().parse(r.body).getAsJsonObject();
        String method = r.query.get("_m");
        if ("getUserTerm".equals(method)) {
            return ServerData.ok(t.term);
        }
        boolean sameTerm = body.has("year") && body.has("term")
                && body.get("year").getAsInt() == (Integer) t.term.get("year")
                && body.get("term").getAsInt() == (Integer) t.term.get("term");
        if ("queryTermCourses".equals(method)) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("items", sameTerm ? t.courses : new ArrayList<>());
            page.put("updateAt", t.updateAt);
            return ServerData.ok(page);
        }
        if ("hasNewUpdate".equals(method)) {
            return ServerData.ok(sameTerm && body.has("maxUpdateAt") && body.get("maxUpdateAt").getAsLong() < t.updateAt);
        }
        return ServerData.error(404, "no method " + method);
    }
}
