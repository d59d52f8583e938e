/*
 * Stand-in for the app's servers (see CampusServer): the job page. The jobs the server holds are
 * recommended, paged by number and size: to everyone (logged out too), by the user's major (the
 * major on the user's profile), or by the user's career objective (the position the job's name
 * holds, and the city when one is given). The career objective is kept per user; the check tells
 * whether one is set, its salary, and how complete it is (the share of its fields filled in).
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JobRoutes {

    public static class Job {
        public String id;
        public String name;
        public String salary;
        public String companyName;
        public String majorId;
        public String city;
    }

    /** The jobs, newest first. */
    private static final List<Job> jobs = new ArrayList<>();
    /** userId to the career objective's fields: position, city, salary. */
    private static final Map<String, Map<String, String>> intents = new LinkedHashMap<>();

    private JobRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/jobfind/job/recommend/loginout/*", r -> recommend(r, false));
        s.route("v3/jobfind/job/recommend/major/*", r -> recommend(r, true));
        s.route("v3/jobfind/job/recommend/intent/*", r -> recommend(r, true));
        s.route("v3/jobfind/job/recommend/check", JobRoutes::check);
        s.route("v3/jobfind/job/intent", JobRoutes::intent);
        s.route("v3/jobfind/job/intent/update", JobRoutes::updateIntent);
    }

    /** Publishes a job for the students of a major, in a city. */
    public static synchronized Job publishJob(String name, String salary, String companyName, String majorId, String city) {
        Job j = new Job();
        j.id = "job-" + (jobs.size() + 1);
        j.name = name;
        j.salary = salary;
        j.companyName = companyName;
        j.majorId = majorId;
        j.city = city;
        jobs.add(0, j);
        return j;
    }

    /** The path ends in {pageNum}/{pageSize}; the kind of list is the segment before them. */
    private static CampusServer.Reply recommend(CampusServer.Request r, boolean needsLogin) {
        ServerData.Session session = ServerData.get().session(r);
        if (needsLogin && session == null) {
            return ServerData.reLogin();
        }
        String[] parts = r.path.split("/");
        int number;
        int size;
        try {
            number = Integer.parseInt(parts[parts.length - 2]);
            size = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return ServerData.error(400, "page number and size are numbers");
        }
        if (number < 1 || size < 1) {
            return ServerData.error(400, "page number and size start at 1");
        }
        String kind = parts[parts.length - 3];
        synchronized (JobRoutes.class) {
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Job j : jobs) {
                if (matches(j, kind, session)) {
                    matching.add(job(j));
                }
            }
            return ServerData.ok(NewsRoutes.page(matching, number, size));
        }
    }

    private static boolean matches(Job j, String kind, ServerData.Session session) {
        if ("major".equals(kind)) {
            String majorId = MeRoutes.profileOf(session.userId).majorId;
            return majorId != null && majorId.equals(j.majorId);
        }
        if ("intent".equals(kind)) {
            Map<String, String> intent = intents.get(session.userId);
            if (intent == null || isBlank(intent.get("position"))) {
                return false;
            }
            return j.name.contains(intent.get("position"))
                    && (isBlank(intent.get("city")) || intent.get("city").equals(j.city));
        }
        return true;
    }

    private static CampusServer.Reply check(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (JobRoutes.class) {
            Map<String, String> intent = intents.get(session.userId);
            Map<String, Object> objective = new LinkedHashMap<>();
            int filled = 0;
            if (intent != null) {
                for (String value : intent.values()) {
                    filled += isBlank(value) ? 0 : 1;
                }
            }
            objective.put("intentState", intent != null && !isBlank(intent.get("position")));
            objective.put("fulltimeSalary", intent == null ? null : intent.get("salary"));
            objective.put("internSalary", intent == null ? null : intent.get("salary"));
            objective.put("resumePoint", filled * 100 / 3);
            return ServerData.ok(objective);
        }
    }

    private static CampusServer.Reply intent(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        synchronized (JobRoutes.class) {
            return ServerData.ok(intents.get(session.userId));
        }
    }

    private static CampusServer.Reply updateIntent(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        Map<String, String> body = ServerData.body(r);
        if (isBlank(body.get("position"))) {
            return ServerData.error(400, "请填写期望职位");
        }
        Map<String, String> intent = new LinkedHashMap<>();
        intent.put("position", body.get("position"));
        intent.put("city", body.get("city"));
        intent.put("salary", body.get("salary"));
        synchronized (JobRoutes.class) {
            intents.put(session.userId, intent);
        }
        return ServerData.ok(null);
    }

    private static Map<String, Object> job(Job j) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", j.id);
        m.put("name", j.name);
        m.put("salary", j.salary);
        m.put("companyName", j.companyName);
        return m;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
