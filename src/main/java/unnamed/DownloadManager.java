/*
 * Queues downloads onto one static single-thread executor, so downloads from every instance run
 * one at a time in the order they were queued. enqueue returns an id from a shared counter at
 * once. The worker then fetches the URI with OkHttp, makes the folder and streams the body to a
 * file. A failure is only logged with that id, and the caller gets no completion signal.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files in the background, one after another, into the shared Downloads folder under the
 * app's package name (e.g. Download/<package>/report.pdf).
 */
public class DownloadManager {
    /**
     * Static, so a slow download holds up each later one, whatever instance queued it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Shared counter, so ids start at 1 and rise by one per enqueue across instances.
     */
    private static final AtomicLong IDS = new AtomicLong();

    private final String packageName;

    /** Files go to the shared Downloads folder directly, so resolver is not needed for them. */
    public DownloadManager(ContentResolver resolver, String packageName) {
        this.packageName = packageName;
    }

    /** Queues request; returns the download's id. */
    public long enqueue(final DownloadRequest request) {
        // The id is taken before the task runs, so the caller has it even when the download later
        // fails.
        final long id = IDS.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName);
                // getLastPathSegment can be null for a URI without a path, which the check below
                // turns into a logged failure.
                String name = request.fileName != null ? request.fileName : request.uri.getLastPathSegment();
                try (Response response = CLIENT.newCall(new Request.Builder().url(request.uri.toString()).build()).execute()) {
                    // A non-2xx code or an empty body aborts before any folder or file is made.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    if (name == null) {
                        throw new IOException("no file name for " + request.uri);
                    }
                    // An existing file of the same name is overwritten.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, name))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // Covers I/O failures and an address OkHttp rejects in Request.Builder.url.
                    Log.w("DownloadManager", "download " + id + " failed: " + request.uri, e);
                }
            }
        });
        return id;
    }

    /** What to download and the name to save it under (the address's last segment when unset). */
    public static class DownloadRequest {
        final Uri uri;
        String fileName;

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Returns this so the request can be built in one chain.
         */
        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
