/*
 * Stand-in for the app's servers (see CampusServer): the school's task centre, at the tenant's
 * taskUrl. Each user's to-do tasks, done tasks and the processes they started, paged as the app
 * asks (pageNumber from 1, pageSize), and a started process's comments, in the AMP envelope; the
 * cloud schools' POST forms and the others' GET forms.
 */
package com.belnevia.solrifen.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskRoutes {

    /** userId → rows of each kind. */
    private static final Map<String, List<Map<String, Object>>> todo = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> done = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> started = new LinkedHashMap<>();
    /** processInstanceId → the comments its handlers left, oldest first. */
    private static final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();

    private TaskRoutes() {
    }

    public static void install(CampusServer s) {
        s.route("taskCenter/todoTask/getTodoTask", r -> page(r, todo, false, null));
        s.route("taskcenterapp/sys/taskCenter/modules/todoTask/queryTodoTask.do", r -> page(r, todo, true, "queryTodoTask"));
        s.route("taskcenterapp/sys/taskCenter/modules/doneTask/queryDoneTask.do", r -> page(r, done, true, "queryDoneTask"));
        s.route("taskCenter/processTrack/getProcessTrack", r -> page(r, started, false, null));
        s.route("taskcenterapp/sys/taskCenter/modules/processTrack/queryProcessTrack.do", r -> page(r, started, true, "queryProcessTrack"));
        s.route("taskCenter/processTrack/showComments", r -> comments(r, false));
        s.route("taskcenterapp/sys/taskCenter/modules/doneTask/showComments.do", r -> comments(r, true));
    }

    // ---- what happens in the school's processes (the test world records it here) ----

    /** A task waiting for the user, with its form page (a path on the task host). */
    public static synchronized void addTodo(String userId, String subject, String createdOn, String formMobileUrl) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("taskSubject", subject);
        t.put("subject", subject);
        t.put("createdOn", createdOn);
        t.put("formUrl", formMobileUrl);
        t.put("formMobileUrl", formMobileUrl);
        rows(todo, userId).add(t);
    }

    /** The user handles a to-do task: it moves to the done list. */
    public static synchronized void handle(String userId, String subject, String processInstanceId) {
        rows(todo, userId).removeIf(t -> subject.equals(t.get("taskSubject")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("SUBJECT", subject);
        d.put("PROCESS_INSTANCE_ID", processInstanceId);
        d.put("PROCESS_INSTANCE_STATUS", "已办结");
        d.put("CREATED_ON", "2026-12-15 09:30:00");
        d.put("APP_ID", "task");
        d.put("FORM_URL", "/task/form/" + processInstanceId);
        d.put("FORM_URL_VIEW", "/task/view/" + processInstanceId);
        rows(done, userId).add(d);
    }

    /** A process the user started. */
    public static synchronized void start(String userId, String processName, String processInstanceId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("processInstanceId", processInstanceId);
        p.put("processName", processName);
        p.put("processInstanceStatus", "审批中");
        p.put("startDate", "2026-12-14 10:00:00");
        p.put("appId", "task");
        p.put("mobileUrl", "/task/view/" + processInstanceId);
        p.put("PROCESS_INSTANCE_ID", processInstanceId);
        p.put("PROCESS_NAME", processName);
        p.put("PROCESS_INSTANCE_STATUS", "审批中");
        p.put("APP_ID", "task");
        rows(started, userId).add(p);
    }

    /** A handler of the process leaves a comment on it. */
    public static synchronized void comment(String processInstanceId, String name, String dept, String text, String endOn) {
        rows(comments, processInstanceId).add(commentRow(name, dept, text, endOn));
    }

    private static Map<String, Object> commentRow(String name, String dept, String text, String endOn) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("actualOwnerName", name);
        c.put("actualOwnerDept", dept);
        c.put("taskComment", text);
        c.put("endOn", endOn);
        c.put("ACTUAL_OWNER_NAME", name);
        c.put("ACTUAL_OWNER_DEPT", dept);
        c.put("TASK_COMMENT", text);
        c.put("END_ON", endOn);
        return c;
    }

    private static List<Map<String, Object>> rows(Map<String, List<Map<String, Object>>> kind, String userId) {
        List<Map<String, Object>> list = kind.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            kind.put(userId, list);
        }
        return list;
    }

    // ---- the routes ----

    /** One page of the caller's rows; wrapped under the key the GET forms use. */
    private static CampusServer.Reply page(CampusServer.Request r, Map<String, List<Map<String, Object>>> kind,
                                           boolean get, String key) {
        ServerData.Session s = ServerData.get().session(r);
        if (s == null) {
            return AppRoutes.ampError(1202, "re_login");
        }
        Map<String, String> form = get ? r.query : ServerData.body(r);
        int number = Math.max(1, parse(form.get("pageNumber"), 1));
        int size = Math.max(1, parse(form.get("pageSize"), 20));
        Map<String, Object> page = new LinkedHashMap<>();
        synchronized (TaskRoutes.class) {
            List<Map<String, Object>> all = rows(kind, s.userId);
            int from = Math.min(all.size(), (number - 1) * size);
            page.put("pageNumber", number);
            page.put("pageSize", size);
            page.put("totalSize", all.size());
            page.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        }
        if (key == null) {
            return AppRoutes.ampOpen(page);
        }
        Map<String, Object> wrapped = new LinkedHashMap<>();
        wrapped.put(key, page);
        return AppRoutes.ampOpen(wrapped);
    }

    /**
     * The comments on one of the caller's started processes, the last row its status; the cloud
     * form as a page of rows, the other under showComments.
     */
    private static CampusServer.Reply comments(CampusServer.Request r, boolean get) {
        ServerData.Session s = ServerData.get().session(r);
        if (s == null) {
            return AppRoutes.ampError(1202, "re_login");
        }
        Map<String, String> form = get ? r.query : ServerData.body(r);
        String appId = form.get(get ? "APP_ID" : "appId");
        String id = form.get(get ? "PROCESS_INSTANCE_ID" : "flowInstanceId");
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (TaskRoutes.class) {
            for (Map<String, Object> p : rows(started, s.userId)) {
                if (p.get("processInstanceId").equals(id) && p.get("appId").equals(appId)) {
                    out.addAll(rows(comments, id));
                    out.add(commentRow("", String.valueOf(p.get("processInstanceStatus")), "", ""));
                }
            }
        }
        if (out.isEmpty()) {
            return AppRoutes.ampError(404, "no such process");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (get) {
            data.put("showComments", out);
        } else {
            data.put("pageNumber", 1);
            data.put("pageSize", out.size());
            data.put("totalSize", out.size());
            data.put("rows", out);
        }
        return AppRoutes.ampOpen(data);
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
