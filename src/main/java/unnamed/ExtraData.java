package unnamed;

/**
 * The settings a home card comes with: the address the card opens (on Android) and the address to
 * install from when that is an app.
 */
public class ExtraData {
    private String andriodUrl;
    private String andriodInstallUrl;

    public String getAndriodUrl() {
        return andriodUrl;
    }

    public String getAndriodInstallUrl() {
        return andriodInstallUrl;
    }
}
