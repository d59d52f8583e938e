/*
 * Holds one process-wide tag string, null until setBizTag stores one, shared by every caller
 * through static access.
 */
package unnamed;

public class BizTagRegistry {
    private static String bizTag = null;

    public static String getBizTag() {
        return bizTag;
    }

    public static void setBizTag(String bizTag) {
        BizTagRegistry.bizTag = bizTag;
    }

}
