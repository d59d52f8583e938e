// Stand-in for the Youzan shop SDK (sign-in is a plain stand-in): there is no shop session here,
// so init and userLogout have nothing to set up or drop.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    private YouzanSDK() {
    }

    public static void init(Context context, String id, YouzanBasicSDKAdapter sdkAdapter) {
    }

    public static void userLogout(Context context) {
    }
}
