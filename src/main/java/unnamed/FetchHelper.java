/*
 * Static helpers for HTML requests. One lets an app-registered SpiderCacheCallback add request
 * headers. The other reads a stream fully into a byte array, closing the stream on every path and
 * returning null on an I/O error.
 */
package unnamed;

import com.youzan.spiderman.cache.SpiderCacheCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class FetchHelper {
    /**
     * The headers map is passed to the callback to be filled in; without a registered callback the
     * map is left unchanged and a warning is logged.
     */
    public static void applyCustomHeaders(HtmlRequest request, Map<String, String> headers) {
        SpiderCacheCallback callback = CallbackRegistry.getInstance().getCacheCallback();
        if (callback != null) {
            callback.onCustomRequestHeader(request.getUrl(), headers);
        } else {
            Logger2.warn("FetchHelper", "SpiderCacheCallback should be offered to custom html request header");
        }
    }

    public static byte[] readAllBytes(InputStream stream) {
        byte[] buffer = new byte[4096];
        byte[] data;
        try {
            if (stream instanceof CachedStream) {
                // Drain the stream, then take the bytes it collected
                while (true) {
                    int count = stream.read(buffer);
                    if (count == -1) break;
                }
                // The bytes in buffer are discarded in this branch; the result comes from the
                // stream's own getBytes, read after end of stream is reached.
                data = ((CachedStream) stream).getBytes();
            } else {
                // Plain stream: read all data from it
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while (true) {
                    int count = stream.read(buffer);
                    if (count == -1) break;
                    os.write(buffer, 0, count);
                }
                data = os.toByteArray();
            }
            // Returning inside try still runs finally, so the stream is closed before the caller
            // gets the bytes.
            return data;
        } catch (IOException e) {
            Logger2.error("FetchHelper", e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Logger2.error("FetchHelper", e);
            }
        }
        // Reached only after an IOException while reading; an empty stream yields an empty array,
        // not null.
        return null;
    }
}
