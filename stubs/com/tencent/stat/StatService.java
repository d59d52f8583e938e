// Stand-in for Tencent MTA analytics (analytics is a plain stand-in): keeps, per page, how often
// it was resumed and how long it was shown, in memory; nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class StatService {
    private static final Map<String, Integer> resumes = new HashMap<>();
    private static final Map<String, Long> shownMs = new HashMap<>();
    private static final Map<String, Long> resumedAt = new HashMap<>();

    private StatService() {
    }

    public static synchronized void onResume(Context context) {
        String page = context.getClass().getName();
        Integer n = resumes.get(page);
        resumes.put(page, n == null ? 1 : n + 1);
        resumedAt.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            Long total = shownMs.get(page);
            shownMs.put(page, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized int getResumeCount(String page) {
        Integer n = resumes.get(page);
        return n == null ? 0 : n;
    }

    public static synchronized long getShownMillis(String page) {
        Long n = shownMs.get(page);
        return n == null ? 0 : n;
    }
}
