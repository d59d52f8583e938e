package unnamed;

import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;

/**
 * Drops what the app keeps in memory for the IM when a user logs out.
 */
public class ImCacheCleaner {

    /**
     * Forgets the IM contact profiles (users) loaded so far.
     */
    public static void clearUserCache() {
        BaiChuanIMHelper.mYwContactMap.clear();
    }

    /**
     * Forgets the message flags of the app conversations shown in the IM list.
     */
    public static void clearMessageCache() {
        AppMessageManager.getInstance().clear();
    }
}
