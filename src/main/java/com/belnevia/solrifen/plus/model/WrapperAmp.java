package com.belnevia.solrifen.plus.model;

/**
 * Envelope of the AMP/open API: code (0 on success), message, datas and the server's cache
 * priority (0, 2000 or 4000), read by WrapperAmpFun. The one-argument constructor wraps a cached
 * value as a successful envelope, for withCache.
 */
public class WrapperAmp<T> {

    private int code;
    private String message;
    private T datas;
    private int priority;

    public WrapperAmp() {
    }

    public WrapperAmp(T datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getDatas() {
        return datas;
    }

    public int getPriority() {
        return priority;
    }
}
