/*
 * Uploads local files to OSS with one signed HTTP PUT each, synchronously on the calling thread.
 * uploadFile drives a run: parsePaths turns the input into paths, and the listener receives the
 * result list before any upload. The config is fetched once, and put fills each result's remote
 * path in input order until the first failure. fail reports an error to both the listener and the
 * Cordova callback. All instances share one lazily built OkHttpClient.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.log.LogUtil;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSConfig;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把本地文件上传到 OSS。路径以 JSON 数组（或单个路径）给出；OSS 配置取自
 * IModuleComm.loadObjectData(..., 1)。uploadFile() 同步执行，应在子线程调用。
 * 每个文件以 OSS 的 PUT Object 上传到 endpoint/dir/随机名，远程路径为 "/dir/随机名"。
 * 结果通过 listener 报告；有 callbackContext 时成功回传远程路径数组，失败回传错误信息
 */
public class UploadFileImpl {

    /**
     * Request code given to loadObjectData to select the upload config.
     */
    private static final int REQUEST_OSS_CONFIG = 1;
    /**
     * Shared by all instances and created on first use by getClient.
     */
    private static OkHttpClient sClient;

    private final String mPathsJson;
    private final CallbackContext mCallbackContext;
    private final AliYunOSSUploadSimpleListener mListener;

    /**
     * 一个文件的上传结果
     */
    public class UploadFileResult {
        public String localPath;
        public String remotePath;

        public String getRemotePath() {
            return remotePath;
        }
    }

    /**
     * @param activity 发起上传的页面；上传本身不使用界面
     */
    public UploadFileImpl(String pathsJson, CallbackContext callbackContext, Activity activity,
                          AliYunOSSUploadSimpleListener listener) {
        mPathsJson = pathsJson;
        mCallbackContext = callbackContext;
        mListener = listener;
    }

    /**
     * An empty path list still calls start before failing. A failure partway through leaves the
     * earlier results filled in and never calls end.
     */
    public void uploadFile() {
        List<String> paths = parsePaths(mPathsJson);
        List<UploadFileResult> results = new ArrayList<>(paths.size());
        for (String path : paths) {
            UploadFileResult result = new UploadFileResult();
            result.localPath = path;
            results.add(result);
        }
        if (mListener != null) {
            mListener.start(results);
        }
        // Reached for null, empty or "[]" input, or for an array of only null or empty entries. A
        // whitespace-only string instead becomes one empty path, which then fails in put.
        if (results.isEmpty()) {
            fail("没有要上传的文件");
            return;
        }
        // Only fetched when there is something to upload; a config with no endpoint counts as a
        // failure.
        AliYunOSSConfig config = ModuleCommImpl.getInstance()
                .loadObjectData(null, AliYunOSSConfig.class, REQUEST_OSS_CONFIG);
        if (config == null || TextUtils.isEmpty(config.endpoint)) {
            fail("获取上传配置失败");
            return;
        }
        // Uploads run one after another, and the first null from put stops the rest.
        for (UploadFileResult result : results) {
            String remotePath = put(config, result.localPath);
            if (remotePath == null) {
                fail("上传失败");
                return;
            }
            result.remotePath = remotePath;
        }
        if (mListener != null) {
            mListener.end();
        }
        if (mCallbackContext != null) {
            JSONArray array = new JSONArray();
            for (UploadFileResult result : results) {
                array.put(result.remotePath);
            }
            mCallbackContext.success(array);
        }
    }

    private void fail(String msg) {
        if (mListener != null) {
            mListener.error(msg);
        }
        if (mCallbackContext != null) {
            mCallbackContext.error(msg);
        }
    }

    /**
     * 上传一个文件，成功时返回远程路径，失败时返回 null
     */
    private String put(AliYunOSSConfig config, String localPath) {
        String path = localPath.startsWith("file://") ? localPath.substring("file://".length()) : localPath;
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        // The extension is the text after the last dot. Its case is kept in the key but
        // lower-cased for the MIME lookup, so photo.JPG gives the key suffix .JPG and type
        // image/jpeg. A name with no dot, or with a trailing dot, gets no suffix and
        // application/octet-stream.
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1);
        String contentType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        // Slashes are trimmed from both ends, so "/img/" and "img" both give keys of the form
        // img/<32 hex chars>.jpg; with no dir the key is just the random name.
        String dir = config.dir == null ? "" : config.dir.replaceAll("^/+|/+$", "");
        String objectKey = (dir.isEmpty() ? "" : dir + "/") + UUID.randomUUID().toString().replace("-", "")
                + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        // Drops one trailing slash so the URL has a single separator before the key.
        String endpoint = config.endpoint.endsWith("/")
                ? config.endpoint.substring(0, config.endpoint.length() - 1) : config.endpoint;

        // Uses English names in GMT because this exact string is also signed, and the server
        // checks the signature against the Date header.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());

        Request.Builder builder = new Request.Builder()
                .url(endpoint + "/" + objectKey)
                .header("Date", date)
                .put(RequestBody.create(MediaType.parse(contentType), file));
        if (!TextUtils.isEmpty(config.securityToken)) {
            builder.header("x-oss-security-token", config.securityToken);
        }
        // The request stays unsigned unless both key parts are set. The signed string is the verb,
        // an empty Content-MD5, the content type, the date, the token header when present, and
        // then /bucket/key. The content type must match the body's MediaType.
        if (!TextUtils.isEmpty(config.accessKeyId) && !TextUtils.isEmpty(config.accessKeySecret)) {
            String canonicalHeaders = TextUtils.isEmpty(config.securityToken)
                    ? "" : "x-oss-security-token:" + config.securityToken + "\n";
            String resource = "/" + (TextUtils.isEmpty(config.bucketName) ? "" : config.bucketName + "/") + objectKey;
            String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n" + canonicalHeaders + resource;
            builder.header("Authorization", "OSS " + config.accessKeyId + ":"
                    + sign(config.accessKeySecret, stringToSign));
        }
        try {
            Response response = getClient().newCall(builder.build()).execute();
            // The response is closed in every case. Only a 2xx status yields a remote path, which
            // is the key with a leading slash and no endpoint.
            try {
                return response.isSuccessful() ? "/" + objectKey : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // I/O errors become an ordinary failed upload, and the exception is logged only in
            // debug mode.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * Computes the HMAC-SHA1 of data keyed by the UTF-8 secret and returns it as unwrapped Base64.
     * It is called outside put's try block, so an IllegalStateException from here leaves
     * uploadFile as an exception instead of going through fail.
     */
    private static String sign(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * synchronized so that concurrent first calls build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = OkHTTPHelper.getOkHttpBuilder().build();
        }
        return sClient;
    }

    /**
     * Trimmed input starting with [ is read as a JSON string array, with null and empty entries
     * dropped. Anything else is a single path, so "a.jpg" gives [a.jpg].
     */
    private static List<String> parsePaths(String pathsJson) {
        List<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(pathsJson)) {
            return paths;
        }
        String text = pathsJson.trim();
        if (text.startsWith("[")) {
            for (String path : JSON.parseArray(text, String.class)) {
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } else {
            paths.add(text);
        }
        return paths;
    }
}
