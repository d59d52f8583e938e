/*
 * Supplies a config entity whose certificate and four cache sections are all non-null.
 * getConfigEntity builds a complete default entity when none was parsed, or else patches gaps in
 * place through fillDefaults. The private factories each build one default section. The entity is
 * stored in the field, so later calls return the same object.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CacheConfigProvider {
    /**
     * Read from the config_entity key; may be null after parsing until getConfigEntity first runs.
     */
    @SerializedName("config_entity")
    private ConfigEntity configEntity;

    public ConfigEntity getConfigEntity() {
        // The default entity is stored in the field, so the next call returns it instead of
        // building another.
        if (configEntity == null) {
            configEntity = new ConfigEntity();
            configEntity.setConfig(createDefaultConfig());
            configEntity.setCertificate(createDefaultCertificate());
        } else {
            fillDefaults(configEntity);
        }
        return configEntity;
    }

    // Replaces every missing section of the entity with its default.
    public static void fillDefaults(ConfigEntity configEntity) {
        // Only null sections are replaced; a section that is present keeps its parsed values, even
        // if some of its own fields are empty.
        if (configEntity.getCertificate() == null) {
            configEntity.setCertificate(createDefaultCertificate());
        }
        CacheConfig cacheConfig = configEntity.getConfig();
        // A null config gets a complete default; otherwise each of the four sections is checked on
        // its own.
        if (cacheConfig == null) {
            configEntity.setConfig(createDefaultConfig());
        } else {
            if (cacheConfig.getResourceConfig() == null) {
                cacheConfig.setResourceConfig(createDefaultResourceConfig());
            }
            if (cacheConfig.getSyncConfig() == null) {
                cacheConfig.setSyncConfig(createDefaultSyncConfig());
            }
            if (cacheConfig.getUploadConfig() == null) {
                cacheConfig.setUploadConfig(createDefaultUploadConfig());
            }
            if (cacheConfig.getHtmlConfig() == null) {
                cacheConfig.setHtmlConfig(createDefaultHtmlConfig());
            }
        }
    }

    private static CertificateConfig createDefaultCertificate() {
        CertificateConfig certificateConfig = new CertificateConfig();
        certificateConfig.setValidFrom(0L);
        certificateConfig.setValidUntil(0L);
        return certificateConfig;
    }

    private static CacheConfig createDefaultConfig() {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setResourceConfig(createDefaultResourceConfig());
        cacheConfig.setSyncConfig(createDefaultSyncConfig());
        cacheConfig.setUploadConfig(createDefaultUploadConfig());
        cacheConfig.setHtmlConfig(createDefaultHtmlConfig());
        return cacheConfig;
    }

    private static ResourceConfig createDefaultResourceConfig() {
        ResourceConfig resourceConfig = new ResourceConfig();
        resourceConfig.setEnableCache(true);
        // The ignore lists are null here, not empty, so readers of getIgnoreResource and
        // getIgnoreExtension must handle null.
        resourceConfig.setIgnoreExtension(null);
        resourceConfig.setIgnoreResource(null);
        return resourceConfig;
    }

    private static SyncConfig createDefaultSyncConfig() {
        SyncConfig syncConfig = new SyncConfig();
        syncConfig.setSyncInterval(7200000);
        // The "wifi" condition is one that SyncConfig.canDownload accepts only when the network
        // type is Wi-Fi.
        syncConfig.setDownloadCondition("wifi");
        return syncConfig;
    }

    private static UploadConfig createDefaultUploadConfig() {
        UploadConfig uploadConfig = new UploadConfig();
        uploadConfig.setEnableUpload(false);
        // Gives an empty, mutable upload list instead of null.
        uploadConfig.setUploadList(new ArrayList());
        return uploadConfig;
    }

    private static HtmlConfig createDefaultHtmlConfig() {
        HtmlConfig htmlConfig = new HtmlConfig();
        htmlConfig.setEnableHtmlCache(true);
        htmlConfig.setHtmlDownloadCondition("wifi");
        htmlConfig.setSyncHtmlInterval(7200000);
        // These values match HtmlConfig's own field initializers, except the URL list, which is
        // empty here but null there.
        htmlConfig.setLocalHtmlLoadValid(43200000);
        htmlConfig.setCacheHtmlUrls(new ArrayList());
        return htmlConfig;
    }

    /**
     * A replaced entity is not checked here; the next getConfigEntity call fills its null
     * sections.
     */
    public void setConfigEntity(ConfigEntity configEntity) {
        this.configEntity = configEntity;
    }

}
