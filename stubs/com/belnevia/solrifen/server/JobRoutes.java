/*
 * Stand-in for the app's servers (see CampusServer): the job page. The jobs the server holds are
 * recommended, paged by number and size: to everyone (logged out too), by the user's major (the
 * major on the user's profile), or by the user's career objective (the position the job's name
 * holds, and the city when one is given). The career objective is kept per user; the check tells
 * whether one is set, its salary, and how complete the résumé is (the share of its sections filled
 * in). A job's detail, its company's page (with its description) and the search (by key word
 * and the ids of city, industry, category and type) are open to everyone; a user's deliveries,
 * favourites and résumé (entries per section, JobApi's section ids) are kept per user, and a job
 * is delivered to once.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class JobRoutes {

    public static class Job {
        public String id;
        public String name;
        public String salary;
        public String companyName;
        public String majorId;
        public String city;
        public String companyId;
        public String descr;
        public String cityId;
        public String industryId;
        public String categoryId;
        public String type;
    }

    /** The jobs, newest first. */
    private static final List<Job> jobs = new ArrayList<>();
    /** userId to the career objective's fields: position, city, salary. */
    private static final Map<String, Map<String, String>> intents = new LinkedHashMap<>();
    /** A company's name to its id. */
    private static final Map<String, String> companyIds = new LinkedHashMap<>();
    /** A company's name to its description. */
    private static final Map<String, String> companyDescrs = new LinkedHashMap<>();
    /** userId to the ids of the jobs delivered to, and of the favourite jobs, newest first. */
    private static final Map<String, List<String>> delivered = new LinkedHashMap<>();
    private static final Map<String, List<String>> favorites = new LinkedHashMap<>();
    /** userId to the résumé: section id to its entries. */
    private static final Map<String, Map<Integer, List<String>>> resumes = new LinkedHashMap<>();

    private JobRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("v3/jobfind/job/recommend/loginout/*", r -> recommend(r, false));
        s.route("v3/jobfind/job/recommend/major/*", r -> recommend(r, true));
        s.route("v3/jobfind/job/recommend/intent/*", r -> recommend(r, true));
        s.route("v3/jobfind/job/recommend/check", JobRoutes::check);
        s.route("v3/jobfind/job/intent", JobRoutes::intent);
        s.route("v3/jobfind/job/intent/update", JobRoutes::updateIntent);
        s.route("v3/jobfind/job/detail/*", JobRoutes::detail);
        s.route("v3/jobfind/job/search", JobRoutes::search);
        s.route("v3/jobfind/company/home/*", JobRoutes::company);
        s.route("v3/jobfind/company/home/jobs", JobRoutes::companyJobs);
        s.route("v3/jobfind/resume/deliver/check/*", r -> deliver(r, false));
        s.route("v3/jobfind/resume/deliver/*", r -> deliver(r, true));
        s.route("v3/jobfind/job/deliver/record/*", r -> listOf(r, delivered));
        s.route("v3/jobfind/job/favorite/list/*", r -> listOf(r, favorites));
        s.route("v3/jobfind/job/favorite/add/*", r -> favorite(r, true));
        s.route("v3/jobfind/job/favorite/delete/*", r -> favorite(r, false));
        s.route("v3/jobfind/resume/section/*", JobRoutes::resume);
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
        if (!companyIds.containsKey(companyName)) {
            companyIds.put(companyName, "company-" + (companyIds.size() + 1));
        }
        j.companyId = companyIds.get(companyName);
        jobs.add(0, j);
        return j;
    }

    /** Gives the company (by name) the description its page shows. */
    public static synchronized void describeCompany(String name, String descr) {
        companyDescrs.put(name, descr);
    }

    /** Adds an entry to a section (JobApi's section ids, 1 to 11) of the user's résumé. */
    public static synchronized void writeResume(String userId, int sectionId, String entry) {
        resumes.computeIfAbsent(userId, k -> new TreeMap<>()).computeIfAbsent(sectionId, k -> new ArrayList<>()).add(entry);
    }

    /** The path ends in {pageNum}/{pageSize}; the kind of list is the segment before them. */
    private static CampusServer.Reply recommend(CampusServer.Request r, boolean needsLogin) {
        ServerData.Session session = ServerData.get().session(r);
        if (needsLogin && session == null) {
            return ServerData.reLogin();
        }
        String[] parts = r.path.split("/");
        int[] page = paging(parts[parts.length - 2], parts[parts.length - 1]);
        if (page == null) {
            return ServerData.error(400, "page number and size are numbers from 1 on");
        }
        String kind = parts[parts.length - 3];
        synchronized (JobRoutes.class) {
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Job j : jobs) {
                if (matches(j, kind, session)) {
                    matching.add(job(j));
                }
            }
            return ServerData.ok(NewsRoutes.page(matching, page[0], page[1]));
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
            objective.put("intentState", intent != null && !isBlank(intent.get("position")));
            objective.put("fulltimeSalary", intent == null ? null : intent.get("salary"));
            objective.put("internSalary", intent == null ? null : intent.get("salary"));
            objective.put("resumePoint", resumePoint(session.userId));
            return ServerData.ok(objective);
        }
    }

    /** How complete the résumé is: the share of its 11 sections that hold an entry. */
    private static int resumePoint(String userId) {
        return resumes.getOrDefault(userId, new TreeMap<>()).size() * 100 / 11;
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

    private static CampusServer.Reply detail(CampusServer.Request r) {
        synchronized (JobRoutes.class) {
            Job j = jobById(TaoRoutes.last(r.path));
            if (j == null) {
                return ServerData.error(404, "职位不存在");
            }
            Map<String, Object> m = job(j);
            m.put("companyId", j.companyId);
            m.put("descr", j.descr);
            return ServerData.ok(m);
        }
    }

    /** The body holds keyword, cityIds, industryIds, categoryIds (comma-separated), type, pageNum, pageSize. */
    private static CampusServer.Reply search(CampusServer.Request r) {
        Map<String, String> body = ServerData.body(r);
        int[] page = paging(body.get("pageNum"), body.get("pageSize"));
        if (page == null) {
            return ServerData.error(400, "page number and size are numbers from 1 on");
        }
        String keyword = body.get("keyword") == null ? "" : body.get("keyword").trim();
        synchronized (JobRoutes.class) {
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Job j : jobs) {
                if ((j.name.contains(keyword) || j.companyName.contains(keyword))
                        && among(body.get("cityIds"), j.cityId) && among(body.get("industryIds"), j.industryId)
                        && among(body.get("categoryIds"), j.categoryId) && among(body.get("type"), j.type)) {
                    matching.add(job(j));
                }
            }
            return ServerData.ok(NewsRoutes.page(matching, page[0], page[1]));
        }
    }

    /** True when no ids are given, or the value is one of them. */
    private static boolean among(String ids, String value) {
        return isBlank(ids) || Arrays.asList(ids.split(",")).contains(value);
    }

    private static CampusServer.Reply company(CampusServer.Request r) {
        String id = TaoRoutes.last(r.path);
        synchronized (JobRoutes.class) {
            for (Map.Entry<String, String> e : companyIds.entrySet()) {
                if (e.getValue().equals(id)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", id);
                    m.put("name", e.getKey());
                    m.put("descr", companyDescrs.get(e.getKey()));
                    return ServerData.ok(m);
                }
            }
            return ServerData.error(404, "公司不存在");
        }
    }

    private static CampusServer.Reply companyJobs(CampusServer.Request r) {
        int[] page = paging(r.query.get("pageNum"), r.query.get("pageSize"));
        if (page == null) {
            return ServerData.error(400, "page number and size are numbers from 1 on");
        }
        synchronized (JobRoutes.class) {
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Job j : jobs) {
                if (j.companyId.equals(r.query.get("id"))) {
                    matching.add(job(j));
                }
            }
            return ServerData.ok(NewsRoutes.page(matching, page[0], page[1]));
        }
    }

    /** The check tells whether the job may be delivered to (it is, and not yet); deliver then records it. */
    private static CampusServer.Reply deliver(CampusServer.Request r, boolean record) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String jobId = TaoRoutes.last(r.path);
        synchronized (JobRoutes.class) {
            if (jobById(jobId) == null) {
                return ServerData.error(404, "职位不存在");
            }
            List<String> mine = delivered.computeIfAbsent(session.userId, k -> new ArrayList<>());
            if (mine.contains(jobId)) {
                return ServerData.error(400, "您已投递过该职位");
            }
            if (record) {
                mine.add(0, jobId);
            }
            return ServerData.ok(null);
        }
    }

    private static CampusServer.Reply favorite(CampusServer.Request r, boolean add) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String jobId = TaoRoutes.last(r.path);
        synchronized (JobRoutes.class) {
            List<String> mine = favorites.computeIfAbsent(session.userId, k -> new ArrayList<>());
            if (add && jobById(jobId) == null) {
                return ServerData.error(404, "职位不存在");
            }
            if (!add && !mine.contains(jobId)) {
                return ServerData.error(404, "未收藏该职位");
            }
            mine.remove(jobId);
            if (add) {
                mine.add(0, jobId);
            }
            return ServerData.ok(null);
        }
    }

    /** The user's delivered or favourite jobs; the path ends in {pageNum}/{pageSize}. */
    private static CampusServer.Reply listOf(CampusServer.Request r, Map<String, List<String>> lists) {
        ServerData.Session session = ServerData.get().requireSession(r);
        String[] parts = r.path.split("/");
        int[] page = paging(parts[parts.length - 2], parts[parts.length - 1]);
        if (page == null) {
            return ServerData.error(400, "page number and size are numbers from 1 on");
        }
        synchronized (JobRoutes.class) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : lists.getOrDefault(session.userId, new ArrayList<>())) {
                out.add(job(jobById(id)));
            }
            return ServerData.ok(NewsRoutes.page(out, page[0], page[1]));
        }
    }

    /** One section of the user's résumé, or all of it (section 0), with how complete it is. */
    private static CampusServer.Reply resume(CampusServer.Request r) {
        ServerData.Session session = ServerData.get().requireSession(r);
        int sectionId;
        try {
            sectionId = Integer.parseInt(TaoRoutes.last(r.path));
        } catch (NumberFormatException e) {
            return ServerData.error(400, "no such résumé section");
        }
        if (sectionId < 0 || sectionId > 11) {
            return ServerData.error(400, "no such résumé section");
        }
        synchronized (JobRoutes.class) {
            List<String> items = new ArrayList<>();
            for (Map.Entry<Integer, List<String>> e : resumes.getOrDefault(session.userId, new TreeMap<>()).entrySet()) {
                if (sectionId == 0 || e.getKey() == sectionId) {
                    items.addAll(e.getValue());
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("resumePoint", resumePoint(session.userId));
            m.put("items", items);
            return ServerData.ok(m);
        }
    }

    /** The page number and size, or null when they are not numbers from 1 on. */
    private static int[] paging(String number, String size) {
        try {
            int[] page = {Integer.parseInt(number), Integer.parseInt(size)};
            return page[0] < 1 || page[1] < 1 ? null : page;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Job jobById(String id) {
        for (Job j : jobs) {
            if (j.id.equals(id)) {
                return j;
            }
        }
        return null;
    }

    private static Map<String, Object> job(Job j) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", j.id);
        m.put("name", j.name);
        m.put("salary", j.salary);
        m.put("companyName", j.companyName);
        m.put("city", j.city);
        return m;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
