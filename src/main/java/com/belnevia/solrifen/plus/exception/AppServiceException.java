/*
 * A checked exception, so methods that throw it must declare it.
 */
package com.belnevia.solrifen.plus.exception;

/**
 * 打开应用服务时主动上报的异常，只携带说明文字。
 */
public class AppServiceException extends Exception {

    public AppServiceException(String message) {
        super(message);
    }
}
