package unnamed;

/**
 * The settings a home card comes with: the address the card opens (on Android), the address to
 * install from when that is an app, and the name of the card's page.
 */
public class ExtraData {
    private String andriodUrl;
    private String andriodInstallUrl;
    private String urlName;

    public String getAndriodUrl() {
        return andriodUrl;
    }

    public void setAndriodUrl(String andriodUrl) {
        this.andriodUrl = andriodUrl;
    }

    public String getAndriodInstallUrl() {
        return andriodInstallUrl;
    }

    public String getUrlName() {
        return urlName;
    }
}
