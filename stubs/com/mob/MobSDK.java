// Stand-in for the Mob SDK's MobSDK (sign-in/share is a plain stand-in): remembers the context
// and app key the share and sign-in stand-ins run with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;

    private MobSDK() {
    }

    public static void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }
}
