/*
 * Mutable holder for one response's status, message, body forms and headers; protocol code
 * rewrites code, message and data in place.
 */
package com.module.basis.system.net;

import java.io.InputStream;

import okhttp3.Headers;

public class HttpResult {
    public int contentLength;
    public String contentType;
    public String data;
    public byte[] bytes;
    public InputStream inputStream;
    public int code;
    public String message;
    public Headers headers;
}
