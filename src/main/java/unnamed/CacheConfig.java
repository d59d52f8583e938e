/*
 * Groups four cache settings sections (resource, sync, upload, html), each read by Gson from its
 * own JSON key. Any section can be null after parsing; CacheConfigProvider.fillDefaults replaces
 * the null ones with defaults.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CacheConfig {
    @SerializedName("resource_config")
    private ResourceConfig resourceConfig;
    @SerializedName("sync_config")
    private SyncConfig syncConfig;
    @SerializedName("upload_config")
    private UploadConfig uploadConfig;
    @SerializedName("html_config")
    private HtmlConfig htmlConfig;

    /**
     * Returns null when the JSON lacked resource_config and fillDefaults has not yet run on the
     * owning entity.
     */
    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(ResourceConfig resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public SyncConfig getSyncConfig() {
        return syncConfig;
    }

    public void setSyncConfig(SyncConfig syncConfig) {
        this.syncConfig = syncConfig;
    }

    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(UploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    public HtmlConfig getHtmlConfig() {
        return htmlConfig;
    }

    public void setHtmlConfig(HtmlConfig htmlConfig) {
        this.htmlConfig = htmlConfig;
    }

}
