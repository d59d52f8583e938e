/*
 * Rebuilds a FetchResult for a cache rule from two files that share the rule's file name. A JSON
 * metadata file in the meta directory supplies the headers, and the body comes from the content
 * directory, tagged with the rule's encoding. Returns null when the metadata file is absent,
 * cannot be read or parsed, or the body cannot be read.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FetchInterceptor {
    public static FetchResult loadFromDisk(CacheRule rule, HtmlRequest request) {
        FetchResult result = null;
        File meta = new File(CachePaths.getMetaDir(), rule.getFileName());
        if (meta.exists()) {
            CacheMeta data = null;
            try {
                String s = FileUtils2.readText(meta);
                data = CacheMeta.fromJson(s);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (data != null) {
                File cacheFile = new File(CachePaths.getContentDir(), rule.getFileName());
                try {
                    // A missing body file makes FileInputStream throw, which the IOException
                    // handler catches; readAllBytes closes the stream itself.
                    byte[] response = FetchHelper.readAllBytes(new FileInputStream(cacheFile));
                    if (response != null) {
                        result = new FetchResult(data.getHeaders(), response, rule.getEncoding());
                    }
                } catch (IOException e) {
                    Logger2.error("FetchInterceptor", e);
                }
            }
        }
        return result;
    }

}
