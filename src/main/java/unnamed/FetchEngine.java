/*
 * Serves HTML from the in-memory or disk cache and starts background page loads. Both methods
 * build a FetchPolicy from the current HtmlConfig and the optional CacheOverride, so an override
 * set through setOverrideConfig applies to later calls. fetchFromCache only consults an entry when
 * a cache rule or an existing entry matches the request key. It records in FetchOptions whether a
 * lookup happened and whether it hit. fetch checks the policy and network permission on the
 * calling thread, calling onFailed at once when either check fails. It then loads the page on a
 * TaskExecutor thread through the shared HtmlCacheEntry.
 */
package unnamed;

import android.content.Context;

import com.youzan.spiderman.html.HtmlCallback;

public class FetchEngine {
    private CacheRuleManager cacheRules;
    private HtmlCacheRegistry htmlCache;
    private ConfigManager config;
    private CacheOverride overrideConfig;

    public FetchEngine() {
        cacheRules = CacheRuleManager.getInstance();
        htmlCache = HtmlCacheRegistry.getInstance();
        config = ConfigManager.getInstance();
        overrideConfig = null;
    }

    public void setOverrideConfig(CacheOverride overrideConfig) {
        this.overrideConfig = overrideConfig;
    }

    public CacheOverride getOverrideConfig() {
        return overrideConfig;
    }

    public FetchResult fetchFromCache(Context ctx, final HtmlRequest request, FetchOptions options) {
        FetchResult result = null;
        HtmlConfig wrapper = config.getHtmlConfig();
        FetchPolicy policy = new FetchPolicy(ctx, overrideConfig, wrapper);
        if (policy.isEnabled()) {
            // Without a rule or an existing entry no entry is created, so such a request leaves
            // the registry untouched and returns null.
            if (cacheRules.getRule(request.getKey()) != null
                    || htmlCache.contains(request)) {
                HtmlCacheEntry entry = htmlCache.getOrCreate(request);
                result = entry.getResult(policy);
                if (options != null) {
                    // attempted marks that a lookup happened even when it returned null; prefetch
                    // is set only on a hit.
                    options.setAttempted(true);
                    if (result != null) {
                        options.setPrefetch(true);
                    }
                }
            }
        }
        return result;
    }

    public void fetch(Context ctx, final HtmlRequest request, final HtmlCallback callback) {
        HtmlConfig wrapper = config.getHtmlConfig();
        FetchPolicy policy = new FetchPolicy(ctx, overrideConfig, wrapper);
        if (!policy.isEnabled()) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (!NetworkUtils.hasNetworkPermission(ctx)) {
            Logger2.warn("FetchEngine", "has no network permission to fetch html");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        TaskExecutor.getInstance().submit(new TaskCallback() {
            @Override
            public void run() throws Throwable {
                // getOrCreate resets an entry older than three minutes before the load runs.
                HtmlCacheEntry entry = htmlCache.getOrCreate(request);
                entry.fetchAndNotify(callback);
            }

            @Override
            public void onError(Throwable cause) {
                // A failure thrown by the task is only logged here; this handler does not call
                // onFailed.
                Logger2.warn("FetchEngine",
                        "exception url:" + request.getUrl(), cause);
            }
        });
    }
}
