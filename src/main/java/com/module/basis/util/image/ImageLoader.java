/*
 * Loads bitmaps into ImageViews off the main thread. Decoded bitmaps stay in a memory LruCache,
 * and for cache mode 2 the raw encoded bytes also go to a DiskLruCache keyed by the MD5 of the
 * url. loadImage records the view's latest key, answers from memory when it can, and otherwise
 * hands load to the long thread pool. load tries disk, then the network or a local file, then
 * decodes, and the bitmap goes back to the main thread. There it is shown only if the view still
 * wants that key; mPending is shared between threads and guarded by its own lock. Disk caches are
 * static, one per mode, and opened lazily.
 */
package com.module.basis.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.module.basis.system.boot.AppConfig;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 基础模块的图片加载：内存 LruCache + 磁盘 DiskLruCache，网络图片经 OkHTTPHelper 下载。
 * cacheMode 为 CACHE_DISK(2) 时读写磁盘缓存，为其他值时只用内存缓存
 */
public class ImageLoader {

    /**
     * Only this mode reads and writes disk; any other value keeps results in memory only.
     */
    public static final int CACHE_DISK = 2;

    /**
     * Size limit for each disk cache directory: 50 MiB.
     */
    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;
    /**
     * One open DiskLruCache per cache mode, reused across calls and touched only inside the
     * synchronized getDiskLruCache.
     */
    private static final Map<Integer, DiskLruCache> sDiskCaches = new HashMap<>();
    private static ImageLoader sInstance;

    /**
     * Keyed by cacheKey, so one url at different target sizes has separate entries; sizes are
     * counted in KB.
     */
    private final LruCache<String, Bitmap> mMemoryCache;
    /**
     * 每个 ImageView 最后一次请求的图片
     */
    private final Map<ImageView, String> mPending = new WeakHashMap<>();

    private ImageLoader() {
        // The budget is one eighth of the max heap in KB; for example, a 256 MB heap gives 32768
        // KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same unit as maxKb, so bytes become KB; a bitmap under 1024 bytes
                // counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Lazily created singleton; synchronized so that two threads cannot build two memory caches.
     */
    public static synchronized ImageLoader instance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * 某种缓存方式对应的磁盘缓存，目录在 AppConfig.cachePath/cacheRootName 下，打开失败时为 null
     */
    public static synchronized DiskLruCache getDiskLruCache(int cacheMode) {
        DiskLruCache cache = sDiskCaches.get(cacheMode);
        // Also reopens a cache that has been closed. The directory is image_<mode> under
        // getCacheRoot, for example image_2.
        if (cache == null || cache.isClosed()) {
            File dir = new File(getCacheRoot(), "image_" + cacheMode);
            try {
                // App version 1 and one value per entry, which matches the getFile(0) calls in
                // readDisk and writeDisk.
                cache = DiskLruCache.open(dir, 1, 1, DISK_CACHE_SIZE);
                sDiskCaches.put(cacheMode, cache);
            } catch (IOException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
                // A null result makes load skip the disk and fetch the source directly.
                return null;
            }
        }
        return cache;
    }

    /**
     * 加载图片，使用磁盘缓存
     */
    public void loadImage(String url, ImageView imageView, boolean isFromNet, boolean openCompression,
                          int targetWidth, int targetHeight) {
        loadImage(url, imageView, isFromNet, openCompression, CACHE_DISK, targetWidth, targetHeight);
    }

    /**
     * 异步加载图片到 imageView。isFromNet 为 true 时 url 是网络地址，否则是本地路径；
     * openCompression 为 true 时按 targetWidth×targetHeight 缩小解码
     */
    public void loadImage(final String url, final ImageView imageView, final boolean isFromNet,
                          final boolean openCompression, final int cacheMode,
                          final int targetWidth, final int targetHeight) {
        if (imageView == null) {
            return;
        }
        // The key is set before the empty check, so an empty url still replaces the view's pending
        // key, and any older in-flight load for this view then drops its result.
        final String key = cacheKey(url, openCompression, targetWidth, targetHeight);
        synchronized (mPending) {
            // Last write wins: a reused list view remembers only its newest request.
            mPending.put(imageView, key);
        }
        if (TextUtils.isEmpty(url)) {
            // Clears the old image so that a recycled view does not keep showing a previous
            // picture.
            imageView.setImageDrawable(null);
            return;
        }
        // Memory hits and empty urls touch the view directly on the calling thread, so loadImage
        // needs to be called on the main thread.
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, key, isFromNet, openCompression, cacheMode,
                        targetWidth, targetHeight);
                // Failures are logged inside load and leave the view unchanged.
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has moved on, so a later request for the same key is a
                // memory hit.
                mMemoryCache.put(key, bitmap);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another url meanwhile (list reuse).
                        String wanted;
                        synchronized (mPending) {
                            wanted = mPending.get(imageView);
                        }
                        // A different or null wanted key means a newer request owns the view; this
                        // bitmap then lives only in the memory cache.
                        if (key.equals(wanted)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, String key, boolean isFromNet, boolean openCompression,
                        int cacheMode, int targetWidth, int targetHeight) {
        try {
            byte[] data = null;
            // Disk is consulted only for mode 2; if opening failed, the null from getDiskLruCache
            // disables disk for this call.
            DiskLruCache diskCache = cacheMode == CACHE_DISK ? getDiskLruCache(cacheMode) : null;
            // MD5 of the raw url, independent of target size, so all sizes share one disk entry
            // and are downsampled at decode.
            String diskKey = md5(url);
            if (diskCache != null) {
                data = readDisk(diskCache, diskKey);
            }
            if (data == null) {
                if (isFromNet) {
                    // The raw downloaded bytes are stored on disk, not the decoded bitmap.
                    HttpResult result = new OkHTTPHelper().downloadReturnLength(url);
                    data = readAll(result.inputStream);
                    if (diskCache != null) {
                        writeDisk(diskCache, diskKey, data);
                    }
                } else {
                    // Local files are read each time and are never written to the disk cache.
                    String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
                    data = readAll(new FileInputStream(path));
                }
            }
            return decode(data, openCompression, targetWidth, targetHeight);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            return null;
        }
    }

    private static Bitmap decode(byte[] data, boolean openCompression, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Downsampling needs the flag and both targets positive; otherwise the image decodes at
        // full resolution.
        if (openCompression && targetWidth > 0 && targetHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Stops before either side would drop below its target. Example: 4000x3000 for
            // 500x500: 2000x1500 and 1000x750 pass, but 500x375 fails on height, so the sample is
            // 4.
            while (options.outWidth / (sample * 2) >= targetWidth
                    && options.outHeight / (sample * 2) >= targetHeight) {
                sample *= 2;
            }
            // A fresh Options object leaves inJustDecodeBounds false for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readDisk(DiskLruCache cache, String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        if (value == null) {
            return null;
        }
        // readAll closes this stream.
        return readAll(new FileInputStream(value.getFile(0)));
    }

    private static void writeDisk(DiskLruCache cache, String key, byte[] data) throws IOException {
        // edit returns null while another edit of the same key is open; the write is then skipped,
        // not retried.
        DiskLruCache.Editor editor = cache.edit(key);
        if (editor == null) {
            return;
        }
        OutputStream out = new FileOutputStream(editor.getFile(0));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // Commits only after the stream has been closed, so the entry becomes readable with its
        // complete bytes.
        editor.commit();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closes the source in every case, so callers hand ownership of the stream to this
            // method.
            in.close();
        }
    }

    private static File getCacheRoot() {
        AppConfig config = BasisApplication.getAppConfig();
        // Uses AppConfig.cachePath when it is set, otherwise the external cache if mounted,
        // otherwise the internal cache.
        File root = config != null && !TextUtils.isEmpty(config.cachePath)
                ? new File(config.cachePath)
                : FileUtils.getCacheDirectory(UIUtils.getContext(), true, true);
        // The subfolder defaults to basis, giving for example <cache>/basis/image_2.
        String name = config != null && !TextUtils.isEmpty(config.cacheRootName) ? config.cacheRootName : "basis";
        return new File(root, name);
    }

    private static String cacheKey(String url, boolean compression, int width, int height) {
        // Example: a url at 200x100 with compression becomes url#200x100; without compression the
        // url itself is the key.
        return compression ? url + "#" + width + "x" + height : url;
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes());
        // Zero-padded to 32 hex digits because BigInteger drops leading zeros.
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
