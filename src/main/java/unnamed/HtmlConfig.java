/*
 * Gson-mapped HTML caching settings: URLs to cache, an on/off switch, a sync interval, a download
 * condition and a local-load validity value. The field initializers stand as defaults when JSON
 * keys are absent, since Gson can use the implicit no-argument constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HtmlConfig {
    @SerializedName("cache_html_url")
    private List<String> cacheHtmlUrls;
    @SerializedName("enable_html_cache")
    private boolean enableHtmlCache = true;
    @SerializedName("sync_html_interval")
    private long syncHtmlInterval = 7200000;
    @SerializedName("html_download_condition")
    private String htmlDownloadCondition = "wifi";
    @SerializedName("local_html_load_valid")
    private long localHtmlLoadValid = 43200000;

    public boolean getEnableHtmlCache() {
        return this.enableHtmlCache;
    }

    public void setEnableHtmlCache(boolean enableHtmlCache) {
        this.enableHtmlCache = enableHtmlCache;
    }

    public long getSyncHtmlInterval() {
        return this.syncHtmlInterval;
    }

    public void setSyncHtmlInterval(long syncHtmlInterval) {
        this.syncHtmlInterval = syncHtmlInterval;
    }

    public String getHtmlDownloadCondition() {
        return this.htmlDownloadCondition;
    }

    public void setHtmlDownloadCondition(String htmlDownloadCondition) {
        this.htmlDownloadCondition = htmlDownloadCondition;
    }

    public long getLocalHtmlLoadValid() {
        return this.localHtmlLoadValid;
    }

    public void setLocalHtmlLoadValid(long localHtmlLoadValid) {
        this.localHtmlLoadValid = localHtmlLoadValid;
    }

    public List<String> getCacheHtmlUrls() {
        return this.cacheHtmlUrls;
    }

    public void setCacheHtmlUrls(List<String> cacheHtmlUrl) {
        this.cacheHtmlUrls = cacheHtmlUrl;
    }

}
