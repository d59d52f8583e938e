/*
 * Gson-mapped resource caching settings: a cache switch plus lists of ignored resources and
 * extensions. Both lists can be null, including in CacheConfigProvider's defaults, so readers must
 * check before iterating.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceConfig {
    @SerializedName("ignore_resource")
    private List<String> ignoreResource;
    @SerializedName("ignore_extension")
    private List<String> ignoreExtension;
    @SerializedName("enable_cache")
    private boolean enableCache = true;

    public List<String> getIgnoreResource() {
        return this.ignoreResource;
    }

    public void setIgnoreResource(List<String> ignoreResource) {
        this.ignoreResource = ignoreResource;
    }

    public boolean getEnableCache() {
        return this.enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public List<String> getIgnoreExtension() {
        return this.ignoreExtension;
    }

    public void setIgnoreExtension(List<String> ignoreExtension) {
        this.ignoreExtension = ignoreExtension;
    }

}
