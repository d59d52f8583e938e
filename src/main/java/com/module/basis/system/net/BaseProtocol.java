/*
 * Runs one request-and-parse cycle. A subclass sets the url, a flag, the parameters and the
 * parsing options through setNetParameter, optionally turns on caching with needCache, then calls
 * load to get a typed result. load chooses between a shared database cache and the network, and
 * request sends the call through an OkHTTPHelper with retries. parseResult then unwraps the
 * response envelope, and parseFromJson turns the payload into a bean, a list, the raw string or an
 * error message. Subclasses steer the flow by overriding hooks such as getMethod, needLogin, the
 * two query-string hooks, parseFromJsonBefore and otherParseFromJson.
 */
package com.module.basis.system.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.cache.db.BaseCache;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求文件的基类
 */
public abstract class BaseProtocol<Data> {
    public static final String USER_AGENT = "User-Agent";
    public static final String AUTHORIZATION = "Authorization";
    public static final String DATE_HEADER = "Date";
    public static final String GMT = "GMT";
    public static final String SIGNATURE_FORMAT_TIME = "EEE, dd MMM y HH:mm:ss 'GMT'";
    public static final String ANDROID = "1";
    /**
     * Internal action codes passed to request. They use a different numbering from the POST, GET
     * and UPLOAD values that getMethod returns (GET is 1 here but 2 there), so the two sets must
     * not be mixed.
     */
    protected static final int ACTION_TYPE_GET = 1;
    protected static final int ACTION_TYPE_POST = 2;
    protected static final int ACTION_TYPE_DELETE = 3;
    protected static final int ACTION_TYPE_UPLOAD = 4;
    protected static final String JSON_KEY_CODE = "code";
    protected static final String JSON_KEY_DATA = "data";
    protected static final String JSON_KEY_MESSAGE = "message";
    public static final String NULL_STRING = "";
    public static final String QUERY_NETTP = "nettp";
    public static final String DELETE = "delete";
    public static final String UTF_8 = "UTF-8";
    public static final String TOKEN_TAG = "_token ";
    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Values for getMethod; loadFromNet maps each to a request call and sends any other value as a
     * POST.
     */
    public static final int POST = 1;
    public static final int GET = 2;
    public static final int UPLOAD = 3;
    /**
     * Static, so one cache instance is shared by every protocol object; load writes to it and
     * readCache reads from it by DataCacheKey.
     */
    private static BaseCache mDBCache = new BaseCache() {
    };
    private static final String SIGNATURE_SPLIT = "&";
    /**
     * When true and a cache key is set, load tries the cache before the network.
     */
    protected boolean mPriorityCache;
    protected DataCacheKey mCacheKey;
    /**
     * When true and a cache key is set, successful network data is stored, and the cache becomes
     * the fallback when the network yields nothing.
     */
    protected boolean mOnlineCache;
    protected String mCurrentUrl;
    protected String mCurrentNetFlag;
    protected Map<String, String> mParameter;
    protected boolean mIsArray;
    protected Class mClazz;
    protected boolean mIsParseJson;
    /**
     * Status code seen by the most recent parseFromJson call, after any errCode override taken
     * from the response body.
     */
    public int mLastRequestCode;
    private boolean mShowPara = false;
    private OkHTTPHelper mOkHTTPHelper;

    public BaseProtocol() {
        mParameter = null;
        mOkHTTPHelper = new OkHTTPHelper();
    }

    /**
     * Call this after setNetParameter, because setNetParameter resets all three cache settings to
     * off.
     */
    protected void needCache(boolean needCache, boolean tryCache, DataCacheKey cacheKey) {
        mOnlineCache = needCache;
        mPriorityCache = tryCache;
        mCacheKey = cacheKey;
    }

    /**
     * 设置相关参数
     *
     * @param url  请求的url
     * @param flag 每一个网络请求的标识
     * @param para 请求的参数
     */
    protected void setNetParameter(String url, String flag, Map<String, String> para) {
        // Defaults to automatic parsing of a single object but with no class, so parseFromJson
        // hands a success payload to otherParseFromJson.
        setNetParameter(url, flag, para, true, false, null);
    }

    /**
     * 设置相关参数
     *
     * @param url       请求的url
     * @param flag      每一个网络请求的标识
     * @param para      请求的参数
     * @param isParseJ  是否自动解析json
     * @param isArray   解析json是否是list
     * @param oneBeanDc 解析Json的类
     */
    protected void setNetParameter(String url, String flag, Map<String, String> para, boolean isParseJ, boolean isArray, Class oneBeanDc) {
        mCurrentUrl = url;
        mCurrentNetFlag = flag;
        this.mParameter = para;
        mIsArray = isArray;
        mClazz = oneBeanDc;
        mIsParseJson = isParseJ;

        // 设置其他参数
        mOnlineCache = false;
        mPriorityCache = false;
        mCacheKey = null;
    }

    /**
     * 获取当前请求的url
     *
     * @return 请求的url
     */
    public String getUrl() {
        return mCurrentUrl;
    }

    /**
     * 设置请求的url
     *
     * @param url 新的url
     */
    public void setUrl(String url) {
        mCurrentUrl = url;
    }

    /**
     * 获取当前请求的参数
     *
     * @return 请求的参数
     */
    public Map<String, String> getParams() {
        return mParameter;
    }

    /**
     * 获取加载后的返回
     *
     * @return 返回对应的Java Bean
     */
    public Data load() {
        return load(null, null, false);
    }

    /**
     * 获取加载后的返回
     *
     * @return 返回对应的Java Bean
     */
    protected Data load(Map<String, String> headers, String uploadMessage, boolean isGz) {
        HttpResult resultJson = null;
        // Cleared first so a message left by an earlier request isn't reported for this one;
        // parseResult sets it again.
        NetworkErrorHolder.message = null;
        Data results = null;
        if (mPriorityCache && mCacheKey != null) {
            // 优先读缓存
            resultJson = readCache();
        }
        // Reached when cache priority is off, no key is set, or the cached entry is missing or
        // empty.
        if (resultJson == null) {
            // 读网络
            resultJson = loadFromNet(headers, uploadMessage, isGz);
            if (resultJson != null) {
                // 添加缓存
                if (mOnlineCache && mCacheKey != null && (resultJson.code == 200 || resultJson.code == 0) && !TextUtils.isEmpty(resultJson.data)) {
                    mDBCache.addDataCache(mCacheKey, resultJson.data);
                }
            } else {
                // A null network result means every attempt failed with an IOException; with
                // caching on, the last stored body is served instead.
                if (mOnlineCache && mCacheKey != null) {
                    // 读缓存
                    resultJson = readCache();
                }
            }
        }

        if (resultJson != null) {
            results = parseResult(resultJson);
        }

        return results;
    }

    /**
     * 读取缓存数据
     *
     * @return 缓存的结果，没有缓存时为null
     */
    private HttpResult readCache() {
        HttpResult resultJson = null;
        String cacheData = mDBCache.getSingleDataCache(mCacheKey);
        if (!TextUtils.isEmpty(cacheData)) {
            // A cached body is wrapped as a code-200 result so parseFromJson treats it as success;
            // an empty or missing entry yields null.
            resultJson = new HttpResult();
            resultJson.code = 200;
            resultJson.message = "used cache";
            resultJson.data = cacheData;
        }
        return resultJson;
    }

    /**
     * Any Throwable during unwrapping or parsing, OutOfMemoryError included, is swallowed, and the
     * method then returns null.
     */
    protected Data parseResult(HttpResult resultJson) {
        Data results = null;
        try {
            // 提取外层的公共字段
            extractPublicParameter(resultJson);

            // Set after the envelope is unwrapped, so an errMsg from the body replaces the message
            // the request returned.
            NetworkErrorHolder.message = resultJson.message;
            // 进行解析
            results = (Data) parseFromJson(resultJson.code, resultJson.message, resultJson.data);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.toString() + "json--" + resultJson);
            }
        }
        return results;
    }

    /**
     * Unwraps a JSON envelope in place. For example, data {"errCode":0,"errMsg":"ok","datas":[1]}
     * becomes code 0, message "ok" and data [1]. A data key takes precedence over datas, and
     * missing keys keep the earlier values. A body that fails to parse leaves the result unchanged
     * because the exception is caught.
     */
    private void extractPublicParameter(HttpResult resultJson) {
        if (!TextUtils.isEmpty(resultJson.data)) {
            try {
                JSONObject jsonObject = JSON.parseObject(resultJson.data);
                if (jsonObject.containsKey("errCode")) {
                    resultJson.code = jsonObject.getInteger("errCode");
                }
                if (jsonObject.containsKey("errMsg")) {
                    resultJson.message = jsonObject.getString("errMsg");
                }
                if (jsonObject.containsKey("data")) {
                    resultJson.data = jsonObject.getString("data");
                } else if (jsonObject.containsKey("datas")) {
                    resultJson.data = jsonObject.getString("datas");
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取网络加载的返回
     *
     * @return 获取网络加载的返回
     */
    protected HttpResult loadFromNet(Map<String, String> headers, String uploadMessage, boolean isGz) {
        // The rewritten url is stored back into mCurrentUrl, so each later load on the same object
        // passes the already-rewritten url through these hooks again.
        setUrl(addSomeQueryString());
        if (headers == null) {
            // Headers default to a new map; the four standard headers below replace any caller
            // values with the same names.
            headers = new HashMap<>(5);
        }
        headers.put("clientType", ModuleCommImpl.getInstance().getClientType());
        headers.put("tenantId", ModuleCommImpl.getInstance().getTenantId());
        headers.put(USER_AGENT, NetWorkUtil.getDefaultConfigUserAgent());
        headers.put("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());
        // The login query is applied after the general one, so it sees the url that
        // addSomeQueryString produced.
        if (needLogin()) {
            setUrl(addUserQueryString());
        }

        HttpResult resultQ;
        int method = getMethod();
        if (method == POST) {
            resultQ = postRequest(headers);
        } else if (method == GET) {
            resultQ = getRequest(headers);
        } else if (method == UPLOAD) {
            resultQ = uploadRequest(headers, uploadMessage, isGz);
        } else {
            resultQ = postRequest(headers);
        }

        return resultQ;
    }

    private HttpResult uploadRequest(Map<String, String> headers, String uploadMessage, boolean isGz) {
        // Sends uploadMessage as the body, passes isGz on to the helper and ignores mParameter.
        return request(headers, getUrl(), null, 3, ACTION_TYPE_UPLOAD, uploadMessage, isGz);
    }

    /**
     * 针对不同的网络请求添加不同的query
     */
    protected String addUserQueryString() {
        return getUrl();
    }

    protected boolean needLogin() {
        return false;
    }

    /**
     * 针对不同的网络请求添加不同的query
     */
    protected String addSomeQueryString() {
        return getUrl();
    }

    /**
     * 用于Post方法进行请求
     */
    private HttpResult postRequest(Map<String, String> headers) {
        return request(headers, getUrl(), mParameter, 3, ACTION_TYPE_POST, null, false);
    }

    /**
     * 用于Get方法进行请求
     */
    protected HttpResult getRequest(Map<String, String> headers) {
        return request(headers, getUrl(), mParameter, 3, ACTION_TYPE_GET, null, false);
    }

    /**
     * loadFromNet never chooses this; only a direct call reaches it, and it sends neither headers
     * nor parameters.
     */
    protected HttpResult deleteRequest() {
        return request(null, getUrl(), null, 3, ACTION_TYPE_DELETE, null, false);
    }

    /**
     * Retries only on IOException, recursing with retryTime minus one after a 100 ms pause.
     * Starting at 3 gives at most four attempts, and after the last failure null is returned. Any
     * other exception propagates to the caller.
     */
    private HttpResult request(Map<String, String> headers, String url, Map<String, String> mParameter, int retryTime, int actionType, String uploadMessage, boolean isGz) {
        HttpResult resultJson = null;
        try {
        if (actionType == ACTION_TYPE_POST) {
                resultJson = mOkHTTPHelper.post(url, headers, mParameter, getOtherConfigParameter(), getUploadContent(), retryTime);

        } else {
            if (actionType == ACTION_TYPE_GET) {
                    resultJson = mOkHTTPHelper.get(url, headers, mParameter);

            } else if (actionType == ACTION_TYPE_DELETE) {
                    resultJson = mOkHTTPHelper.delete(url, headers, mParameter, null, null, retryTime);

            } else if (actionType == ACTION_TYPE_UPLOAD) {
                    resultJson = mOkHTTPHelper.upload(url, headers, uploadMessage, isGz);
                }
            }
        } catch (IOException e) {
            if (retryTime >= 1) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    if (LogUtil.DEBUG_MODE) {
                        e1.printStackTrace();
                    }
                }
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i("请求重试:" + retryTime);
                }
                return request(headers, url, mParameter, retryTime - 1, actionType, uploadMessage, isGz);
            } else {
                resultJson = null;
            }
        }
        return resultJson;
    }

    /**
     * 解析json
     *
     * @param statusCode 状态码
     * @param message    返回的信息
     * @param jsonData   原始json
     * @return 返回json对应的实体，状态码异常时返回信息
     */
    protected Object parseFromJson(int statusCode, String message, String jsonData) {
        // Recorded before branching, so it holds the code even when parsing fails or the login
        // page opens.
        mLastRequestCode = statusCode;
        Object result = null;
        // Both 200 and 0 count as success, matching the caching rule in load.
        if (statusCode == 200 || statusCode == 0) {
            try {
                if (!TextUtils.isEmpty(jsonData)) {
                    // A subclass can take over parsing by returning non-null here; the bean, list
                    // and raw-string paths below are then skipped.
                    result = parseFromJsonBefore(jsonData);
                    if (result != null) {
                        return result;
                    }
                    if (mIsParseJson) {
                        if (mClazz != null) {
                            // mIsArray selects a List of mClazz instances instead of a single
                            // instance.
                            if (mIsArray) {
                                result = JSON.parseArray(jsonData, mClazz);
                            } else {
                                result = JSON.parseObject(jsonData, mClazz);
                            }
                        } else {
                            result = otherParseFromJson(statusCode, message, jsonData);
                        }
                    } else {
                        result = jsonData;
                    }
                } else {
                    // An empty success body still goes to otherParseFromJson, which returns null
                    // unless a subclass overrides it.
                    result = otherParseFromJson(statusCode, message, jsonData);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        } else {
            // Code 1202 opens the login page and leaves the result null; every other error code
            // returns the message string as the result.
            if (statusCode == 1202) {
                // 需要重新登录
                ModuleCommImpl.getInstance().openLoginPage(true, false);
            } else {
                result = message;
            }
        }
        return result;
    }

    public Object parseFromJsonBefore(String jsonData) {
        return null;
    }

    protected Object otherParseFromJson(int statusCode, String message, String jsonData) {
        return null;
    }

    protected int getMethod() {
        return POST;
    }

    protected String getUploadContent() {
        return NULL_STRING;
    }

    protected Map<String, String> getOtherConfigParameter() {
        return null;
    }

    protected String getCrrentNetFlag() {
        return mCurrentNetFlag;
    }

    /**
     * Returns true in every case, so the result doesn't report whether closing succeeded; a null
     * argument is ignored.
     */
    protected boolean closeIO(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
