/*
 * Shared base for the main-service request classes. It builds the URL from a path plus an encoded
 * query, attaches session headers, configures the inherited BaseProtocol through setNetParameter,
 * and calls load synchronously on the caller's thread. doGet and doPost reset mLastRequestCode to
 * -1 before load, and subclasses read isSuccess right after the request it refers to, so mMethod
 * and that code are state shared across calls on one instance. as and asList narrow the untyped
 * result, and uploadImages turns local paths into remote URLs by blocking on an asynchronous
 * upload.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiManager;

/**
 * 主服务上请求的公共部分：地址拼接、会话头、GET 与 JSON POST，以及图片上传。
 * <p>
 * 请求失败时 load 返回 null；服务端返回错误码时返回它的提示文字(String)。
 */
abstract class BaseCpdailyProtocol extends BaseProtocol<Object> {

    /**
     * 等待图片上传完成的最长时间
     */
    private static final long UPLOAD_TIMEOUT_SECONDS = 120;

    /**
     * Read by BaseProtocol through getMethod. Each doGet and doPost sets it just before load, so
     * it matches the request being sent.
     */
    private int mMethod = GET;

    @Override
    public int getMethod() {
        return mMethod;
    }

    /**
     * 请求头：会话信息，由 BaseProtocol 再补上 clientType、tenantId 等
     */
    protected Map<String, String> sessionHeaders(boolean jsonBody) {
        // Capacity 8 holds the at most five headers added here without resizing.
        Map<String, String> headers = new HashMap<>(8);
        headers.put("Accept", "application/json");
        // Content-Type is added only for JSON bodies; doGet passes false.
        if (jsonBody) {
            headers.put("Content-Type", CONTENT_TYPE_JSON);
        }
        headers.put("TGC", ApiManager.getTgc());
        headers.put("AmpCookies", ApiManager.getAmpCookies());
        headers.put("SessionToken", ApiManager.getSessionToken());
        return headers;
    }

    /**
     * GET 主服务上的 path。clazz 为 null 时返回 data 的原文。
     */
    protected Object doGet(String path, Map<String, String> query, Class clazz, boolean isArray,
                           DataCacheKey cacheKey, boolean tryCache) {
        try {
            // The query is appended to the generated base URL. With a null or empty map the suffix
            // is empty; with params a=1 the URL ends in ?a=1.
            String url = HttpUrlManger.generateCpdailyUrl(path) + buildQuery(query);
            // The parse flag is true only when clazz is non-null. Otherwise the data comes back as
            // raw text, which BizProtocol and CpdailyProtocol rely on for their String results.
            setNetParameter(url, path, null, clazz != null, isArray, clazz);
            // Caching is set up only when a key is given; tryCache decides whether the cache is
            // read first, as getHomeCircleList uses it.
            if (cacheKey != null) {
                needCache(true, tryCache, cacheKey);
            }
            mMethod = GET;
            mLastRequestCode = -1;
            // Any exception, including a URL-encoding failure, is logged in debug builds and
            // turned into null, the same value a network failure gives.
            return load(sessionHeaders(false), null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return null;
    }

    protected Object doGet(String path, Map<String, String> query, Class clazz, boolean isArray) {
        return doGet(path, query, clazz, isArray, null, false);
    }

    /**
     * 以 JSON 为请求体 POST 到主服务上的 path。clazz 为 null 时返回 data 的原文。
     */
    protected Object doPost(String path, Object body, Class clazz, boolean isArray) {
        try {
            String url = HttpUrlManger.generateCpdailyUrl(path);
            setNetParameter(url, path, null, clazz != null, isArray, clazz);
            // POST bodies go out with BaseProtocol's UPLOAD method constant.
            mMethod = UPLOAD;
            mLastRequestCode = -1;
            // A String body is sent as is and is taken to be JSON already. Maps, JSONObjects and
            // beans are serialized by fastjson.
            String json = body instanceof String ? (String) body : JSON.toJSONString(body);
            return load(sessionHeaders(true), json, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * 请求成功：服务端返回码为 200 或 0
     */
    protected boolean isSuccess() {
        // Both 200 and 0 count as success. The code stays -1, and so fails this check, when the
        // request threw before a code was recorded.
        return mLastRequestCode == 200 || mLastRequestCode == 0;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T as(Object result, Class<T> clazz) {
        // Returns null instead of throwing when the result is null, a String error message, or any
        // other type; for example, error text passed with Circle.class yields null.
        return clazz.isInstance(result) ? (T) result : null;
    }

    @SuppressWarnings("unchecked")
    protected static <T> List<T> asList(Object result) {
        // Any non-List result, such as error text or null, becomes null.
        return result instanceof List ? (List<T>) result : null;
    }

    protected static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Takes arguments in key, value pairs; an odd trailing key is dropped because i + 1 must
        // stay in range. LinkedHashMap keeps argument order, so params("a","1","b","2") builds
        // ?a=1&b=2.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String buildQuery(Map<String, String> query) throws UnsupportedEncodingException {
        // A null or empty map yields no suffix, so the bare URL is used.
        if (query == null || query.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // A length above 1 means a pair is already written after the leading ?, so a separator
            // is needed.
            if (sb.length() > 1) {
                sb.append('&');
            }
            // Keys and values are URL-encoded in UTF-8, so an & or = inside them cannot split
            // pairs. A null value is sent as an empty value.
            sb.append(URLEncoder.encode(entry.getKey(), UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), UTF_8));
        }
        return sb.toString();
    }

    /**
     * 上传本地图片，返回与 paths 同序的远程地址；已是 http(s) 地址的原样保留。
     * 上传失败或超时返回 null。在工作线程调用。
     */
    protected static List<String> uploadImages(List<String> paths) {
        // Null or empty input returns an empty list, not null; in this method null means the
        // upload failed or timed out.
        final List<String> result = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return result;
        }
        // Only non-empty paths without an http(s) prefix are uploaded. Empty entries are left out
        // of the result, and remote ones are passed through below.
        List<String> locals = new ArrayList<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path) && !isRemote(path)) {
                locals.add(path);
            }
        }
        final List<String> uploaded = new ArrayList<>();
        if (!locals.isEmpty()) {
            // The upload is asynchronous, so a latch with a count of one blocks this thread until
            // end or error fires.
            final CountDownLatch latch = new CountDownLatch(1);
            // The one-element array and list let the anonymous listener hand back its outcome,
            // which this method reads after the latch opens.
            final boolean[] failed = {false};
            final List<List<UploadFileImpl.UploadFileResult>> holder = new ArrayList<>(1);
            UploadFileImpl upload = new UploadFileImpl(JSON.toJSONString(locals), null, null,
                    new AliYunOSSUploadSimpleListener() {
                        @Override
                        public void start(List<UploadFileImpl.UploadFileResult> results) {
                            if (results != null) {
                                holder.add(results);
                            }
                        }

                        @Override
                        public void end() {
                            latch.countDown();
                        }

                        @Override
                        public void error(String msg) {
                            // The flag is set before countDown, so the latch makes it visible to
                            // the waiting thread once await returns.
                            failed[0] = true;
                            latch.countDown();
                        }
                    });
            upload.uploadFile();
            try {
                // Waits at most UPLOAD_TIMEOUT_SECONDS, which is 120 seconds; a timeout returns
                // null.
                if (!latch.await(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    return null;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the stack can still see the
                // interruption.
                Thread.currentThread().interrupt();
                return null;
            }
            if (failed[0] || holder.isEmpty()) {
                return null;
            }
            // A missing item or an empty remote path fails the whole batch instead of returning a
            // partial list.
            for (UploadFileImpl.UploadFileResult item : holder.get(0)) {
                if (item == null || TextUtils.isEmpty(item.getRemotePath())) {
                    return null;
                }
                uploaded.add(item.getRemotePath());
            }
            // The counts must match one for one, because the merge below takes uploaded URLs
            // strictly in order.
            if (uploaded.size() != locals.size()) {
                return null;
            }
        }
        int next = 0;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            result.add(isRemote(path) ? path : uploaded.get(next++));
        }
        return result;
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }
}
