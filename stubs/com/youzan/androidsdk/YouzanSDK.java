// Stand-in for the Youzan shop SDK (sign-in is a plain stand-in): remembers its client id and the
// shop user token; userLogout drops the token.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {
    private static String clientId;
    private static YouzanBasicSDKAdapter adapter;
    private static String userToken;

    private YouzanSDK() {
    }

    public static void init(Context context, String id, YouzanBasicSDKAdapter sdkAdapter) {
        clientId = id;
        adapter = sdkAdapter;
    }

    public static boolean isReady() {
        return clientId != null && adapter != null;
    }

    /** Signs the shop user in with a token obtained from the app's server. */
    public static void sync(Context context, String token) {
        userToken = token;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void userLogout(Context context) {
        userToken = null;
    }
}
