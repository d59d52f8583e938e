/*
 * Process-wide map from request key to HtmlCacheEntry, created through the holder idiom on the
 * first getInstance call. getOrCreate is synchronized so concurrent callers for one key share one
 * entry. It resets an expired entry in place rather than replacing it, so threads waiting on that
 * entry keep the same monitor.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class HtmlCacheRegistry {
    private ConcurrentHashMap<String, HtmlCacheEntry> entries;

    public static HtmlCacheRegistry getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        static HtmlCacheRegistry instance = new HtmlCacheRegistry();
    }

    private HtmlCacheRegistry() {
        entries = new ConcurrentHashMap<>();
    }

    public boolean contains(final HtmlRequest request) {
        // A plain lookup: unlike getOrCreate it neither creates nor resets an entry.
        return entries.containsKey(request.getKey());
    }

    public synchronized HtmlCacheEntry getOrCreate(final HtmlRequest request) {
        HtmlCacheEntry entry = entries.get(request.getKey());
        if (entry == null) {
            entry = new HtmlCacheEntry(request);
            entries.put(request.getKey(), entry);
        } else {
            long now = System.currentTimeMillis();
            if (entry.isExpired(now)) {
                entry.reset(now);
            }
        }
        return entry;
    }

}
