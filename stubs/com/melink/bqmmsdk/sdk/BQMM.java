// Stand-in for the BQMM emoji-store SDK (its store service is not reachable here): keeps the
// configuration it was given.
package com.melink.bqmmsdk.sdk;

import android.content.Context;

public class BQMM {
    private static final BQMM INSTANCE = new BQMM();
    private Context context;
    private String appId;

    public static BQMM getInstance() {
        return INSTANCE;
    }

    public void initConfig(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
    }
}
