/*
 * Per-request record of a cache lookup: FetchEngine.fetchFromCache sets attempted and prefetch,
 * and toMap reports url and prefetch, with prefetch written as "1" or "0".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FetchOptions {
    private String url;
    private boolean prefetch;
    private boolean attempted;

    public FetchOptions(String url) {
        this.url = url;
        prefetch = false;
        attempted = false;
    }

    public void setPrefetch(boolean prefetched) {
        this.prefetch = prefetched;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("prefetch", String.valueOf(prefetch ? 1 : 0));
        return map;
    }
}
