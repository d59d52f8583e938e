/*
 * Lazily created singleton that starts HTML caching. startHtmlCache combines the current
 * HtmlConfig with an override from ServiceLocator in a FetchPolicy, and passes an HtmlCacheTask to
 * TaskExecutor only when that policy says to fetch.
 */
package unnamed;

import android.content.Context;

public class HtmlCacheManager {
    private static HtmlCacheManager instance = null;

    public static HtmlCacheManager getInstance() {
        if (instance == null) {
            instance = new HtmlCacheManager();
        }

        return instance;
    }

    private HtmlCacheManager() {
    }

    public void startHtmlCache(Context ctx) {
        HtmlConfig htmlConfig = ConfigManager.getInstance().getHtmlConfig();
        CacheOverride cacheOverride = ServiceLocator.getInstance().getCacheOverride();
        FetchPolicy fetchPolicy = new FetchPolicy(ctx, cacheOverride, htmlConfig);
        if (fetchPolicy.shouldFetch()) {
            TaskExecutor.getInstance().execute(new HtmlCacheTask(ctx, fetchPolicy));
        }

    }

}
