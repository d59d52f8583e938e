// Stand-in for the Youzan shop SDK's page-cache (spiderman) callback: a fetched page.
package com.youzan.spiderman.html;

import java.util.Map;

public interface HtmlCallback {
    void onSuccess(String url, Map<String, String> headers, byte[] body, String encoding);

    void onFailed();
}
