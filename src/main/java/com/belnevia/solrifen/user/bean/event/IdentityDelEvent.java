/*
 * Wraps one LoginV5Result, which is given at construction and read through the getter; there is no
 * setter.
 */
package com.belnevia.solrifen.user.bean.event;

import com.belnevia.solrifen.plus.model.LoginV5Result;

public class IdentityDelEvent  {
    LoginV5Result loginV5Result;

    public IdentityDelEvent(LoginV5Result loginV5Result) {
        this.loginV5Result = loginV5Result;
    }

    public LoginV5Result getLoginV5Result() {
        return loginV5Result;
    }
}
