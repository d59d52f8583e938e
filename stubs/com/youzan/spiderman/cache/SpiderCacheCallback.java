// Stand-in for the Youzan shop SDK's page-cache (spiderman) hook: lets the app add request headers.
package com.youzan.spiderman.cache;

import java.util.Map;

public interface SpiderCacheCallback {
    void onCustomRequestHeader(String url, Map<String, String> headers);
}
