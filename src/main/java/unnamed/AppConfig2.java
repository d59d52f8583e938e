/*
 * Holds application metadata and session values as public mutable fields, each starting as an
 * empty string or zero rather than null.
 */
package unnamed;

/**
 * Marked Cloneable so Object.clone can copy it field by field; every field is a String or a
 * primitive, so a copy shares nothing mutable.
 */
public final class AppConfig2 implements Cloneable {

    public String sAppName = "";
    public String appKey = "";
    public String appSecret = "";
    public String appVersion = "";
    public String appIconUrl = "";
    public String appDescription = "";
    public String appUrl = "";
    public String appPackage = "";
    public long updateTime = 0;
    public int versionCode = 0;
    public String channel = "";

    public String deviceId = "";

    public String token = "";
    public long expireTime = 0;
    public int status = 0;


}
