/*
 * Builds one process-wide OkHttp client and Retrofit setup, then uses them to create API service
 * proxies and run RxJava requests whose results arrive on the Android main thread. The private
 * constructor runs once through getInstance. It loads certificates from NetConfig, wires the
 * cache, header and logging interceptors, and stores the client, the default Retrofit and an empty
 * per-base-URL map in static fields, which stay null until then. Every outgoing request carries
 * the encrypted values of getTgc, getSessionToken and getAmpCookies. reportScore builds on
 * requestWrapped, which unwraps Wrapper responses before an ApiSubscriber sees them.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.NetConfig;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperFun;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {

    /**
     * Written once under the class lock in getInstance; volatile makes the unlocked first check
     * see either null or a fully built manager.
     */
    private static volatile ApiManager instance;
    /**
     * One Retrofit per base URL passed to createService, keyed by SignUtil.hash of that URL, all
     * sharing httpClient.
     */
    private static HashMap<String, Retrofit> serviceCache;
    private static Retrofit retrofit;
    /**
     * Shared by every Retrofit built here, so all of them get the same interceptors, disk cache,
     * cookie jar and 15-second timeouts.
     */
    private static OkHttpClient httpClient;

    /**
     * Stays null when NetConfig has no certificates, and then the client keeps OkHttp's default
     * TLS setup.
     */
    private static SSLSocketFactory mSslSocketFactory;

    private ApiManager() {
        /**
         * 网络缓存控制
         */
        final File cacheDir = new File(UIUtils.getContext().getCacheDir(), "responseCache");
        //缓存空间
        final int cacheTime = 80 * 1024 * 1024;
        // 80 × 1024 × 1024 = 83,886,080 bytes is the most the responseCache directory may hold.
        final Cache cache = new Cache(cacheDir, cacheTime);
        // Application interceptor, so it runs before OkHttp's cache decides anything.
        // CacheControl.toString() is empty when the caller set no directive; such requests get
        // max-age=0, so a stored copy is not served as fresh and the network is asked. Offline,
        // FORCE_CACHE accepts any stored copy however stale, and with nothing stored OkHttp
        // answers 504 without touching the network.
        final  Interceptor cacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request;
                if (NetWorkUtil.isNetWorkAvailable()) {
                    // 有网络时, 请求未指定缓存策略则不使用缓存
                    if (!TextUtils.isEmpty(chain.request().cacheControl().toString())) {
                        request = chain.request();
                    } else {
                        request = chain.request().newBuilder().cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build()).build();
                    }
                } else {
                    // 无网络时, 强制读取缓存
                    request = chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                return chain.proceed(request);
            }
        };


        //网络连接拦截器
        Interceptor rewriteCacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Network interceptor: runs only when a request really reaches the server.
                // Replacing the server's Cache-Control with the request's makes the cache store
                // the response by the caller's rule. For example, a request sent with max-age=60
                // is stored as fresh for 60 seconds, while one given max-age=0 above is stored
                // already stale and is usable only by the offline FORCE_CACHE path.
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .header("Cache-Control", chain.request().cacheControl().toString())
                        .removeHeader("Accept-Charset")
                        .build();

            }
        };


        // Each header value is computed per request, so getAmpCookies reads WebView cookies and
        // encrypts again on every call. OkHttp rejects a null header value, so every getter here
        // must return non-null.
        Interceptor commonParamsInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                response = chain.proceed(chain.request().newBuilder()
                        .header("AmpCookies", getAmpCookies())
                        .header("SessionToken", getSessionToken())
                        .header("TGC", getTgc())
                        .header("clientType", ModuleCommImpl.getInstance().getClientType())
                        .header("tenantId", ModuleCommImpl.getInstance().getTenantId())
                        .header("User-Agent", NetWorkUtil.getDefaultConfigUserAgent())
                        .header("deviceType","1")
                        .header("CpdailyStandAlone",ModuleCommImpl.getInstance().getBuildPackageType())
                        .header("CpdailyInfo",SystemUtils.buildLocationInfo())
                        .build());
                return response;
            }
        };


        //加载证书
        if(mSslSocketFactory == null){
            List<InputStream> list = new ArrayList<>();
            //read local config
            NetConfig.read();
            List<byte []> certificates = NetConfig.getCertificatesData();
            // With no certificates nothing is built and the client keeps the platform default.
            if(certificates != null && !certificates.isEmpty()){
                for(byte []bytes : certificates){
                    list.add(new ByteArrayInputStream(bytes));
                }
                mSslSocketFactory = OkHTTPHelper.getSocketFactory(list);//list is your cer file 's stream
            }
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (mSslSocketFactory != null) {
            clientBuilder.sslSocketFactory(mSslSocketFactory);
        }
        // Application interceptors run in the order added: cache directive, then common headers,
        // then logging, so the logger sees the final headers. loggable(false) keeps it from
        // printing. Network interceptors run after the cache, only on real network calls.
        httpClient = clientBuilder
                .addInterceptor(cacheControlInterceptor)
                .addInterceptor(commonParamsInterceptor)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .loggable(false)
                        .setLevel(Level.BASIC)
                        .log(4)
                        .request("RetrofitRequest")
                        .response("RetrofitResponse")
                        .addHeader("RetrofitHeader", "7.2.16")
                        .build())
                .addNetworkInterceptor(new StethoInterceptor())
                .addNetworkInterceptor(rewriteCacheControlInterceptor)
                //缓存配置
                .cache(cache)
                .cookieJar(CookieJarManager.getInstance())
                .connectTimeout(15, TimeUnit.SECONDS) //连接时间
                .writeTimeout(15, TimeUnit.SECONDS) //写操作 超时时间
                .readTimeout(15, TimeUnit.SECONDS) //读操作 超时时间
                //错误重连
                .retryOnConnectionFailure(true)
                .build();

        // Retrofit tries call adapter factories in the order added, so ObservableUtil's factory
        // gets the first chance at each service method's return type.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableUtil.callAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(UrlConfig.BasisUrls.basisUrl)
                .build();

        serviceCache = new HashMap<>(4);
    }

    /**
     * The outer check skips the lock once the manager exists; the inner one stops two threads that
     * both saw null from running the constructor twice.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Encrypted by CryptoUtil with the same constant key string that getSessionToken and
     * getAmpCookies use.
     */
    public static String getTgc() {
        String tgcStr = CryptoUtil.encrypt(LoginV5Helper.getTgc(), "YOUR_CRYPTO_KEY");
        if (TextUtils.isEmpty(tgcStr)) {
        }
        return tgcStr;
    }

    public static String getSessionToken() {
        return CryptoUtil.encrypt(LoginV5Helper.getSessionToken(), "YOUR_CRYPTO_KEY");
    }

    /**
     * Produces a JSON object with an AMP1 entry when the amp_server preference is set and an AMP2
     * entry when amp_server_2 is set. Each entry holds that host's WebView cookies plus a
     * sessionToken cookie. With both preferences empty, "{}" is encrypted.
     */
    public static String getAmpCookies() {

        JSONObject obj = new JSONObject();

        // Keeps only fields named name or value, so each Cookie serializes as, for example,
        // {"name":"a","value":"1"}, with domain, path and expiry dropped.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f.getName().equals("name") || f.getName().equals("value")) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        try {
            //登陆的sessionToken值
            String adaptSessionToken = LoginV5Helper.getSessionToken();
            String amp1Host = SPCacheUtil.getString("amp_server", "");
            if (!TextUtils.isEmpty(amp1Host)) {
                List<Cookie> amp1Cookies = CookieJarManager.getCookiesFromWebView(amp1Host);
                // The domain is set only because Cookie.Builder requires one; the exclusion
                // strategy drops it. The builder also rejects a null value, so the login session
                // token must be non-null here, and that NullPointerException is outside the
                // JSONException catch.
                amp1Cookies.add(new Cookie.Builder().name("sessionToken").value(adaptSessionToken).domain("campus.example").build());
                // Example: WebView cookie a=1 and token t give AMP1 =
                // [{"name":"a","value":"1"},{"name":"sessionToken","value":"t"}].
                obj.put("AMP1", new JSONArray(gson.toJson(amp1Cookies)));
            }

            String amp2Host = SPCacheUtil.getString("amp_server_2", "");
            if (!TextUtils.isEmpty(amp2Host)) {
                List<Cookie> amp2Cookies = CookieJarManager.getCookiesFromWebView(amp2Host);
                amp2Cookies.add(new Cookie.Builder().name("sessionToken").value(adaptSessionToken).domain("campus.example").build());
                obj.put("AMP2", new JSONArray(gson.toJson(amp2Cookies)));
            }
        } catch (JSONException e) {
            // The object keeps whatever entries were added before the failure and is still
            // encrypted and returned.
            e.printStackTrace();
        }

        String s = CryptoUtil.encrypt(obj.toString(), "YOUR_CRYPTO_KEY");
        return s;
    }



    /**
     * 根据API接口数据创建一个服务
     *
     * @param serviceClass 接口
     * @param <T>          一个泛型
     * @return 一个指定类型的服务
     */
    public <T> T create2(final Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * 根据API接口数据创建一个服务
     *
     * @param baseUrl      基地址
     * @param serviceClass 接口
     * @param <T>          一个泛型
     * @return 一个指定类型的服务
     */
    public <T> T createService(String baseUrl, final Class<T> serviceClass) {
        // Two calls with the same baseUrl hash to the same key, so the second reuses the stored
        // Retrofit and only builds a new proxy.
        String key = SignUtil.hash(baseUrl);
        Retrofit service = serviceCache.get(key);
        if (service == null) {
             // Retrofit throws IllegalArgumentException unless baseUrl ends with "/", and then
             // nothing is cached.
             service = new Retrofit.Builder()
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(ObservableUtil.callAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            serviceCache.put(key, service);
        }

        return service.create(serviceClass);
    }

    /**
     * 发起请求
     */
    public <T> void request(ObservableUtil<T> ampO, ApiSubscriber<T> dataObserver) {
        // The source is subscribed on the io scheduler, disposal also runs on io, and dataObserver
        // receives results on the Android main thread.
        ampO.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    public void onSubscribe(Disposable disposable) throws Exception {
                    }

                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onSubscribe(disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);

    }

    /**
     * 发起请求
     */
    public <T> void requestWrapped(ObservableUtil<Wrapper<T>> ampO, ApiSubscriber<T> dataObserver) {
        // Same threading as request. map comes after observeOn, so WrapperFun turns each
        // Wrapper<T> into T on the main thread, and any exception it throws reaches dataObserver
        // as an error.
        ampO.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            public void onSubscribe(Disposable disposable) throws Exception {
            }

            @Override
            public void accept(Disposable disposable) throws Exception {
                onSubscribe(disposable);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new WrapperFun<T>())
                .subscribe(dataObserver);
    }

    //简单对象转换
    public <T> T convertObject(Object object, Class<T> tClass) {
        // Copies an object into another class through a JSON round trip, matching fields by JSON
        // name. Gson omits null fields by default, so an object whose fields are all null gives
        // "{}" and the method returns null. It also returns null on JsonSyntaxException.
        T t = null;
        Gson gson = new Gson();
        String beanJson = gson.toJson(object);
        if (!TextUtils.isEmpty(beanJson) && !"{}".equals(beanJson)) {
            try {
                t = gson.fromJson(beanJson, tClass);
            } catch (JsonSyntaxException exception) {
            }
        }
        return t;
    }


    /**
     * 静态规则应用请求
     */
    public void requestDynamic(String dynamicUrl, ApiSubscriber<Object> dataObserver) {
        requestWrapped(BasePresenter.userApi.requestDynamicUrl(dynamicUrl), dataObserver);
    }

    /**
     * 动态静默应用请求
     */
    public void requestDynamicSilently(String dynamicUrl) {
        requestWrapped(BasePresenter.userApi.requestDynamicUrl(dynamicUrl), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
            }
        });
    }


    /**
     * 各种情况下上报积分接口
     */
    public void reportScore(final Activity activity, final String opType, final boolean showResult) {

        HashMap<String, String> params = new HashMap<>(1);
        params.put("opType", opType);

        // The result is shown only when showResult is true. LOGIN_IN and ONLINE_TWO_M toast on the
        // foreground activity and SHARE on the activity passed in; any other opType shows nothing.
        // A null opType makes the switch throw NullPointerException inside the callback.
        requestWrapped(BasePresenter.userApi.scoreOperation(params), new ApiSubscriber<CompleteProfileTip>() {

            @Override
            public void onNextDo(CompleteProfileTip completeProfileTip) {
                showTip(completeProfileTip);
            }

            public void showTip(CompleteProfileTip tip) {
                if (showResult) {
                    switch (opType) {
                        case "LOGIN_IN":
                            if (tip != null && tip.getScore() > 0) {
                                GoldRewardToast.show(BaseActivity.getForegroundActivity(), tip.getScore(), "登录成功");
                            }
                            break;
                        case "SHARE":
                            // SHARE always gives feedback: a reward toast for any non-zero score,
                            // negative included, or the plain toast when tip is null or the score
                            // is 0.
                            if (tip != null && tip.getScore() != 0)
                                GoldRewardToast.show(activity, tip.getScore(), UIUtils.getString(R.string.share_success_gold));
                            else
                                ToastUtil.show(activity,"分享成功");
                            break;
                        case "ONLINE_TWO_M":
                            if (tip != null && tip.getScore() > 0) {
                                GoldRewardToast.show(BaseActivity.getForegroundActivity(), tip.getScore(), "在线时长两分钟");
                            }
                            String todayDate = DateUtil.getTodayDate();
                            // The key is tenantId + userId + today's date joined without
                            // separators, the same string OnlineTimeTask builds before deciding
                            // whether to schedule its timer. It is written only when showResult is
                            // true.
                            SPCacheUtil.putBoolean(SystemManager.getInstance().getTenantId() + SystemManager.getInstance().getUserId() + todayDate, true);
                            break;
                    }

                }
            }
        });

    }
}
