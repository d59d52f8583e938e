package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level entity holding the certificate and the cache config. Either field stays null when its
 * key is absent from the JSON.
 */
public class ConfigEntity {
    @SerializedName("certificate")
    private CertificateConfig certificate;
    @SerializedName("config")
    private CacheConfig config;

    public CertificateConfig getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateConfig certificate) {
        this.certificate = certificate;
    }

    public CacheConfig getConfig() {
        return config;
    }

    public void setConfig(CacheConfig config) {
        this.config = config;
    }
}
