/*
 * In-memory state for one HTML page. It holds a copy loaded from disk in cachedResult, a network
 * copy in fetchedResult, and an AtomicBoolean that lets one thread load while others wait on the
 * entry's monitor. fetchAndNotify performs or joins the network load and reports to a callback.
 * getResult prefers the fetched copy, then a still-valid disk copy, and otherwise waits briefly
 * for a load already running. reset clears all of it, and HtmlCacheRegistry calls it when
 * isExpired reports the entry as more than three minutes old.
 */
package unnamed;

import com.youzan.spiderman.html.HtmlCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class HtmlCacheEntry {
    private HtmlRequest request;
    private long lastUpdate;
    private AtomicBoolean fetching;
    private boolean diskChecked;
    private FetchResult cachedResult;
    private FetchResult fetchedResult;

    public HtmlCacheEntry(HtmlRequest req) {
        this.request = req;
        this.fetching = new AtomicBoolean(false);
        reset(System.currentTimeMillis());
    }

    public boolean isExpired(final long now) {
        // 3 * 60 * 1000 = 180000 ms, so an entry updated at time t expires once now exceeds t +
        // 180000.
        return now - lastUpdate > 3 * 60 * 1000;
    }

    public void reset(final long now) {
        cachedResult = null;
        fetchedResult = null;
        diskChecked = false;
        fetching.set(false);
        lastUpdate = now;
    }

    public void fetchAndNotify(HtmlCallback callback) {
        // Only the thread that flips fetching from false to true loads; a fetched result already
        // present is reused without another network load.
        if (fetching.compareAndSet(false, true)) {
            if (fetchedResult == null) {
                fetchedResult = new HtmlLoader(request).load();
                // A network result supersedes any disk copy.
                cachedResult = null;
            }
            // The flag is cleared inside the monitor before notifyAll, so waiters re-checking
            // fetching in their loop see false and leave.
            synchronized (this) {
                fetching.set(false);
                notifyAll();
            }
        } else {
            // Without a callback there is nothing to report, so a second caller returns at once
            // instead of waiting.
            if (callback == null) return;
            synchronized (this) {
                try {
                    // Waits until the loading thread has cleared fetching and called notifyAll.
                    while (fetching.get()) {
                        wait();
                    }
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        if (callback != null) {
            if (fetchedResult != null) {
                callback.onSuccess(request.getUrl(),
                        fetchedResult.getHeaders(),
                        fetchedResult.getBody(),
                        fetchedResult.getEncoding());
            } else {
                callback.onFailed();
            }
        }
    }

    public FetchResult getResult(FetchPolicy policy) {
        FetchResult result = null;
        // A network copy is returned without any validity check.
        if (fetchedResult != null) {
            result = fetchedResult;
        } else {
            if (cachedResult != null) {
                CacheRule rule = CacheRuleManager.getInstance().getRule(request.getKey());
                // A disk copy held in memory is re-validated against its rule on each call and
                // dropped once the rule is gone or older than the max age.
                if (rule != null && policy.isCacheValid(rule)) {
                    return cachedResult;
                }
                cachedResult = null;
            }
            // Disk is consulted once per entry lifetime; reset sets diskChecked back to false.
            if (!diskChecked) {
                tryLoadCache(policy);
                if (cachedResult != null) return cachedResult;
            }
            if (fetching.get()) {
                try {
                    synchronized (this) {
                        // Waits at most one second for the loader's notifyAll; on timeout the
                        // result is whatever fetchedResult holds, possibly null.
                        wait(1000);
                    }
                    result = fetchedResult;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void tryLoadCache(FetchPolicy policy) {
        // Marked before loading, so a miss or a failed read is not retried until reset.
        diskChecked = true;
        if (cachedResult == null) {
            CacheRule rule = CacheRuleManager.getInstance().getRule(request.getKey());
            if (rule != null && policy.isCacheValid(rule)) {
                cachedResult = FetchInterceptor.loadFromDisk(rule, request);
            }
        }
    }
}
