package com.belnevia.jslibrary.sp;

import android.content.Context;

import com.module.basis.util.sp.SPCacheUtil;

/** The login name and password the login screen remembers (null forgets them). */
public final class ShareprefenceUtil {
    private ShareprefenceUtil() {
    }

    public static void setLoginUserName(Context context, String name) {
        SPCacheUtil.putString("login_username", name);
    }

    public static void setLoginPassword(Context context, String password) {
        SPCacheUtil.putString("login_password", password);
    }
}
