/*
 * String helpers: an emptiness test that treats null as empty, and a URI reducer that keeps
 * scheme, host and port.
 */
package com.module.basis.util.string;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 只保留 scheme、host 和端口，例如 http://a.b:8080/x/y?z 得到 http://a.b:8080
     */
    public static URI getIP(URI uri) {
        try {
            // Port -1 stays absent; a syntax error returns the input unchanged.
            return new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), null, null, null);
        } catch (URISyntaxException e) {
            return uri;
        }
    }
}
