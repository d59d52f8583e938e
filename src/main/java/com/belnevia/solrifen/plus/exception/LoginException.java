/*
 * Checked, and built from a message alone, with no chained cause.
 */
package com.belnevia.solrifen.plus.exception;

/**
 * 登录过程中主动上报的异常，只携带说明文字。
 */
public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
