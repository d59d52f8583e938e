/*
 * Wraps OkHttp for the module's network calls. Most requests go through one shared client that is
 * built on first use, with 15 s timeouts and the shared cookie jar; post and delete without retry
 * use a copy of it with connection retry turned off. get, post, delete and the text upload build a
 * Request through buildHeaders, buildBody and appendQuery, then pass it to execute, which reads
 * the whole response into an HttpResult and closes it. The download-style methods instead hand
 * back the response stream or copy it to a file, and file uploads run on the long thread pool and
 * report progress through the parameter's listener.
 */
package com.module.basis.system.net;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.SourceRequestResult;
import com.module.basis.comm.publicclazz.UploadFileItem;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 基础模块的 HTTP 请求，基于 OkHttp。get/post/delete/upload 同步执行，失败抛出 IOException；
 * download 同步执行并通过回调报告结果；upload(UploadFileParameter) 在线程池中执行
 */
public class OkHTTPHelper {

    /**
     * Default body type when the caller's headers have no Content-Type; used by buildBody and the
     * text upload.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Media type of uploaded file parts unless parameter.fileType is 1, in which case
     * guessImageType picks one.
     */
    private static final MediaType STREAM_TYPE = MediaType.parse("application/octet-stream");
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * Built once by getClient and shared, so every call that uses it shares one connection pool
     * and one cookie jar.
     */
    private static OkHttpClient sClient;

    /**
     * 统一配置的 OkHttpClient.Builder：15 秒超时，Cookie 与 WebView 共享
     */
    public static OkHttpClient.Builder getOkHttpBuilder() {
        // Returns a new builder on each call, so a caller can add settings without affecting the
        // shared client.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cookieJar(CookieJarManager.getInstance());
    }

    /**
     * synchronized so that concurrent first requests build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = getOkHttpBuilder().build();
        }
        return sClient;
    }

    /**
     * 只信任给定证书的 SSLSocketFactory
     */
    public static SSLSocketFactory getSocketFactory(List<InputStream> certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty key store, so it holds only the certificates added
            // below.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                // Aliases are the running index "0", "1", ..., so every certificate gets its own
                // entry even when several are identical.
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
                // Each stream is closed here once parsed, so the caller hands ownership of the
                // streams to this method.
                certificate.close();
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A trust manager initialised from this key store accepts only chains that lead to
            // these certificates, not to the system's default CAs.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            // Any failure, such as an unparsable certificate, is turned into null, so callers must
            // check before using the result.
            return null;
        }
    }

    /**
     * GET，params 拼在 url 的 query 上
     */
    public HttpResult get(String url, Map<String, String> headers, Map<String, String> params)
            throws IOException {
        // appendQuery parses the URL only when there are params; with none the raw string goes
        // straight to Request.Builder.
        Request request = new Request.Builder()
                .url(appendQuery(url, params))
                .headers(buildHeaders(headers, null))
                .get()
                .build();
        return execute(getClient(), request);
    }

    /**
     * POST。body 不为空时作为请求体（类型取请求头中的 Content-Type，默认 JSON），否则 params
     * 作为表单提交。otherConfig 中的条目作为附加请求头。retryTime 大于 0 时允许连接失败后重连
     */
    public HttpResult post(String url, Map<String, String> headers, Map<String, String> params,
                           Map<String, String> otherConfig, String body, int retryTime) throws IOException {
        // The headers are built first because buildBody reads Content-Type from them, and
        // otherConfig entries are applied last so they replace same-named headers.
        Headers requestHeaders = buildHeaders(headers, otherConfig);
        Request request = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .post(buildBody(requestHeaders, params, body))
                .build();
        // retryTime only matters as greater than zero or not; its size is not used as a number of
        // attempts.
        return execute(clientForRetry(retryTime), request);
    }

    /**
     * DELETE，参数规则与 post 相同；没有 body 和 params 时不带请求体
     */
    public HttpResult delete(String url, Map<String, String> headers, Map<String, String> params,
                             Map<String, String> otherConfig, String body, int retryTime) throws IOException {
        Headers requestHeaders = buildHeaders(headers, otherConfig);
        Request.Builder builder = new Request.Builder().url(url).headers(requestHeaders);
        // When either a body or params are present, buildBody decides the content, and a non-empty
        // body takes precedence over params.
        if (TextUtils.isEmpty(body) && (params == null || params.isEmpty())) {
            builder.delete();
        } else {
            builder.delete(buildBody(requestHeaders, params, body));
        }
        return execute(clientForRetry(retryTime), builder.build());
    }

    /**
     * 以 POST 上传一段文本内容，isGz 为 true 时用 gzip 压缩并带上 Content-Encoding: gzip
     */
    public HttpResult upload(String url, Map<String, String> headers, String content, boolean isGz)
            throws IOException {
        // Converted to a builder so that Content-Encoding can be added after the content is
        // compressed.
        Headers.Builder headerBuilder = buildHeaders(headers, null).newBuilder();
        String contentType = headerBuilder.get(CONTENT_TYPE);
        // Example: with no Content-Type header the body is sent as application/json;
        // charset=utf-8.
        MediaType mediaType = contentType == null ? JSON_TYPE : MediaType.parse(contentType);
        // Null content is sent as an empty body; the bytes are always UTF-8 whatever charset the
        // header names.
        byte[] bytes = (content == null ? "" : content).getBytes("UTF-8");
        if (isGz) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // close() writes the gzip trailer; taking the bytes before closing would give an
            // incomplete stream.
            gzip.close();
            bytes = out.toByteArray();
            // set replaces any Content-Encoding the caller supplied.
            headerBuilder.set("Content-Encoding", "gzip");
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(RequestBody.create(mediaType, bytes))
                .build();
        return execute(getClient(), request);
    }

    /**
     * GET 一个资源并保留响应流：HttpResult.inputStream 和 contentLength（未知时为 -1），
     * 调用方读完后关闭流
     */
    public HttpResult downloadReturnLength(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        // No caller headers are sent, and on success the response is left open because its stream
        // is returned.
        Response response = getClient().newCall(request).execute();
        HttpResult result = new HttpResult();
        result.code = response.code();
        result.message = response.message();
        result.headers = response.headers();
        ResponseBody body = response.body();
        // A non-2xx status closes the response and throws, so callers get a stream only for a
        // successful response.
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        MediaType type = body.contentType();
        result.contentType = type == null ? null : type.toString();
        // OkHttp reports -1 for an unknown length, and the cast keeps that value.
        result.contentLength = (int) body.contentLength();
        result.inputStream = body.byteStream();
        return result;
    }

    /**
     * GET 一个资源，成功时返回带响应流的结果，失败或非 2xx 时返回 null
     */
    public SourceRequestResult loadUrlResouceSimplistic(String url, Map<String, String> headers) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .headers(buildHeaders(headers, null))
                    .get()
                    .build();
            Response response = getClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            SourceRequestResult result = new SourceRequestResult();
            MediaType type = body.contentType();
            if (type != null) {
                // Parameters are dropped from the type, e.g. text/html; charset=utf-8 gives
                // contentType text/html and encoding UTF-8.
                result.contentType = type.type() + "/" + type.subtype();
                result.encoding = type.charset() == null ? null : type.charset().name();
            }
            // The response stays open; closing this stream releases it.
            result.inputStream = body.byteStream();
            return result;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * 按 method（GET/POST/DELETE，不区分大小写，其他按 POST）发出请求。
     * 返回 [0] 响应内容（失败时为 null），[1] HTTP 状态码（失败时为 -1）
     */
    public Object[] requestNetwork(String method, String url, Map<String, String> headers,
                                   Map<String, String> params) {
        // These defaults remain when an IOException is thrown, so a failure shows up as {null,
        // -1}.
        Object[] result = new Object[]{null, -1};
        try {
            HttpResult httpResult;
            // Example: "get" is matched as GET, and "PUT" or null falls through to POST.
            if ("GET".equalsIgnoreCase(method)) {
                httpResult = get(url, headers, params);
            } else if ("DELETE".equalsIgnoreCase(method)) {
                // Passing retryTime 0 means clientForRetry turns off connection retry for these
                // calls.
                httpResult = delete(url, headers, params, null, null, 0);
            } else {
                httpResult = post(url, headers, params, null, null, 0);
            }
            result[0] = httpResult.data;
            result[1] = httpResult.code;
        } catch (IOException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 同步下载到 localFilePath。localFilePath 是已存在的目录时，文件名取服务端给出的文件名或 url
     * 中的文件名；目标文件没有扩展名而响应能给出扩展名时会补上。成功调用 success，失败调用 error
     */
    public void download(String url, String localFilePath, DownloadSuccess success, Runnable error) {
        Response response = null;
        File target = null;
        try {
            Request request = new Request.Builder().url(url).get().build();
            response = getClient().newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx status is sent to the catch block, so error runs just as it would for a
            // network failure.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // Example: with no Content-Disposition, a URL ending in /files/report.pdf gives
            // report.pdf.
            String remoteName = getRemoteFileName(response, url);
            String extension = getExtension(remoteName);
            // The MIME type is consulted only when the remote name has no extension, e.g.
            // image/png maps to png through MimeTypeMap.
            if (TextUtils.isEmpty(extension) && body.contentType() != null) {
                MediaType type = body.contentType();
                String ext = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(type.type() + "/" + type.subtype());
                extension = ext == null ? "" : ext;
            }
            File requested = new File(localFilePath);
            if (requested.isDirectory()) {
                // With no remote name the file is named after url.hashCode(), so the same URL
                // always maps to the same file name.
                String name = TextUtils.isEmpty(remoteName) ? String.valueOf(url.hashCode()) : remoteName;
                if (TextUtils.isEmpty(getExtension(name)) && !TextUtils.isEmpty(extension)) {
                    name = name + "." + extension;
                }
                target = new File(requested, name);
            } else if (TextUtils.isEmpty(getExtension(requested.getName())) && !TextUtils.isEmpty(extension)) {
                target = new File(localFilePath + "." + extension);
            } else {
                target = requested;
                // In this branch the reported extension is the one in the requested path, which
                // may be empty.
                extension = getExtension(requested.getName());
            }
            File parent = target.getParentFile();
            // Missing parent directories are created; the result of mkdirs is not checked, so a
            // failure surfaces when the output file is opened.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writeToFile(body.byteStream(), target);
            if (success != null) {
                success.success(target.getAbsolutePath(), extension);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            // Removes a partly written file; target is still null if the failure happened before a
            // path was chosen.
            if (target != null && target.exists()) {
                target.delete();
            }
            if (error != null) {
                error.run();
            }
        } finally {
            if (response != null) {
                // Closing here covers both success and failure, and on success writeToFile has
                // already closed the body stream.
                response.close();
            }
        }
    }

    /**
     * 在线程池中逐个上传文件（multipart/form-data POST 到 parameter.url），每个文件结束后回调一次
     * result，上传过程中回调 onProgress
     */
    public void upload(final UploadFileParameter parameter) {
        // The work runs off the caller's thread, and all files of one parameter are uploaded one
        // after another within a single task.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // A null file list ends the task without any callback.
                if (parameter.files == null) {
                    return;
                }
                for (UploadFileItem item : parameter.files) {
                    // uploadFile catches its own exceptions, so one failed file does not stop the
                    // later ones.
                    uploadFile(parameter, item);
                }
            }
        });
    }

    private void uploadFile(final UploadFileParameter parameter, UploadFileItem item) {
        boolean successful = false;
        String responseString;
        try {
            File file = new File(item.path);
            // fileType 1 sends an image type guessed from the extension; any other value sends
            // application/octet-stream.
            MediaType fileType = parameter.fileType == 1 ? guessImageType(file) : STREAM_TYPE;
            RequestBody fileBody = new ProgressRequestBody(RequestBody.create(fileType, file), parameter);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(TextUtils.isEmpty(item.name) ? "file" : item.name, file.getName(), fileBody)
                    .build();
            Request request = new Request.Builder()
                    .url(parameter.url)
                    .headers(buildHeaders(parameter.header, null))
                    .post(body)
                    .build();
            Response response = getClient().newCall(request).execute();
            try {
                successful = response.isSuccessful();
                ResponseBody responseBody = response.body();
                // The body is read inside the try because string() needs the response to still be
                // open.
                responseString = responseBody == null ? null : responseBody.string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            // On failure the listener receives successful false and the exception message as the
            // response text.
            responseString = e.getMessage();
        }
        if (parameter.uploadFileListener != null) {
            parameter.uploadFileListener.result(successful, responseString, null);
        }
    }

    private static MediaType guessImageType(File file) {
        String ext = getExtension(file.getName()).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // An unknown extension, or a file name with no dot, falls back to image/jpeg.
        return mime == null ? MediaType.parse("image/jpeg") : MediaType.parse(mime);
    }

    private OkHttpClient clientForRetry(int retryTime) {
        OkHttpClient client = getClient();
        // OkHttp retries connection failures by default, so retryTime 0 or less gets a client
        // derived from the shared one with that retry turned off.
        return retryTime > 0 ? client : client.newBuilder().retryOnConnectionFailure(false).build();
    }

    private static HttpResult execute(OkHttpClient client, Request request) throws IOException {
        // The call runs synchronously on the caller's thread. Only network errors throw; a non-2xx
        // status comes back in result.code.
        Response response = client.newCall(request).execute();
        try {
            HttpResult result = new HttpResult();
            result.code = response.code();
            result.message = response.message();
            result.headers = response.headers();
            ResponseBody body = response.body();
            if (body != null) {
                MediaType type = body.contentType();
                result.contentType = type == null ? null : type.toString();
                // The whole body is read into memory, and contentLength is the number of bytes
                // actually read, not the header value.
                result.bytes = body.bytes();
                result.contentLength = result.bytes.length;
                // Decoded with the charset from Content-Type when one is given, otherwise as
                // UTF-8.
                result.data = new String(result.bytes,
                        type == null || type.charset() == null ? "UTF-8" : type.charset().name());
            }
            return result;
        } finally {
            // The response is closed in finally, so the connection is released even if reading the
            // body throws.
            response.close();
        }
    }

    private static Headers buildHeaders(Map<String, String> headers, Map<String, String> extra) {
        Headers.Builder builder = new Headers.Builder();
        addAll(builder, headers);
        // Extra entries are applied second, and because addAll uses set, an extra header replaces
        // an earlier one with the same name.
        addAll(builder, extra);
        return builder.build();
    }

    private static void addAll(Headers.Builder builder, Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null keys or values are skipped because Headers.Builder rejects them.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.set(entry.getKey(), entry.getValue());
            }
        }
    }

    private static RequestBody buildBody(Headers headers, Map<String, String> params, String body) {
        // A non-empty body wins and params are ignored; the body's type comes from Content-Type or
        // defaults to JSON.
        if (!TextUtils.isEmpty(body)) {
            String contentType = headers.get(CONTENT_TYPE);
            return RequestBody.create(contentType == null ? JSON_TYPE : MediaType.parse(contentType), body);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // With null or empty params this is an empty form body.
        return form.build();
    }

    private static String appendQuery(String url, Map<String, String> params) throws IOException {
        // Without params the URL is returned unchanged and is never parsed here.
        if (params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("invalid url " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // addQueryParameter percent-encodes the values, e.g. a b becomes a%20b.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * 服务端文件名：Content-Disposition 中的 filename，没有时取 url 路径的最后一段
     */
    private static String getRemoteFileName(Response response, String url) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            // Example: attachment; filename="dir/report.pdf" gives report.pdf, because the quotes
            // are stripped and File.getName drops the directory part.
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.US).startsWith("filename=")) {
                    String name = p.substring("filename=".length()).replace("\"", "").trim();
                    name = new File(name).getName();
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            if (!segments.isEmpty()) {
                // A URL ending in a slash has an empty last segment, so the result is an empty
                // name.
                return segments.get(segments.size() - 1);
            }
        }
        return "";
    }

    private static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot: a.tar.gz gives gz, while file. or file gives an empty
        // string.
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    private static void writeToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            // Both streams are closed even when writing fails, so the caller hands ownership of in
            // to this method.
            in.close();
        }
    }

    /**
     * 统计已写出字节数并回调 onProgress 的请求体
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody mDelegate;
        private final UploadFileParameter mParameter;

        ProgressRequestBody(RequestBody delegate, UploadFileParameter parameter) {
            mDelegate = delegate;
            mParameter = parameter;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The whole delegate body is first written into memory to learn its total size, then
            // copied to the sink in chunks of at most 8192 bytes.
            Buffer buffer = new Buffer();
            mDelegate.writeTo(buffer);
            long total = buffer.size();
            long written = 0;
            Source source = Okio.source(buffer.inputStream());
            Buffer chunk = new Buffer();
            long read;
            while ((read = source.read(chunk, 8192)) != -1) {
                sink.write(chunk, read);
                written += read;
                if (mParameter.uploadFileListener != null) {
                    // Reported after every chunk, so written climbs until it equals total when the
                    // body has been fully sent.
                    mParameter.uploadFileListener.onProgress(written, total);
                }
            }
            source.close();
        }
    }
}
