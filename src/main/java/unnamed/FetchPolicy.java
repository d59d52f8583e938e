/*
 * Decides cache behaviour for one call by layering a CacheOverride over the shared HtmlConfig. A
 * non-null override field wins; otherwise the config value is used. It answers whether caching is
 * on and how long a stored page stays valid. shouldFetch decides whether a background refresh may
 * run now by combining the enable flag, the network condition and the refresh interval.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class FetchPolicy {
    private Context appContext;
    private CacheOverride overrideConfig;
    private HtmlConfig spiderConfig;

    public FetchPolicy(Context ctx, CacheOverride override, HtmlConfig spiderConfig) {
        // Only the application context is kept, so an Activity passed in is not retained by the
        // policy.
        appContext = ctx.getApplicationContext();
        overrideConfig = override;
        this.spiderConfig = spiderConfig;
    }

    public boolean isEnabled() {
        if (overrideConfig != null) {
            Boolean enable = overrideConfig.getEnabled();
            if (enable != null) return enable;
        }
        return spiderConfig.getEnableHtmlCache();
    }

    public long getCacheMaxAge() {
        if (overrideConfig != null) {
            Long ttl = overrideConfig.getMaxAge();
            if (ttl != null) return ttl;
        }
        return spiderConfig.getLocalHtmlLoadValid();
    }

    public List<String> getHosts() {
        return spiderConfig.getCacheHtmlUrls();
    }

    public long getRefreshInterval() {
        return spiderConfig.getSyncHtmlInterval();
    }

    private String getNetworkPolicy() {
        return spiderConfig.getHtmlDownloadCondition();
    }

    /**
     * A condition of "all" allows any network. "no" or empty forbids. "wifi" allows only when the
     * current type is wifi. Any other value also yields false.
     */
    public boolean isNetworkAllowed() {
        boolean allow = false;
        String policy = getNetworkPolicy();
        if (!StringUtils.isEmpty(policy)) {
            if (policy.equals("all")) {
                allow = true;
            } else if (!policy.equals("no")) {
                String current = NetworkUtils.getNetworkType(appContext);
                if (policy.equals("wifi")
                        && current.equals(NetworkUtils.NETWORK_WIFI)) {
                    allow = true;
                }
            }
        }
        return allow;
    }

    public boolean isCacheValid(CacheRule rule) {
        long iat = rule.getUpdateTime();
        // Example: a rule updated 60000 ms ago with a max age of 60000 is still valid, because the
        // boundary is inclusive.
        return System.currentTimeMillis() - iat <= getCacheMaxAge();
    }

    public boolean isRefreshDue(long lastRefreshTime) {
        // Strictly greater, unlike isCacheValid: with an interval of 60000, exactly 60000 ms since
        // the last refresh is not yet due.
        return System.currentTimeMillis() - lastRefreshTime > getRefreshInterval();
    }

    public boolean shouldFetch(long lastRefreshTime) {
        // Short-circuits, so the network type is queried only when caching is enabled.
        return isEnabled() &&
                isNetworkAllowed() &&
                isRefreshDue(lastRefreshTime);
    }
}
