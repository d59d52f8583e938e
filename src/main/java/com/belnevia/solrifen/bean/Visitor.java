package com.belnevia.solrifen.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import unnamed.ShareHelper;

/**
 * Guards what only a signed-in user may do. A visitor (nobody signed in) is sent to the login page
 * instead. Made through Visitor_.
 */
public class Visitor {
    protected Context context;

    /**
     * True when nobody is signed in: the login page is opened (from the calling screen when it is
     * one) and the caller stops. False when a user is signed in and the caller goes on.
     */
    public boolean checkVisitor(Context context) {
        return checkVisitor(context, null, null);
    }

    /**
     * As checkVisitor(context), for a caller that was about to open uri with extras; a visitor
     * gets the login page in its place.
     */
    public boolean checkVisitor(Context context, String uri, Bundle extras) {
        if (SystemManager.getInstance().isLogin()) {
            return false;
        }
        if (context instanceof Activity) {
            LoginV5Helper.openLoginPage((Activity) context);
        } else {
            PageHelper.openLoginPage();
        }
        return true;
    }

    /** Shares a page, for signed-in users only. */
    public void share(ShareHelper helper, String title, String description, String imageUrl, String url) {
        if (!checkVisitor(context)) {
            helper.share(title, description, imageUrl, url);
        }
    }
}
