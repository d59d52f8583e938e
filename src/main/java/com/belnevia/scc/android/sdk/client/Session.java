package com.belnevia.scc.android.sdk.client;

import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;

/** The signed-in user's session, as the app's login stored it. */
public class Session {

    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        String userId = SystemManager.getInstance().getUserId();
        return TextUtils.isEmpty(userId) ? null : new User(userId);
    }

    /** A signed-in user: the account the services know the user by. */
    public static class User {
        private final String accountId;

        public User(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountId() {
            return accountId;
        }
    }
}
