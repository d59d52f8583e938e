/*
 * Keeps a reference to the activity that started the share, set once by the constructor and read
 * through getActivity, so a subscriber can check it by identity.
 */
package com.belnevia.solrifen.user.bean.event;

import android.app.Activity;

/**
 * 分享到外部平台成功后发出，携带发起分享的页面，订阅者只处理自己发起的分享。
 */
public class ShareOutSuccessEvent {

    private Activity activity;

    public ShareOutSuccessEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
