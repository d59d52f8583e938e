// Stand-in for the Alibaba Baichuan IM SDK: the entry point that hands out one kit per user.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<>();
    private static String appKey;

    private YWAPI() {
    }

    public static void init(Application application, String key) {
        if (application != null && SysUtil.getApplication() == null) SysUtil.setApplication(application);
        appKey = key;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String key) {
        String k = key + "|" + userId;
        YWIMKit kit = kits.get(k);
        if (kit == null) {
            kit = new YWIMKit(userId, key);
            kits.put(k, kit);
        }
        return kit;
    }
}
