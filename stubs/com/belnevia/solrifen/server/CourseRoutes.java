/*
 * Stand-in for the app's servers (see CampusServer): the curriculum service of the course
 * timetable, POST /oCurriculumService?_m=<method> with a JSON body. Each school holds its current
 * term (year, term, start date, teaching weeks, lessons a day, whether it is under way) and each
 * user their courses and when they were last changed. Everything is for the caller's session.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CourseRoutes {

    /** A school's term, as the app reads it (TTerm). */
    public static class Term {
        public int year;
        public int term;
        public long startDate;
        public int numOfWeek;
        public int maxLesson;
        public int activate;
    }

    /** One course, as the app reads it (TCourse); week is the weekday's name, MONDAY to SUNDAY. */
    public static class Course {
        public Long id;
        public String courseName;
        public String classroom;
        public String week;
        public int bt;
        public int et;
        public List<Integer> weeks = new ArrayList<>();
        public int sysFlag;
    }

    private static class Timetable {
        final List<Course> courses = new ArrayList<>();
        long updateAt;
    }

    private static final Map<String, Term> terms = new HashMap<>();
    private static final Map<String, Timetable> timetables = new HashMap<>();
    private static long nextCourseId = 1;

    static {
        // Every listed school is in the fourth week of an 18-week term of 12 lessons a day.
        for (ServerData.School s : ServerData.get().schools.values()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            c.add(Calendar.WEEK_OF_YEAR, -3);
            term(s.id, c.get(Calendar.YEAR), 1, c.getTimeInMillis(), 18, 12, 1);
        }
    }

    private CourseRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("oCurriculumService", new CampusServer.Handler() {
            @Override
            public CampusServer.Reply handle(CampusServer.Request r) {
                ServerData.Session session = ServerData.get().session(r);
                if (session == null || session.userId == null) {
                    return ServerData.reLogin();
                }
                ServerData.Identity identity = ServerData.get().identities.get(session.userId);
                Map<String, String> body = ServerData.body(r);
                String method = r.query.get("_m");
                if ("getUserTerm".equals(method)) {
                    Term term = termOf(identity.tenantId);
                    return term == null ? ServerData.error(4002, "no term") : ServerData.ok(term);
                } else if ("queryTermCourses".equals(method)) {
                    Term term = termOf(identity.tenantId);
                    if (term == null || !String.valueOf(term.year).equals(body.get("year"))
                            || !String.valueOf(term.term).equals(body.get("term"))) {
                        return ServerData.error(4002, "no such term");
                    }
                    Timetable t = timetableOf(session.userId);
                    Map<String, Object> page = new LinkedHashMap<>();
                    synchronized (CourseRoutes.class) {
                        page.put("items", new ArrayList<>(t.courses));
                        page.put("updateAt", t.updateAt);
                    }
                    return ServerData.ok(page);
                } else if ("hasNewUpdate".equals(method)) {
                    String known = body.get("maxUpdateAt");
                    long since = known == null ? 0 : Long.parseLong(known);
                    return ServerData.ok(timetableOf(session.userId).updateAt > since);
                }
                return ServerData.error(404, "no such method: " + method);
            }
        });
    }

    /** Sets a school's current term. */
    public static synchronized Term term(String tenantId, int year, int term, long startDate,
            int numOfWeek, int maxLesson, int activate) {
        Term t = new Term();
        t.year = year;
        t.term = term;
        t.startDate = startDate;
        t.numOfWeek = numOfWeek;
        t.maxLesson = maxLesson;
        t.activate = activate;
        terms.put(tenantId, t);
        return t;
    }

    /** Drops a school's term. */
    public static synchronized void noTerm(String tenantId) {
        terms.remove(tenantId);
    }

    public static synchronized Term termOf(String tenantId) {
        return terms.get(tenantId);
    }

    /** Adds a course to the user's timetable, which counts as a change of it. */
    public static synchronized Course addCourse(String userId, String name, String classroom,
            String weekDay, int bt, int et, Integer... weeks) {
        Course c = new Course();
        c.id = nextCourseId++;
        c.courseName = name;
        c.classroom = classroom;
        c.week = weekDay;
        c.bt = bt;
        c.et = et;
        for (Integer w : weeks) {
            c.weeks.add(w);
        }
        Timetable t = timetableOf(userId);
        t.courses.add(c);
        t.updateAt = Math.max(t.updateAt + 1, System.currentTimeMillis());
        return c;
    }

    private static synchronized Timetable timetableOf(String userId) {
        Timetable t = timetables.get(userId);
        if (t == null) {
            t = new Timetable();
            timetables.put(userId, t);
        }
        return t;
    }
}
