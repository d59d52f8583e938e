// Stand-in for Tencent MTA analytics (analytics is a plain stand-in): page visits are neither
// kept nor sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
