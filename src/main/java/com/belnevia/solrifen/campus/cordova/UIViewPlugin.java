/*
 * Connects Cordova web pages to native app features. customMethod is the single entry point: it
 * unpacks the callback, activity and web view holder from the extra map, then sends the call by
 * numeric group to UI actions, app actions, HTTP requests or sharing, choosing the handler by enum
 * name. Several fields keep CallbackContext objects across calls, and host-side hooks push
 * repeated results to them with keepCallback set. A JS listener must register before the matching
 * push, because only stored callbacks are reached. HTTP calls first pass an auth gate and may gain
 * a device-info header built from a location lookup.
 */
package com.belnevia.solrifen.campus.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solrifen.mampshell.LocationUtil;
import com.solrifen.pluginimpl.GeolocationImpl;
import com.solrifen.pluginimpl.IUIViewPlugin;
import com.solrifen.pluginimpl.compplugin.IActivityResultHook;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BackGroundWallActivity;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.chooseSchool.ChooseCityActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.ZhuGeIoHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.plus.ui.welcomenew.SeeAllTribeMemberFragment;
import com.belnevia.solrifen.plus.ui.welcomenew.citypicker.CityPickerFragment;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.bean.OpenIdS;
import com.belnevia.solrifen.utils.RecordAudioUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.camera.CameraLauncher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.AppConfigHelper;
import unnamed.Base64Util;
import unnamed.CryptoUtil;
import unnamed.DisplayOptions;
import okhttp3.Headers;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ListUtils;
import unnamed.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.StringUtils;
import unnamed.SystemUtils;
import unnamed.UrlRouter;

public class UIViewPlugin implements IUIViewPlugin {

    /**
     * Listeners registered by onMineAppChanged, keyed by callback id, so registering the same JS
     * callback again replaces its entry instead of adding a second one. loadJsCallBackFunc
     * iterates this map on a pool thread, so a concurrent map lets registrations run during that
     * iteration.
     */
    private Map<String, CallbackContext> homeAppCallBackFunc = new ConcurrentHashMap<>();

    /**
     * Single slot set by onMainNavTabChanged. A later registration overwrites the earlier one, so
     * loadJsNavTabFunc reaches only the most recently registered page.
     */
    private CallbackContext homeNavTabFunc;

    /**
     * The animated flag is only logged. Logout with the login page opening happens only while
     * GuideActivity.mInstance is null; while a guide instance is held, the call does nothing.
     */
    @Override
    public void showLoginView(boolean animated) {
        Logger.d("showLoginView", "toLogin=" + animated);
        if (GuideActivity.mInstance == null) {
            SystemManager.getInstance().logoutByOpenLoginPage();
        }
    }

    @Override
    public void showLoginView(boolean animated, String option) {
        Logger.d("showLoginView", "toLogin=" + animated + ",params=" + option);
        // The option string is cached before the instance check, so it is stored even when no
        // logout follows, and the login flow can read it under the "showLoginView" key.
        SPCacheUtil.putString("showLoginView", option);
        if (GuideActivity.mInstance == null) {
            SystemManager.getInstance().logoutByOpenLoginPage();
        }
    }

    @Override
    public void onWebViewOnResumeListener(String cicleId, Map<String, CallbackContext> mWebViewResumeCallback) {
        // Looks up the callback for this circle id in the caller's map. If the map is missing or
        // has no entry for that id, nothing is sent.
        if (mWebViewResumeCallback != null && mWebViewResumeCallback.get(cicleId) != null) {
            CallbackContext callbackContext = mWebViewResumeCallback.get(cicleId);
            if (callbackContext != null) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e("webviewOnResume--sendPluginResult-" + callbackContext.getCallbackId());
                }
                // An OK result with no payload and keepCallback set, so the same JS callback can
                // fire again on every later resume instead of being released after the first one.
                PluginResult result = new PluginResult(PluginResult.Status.OK);
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
            }
        }
    }

    public void showOrHideTabbar(boolean show, Activity activity) {
        // instanceof is false for null, so a null activity or one that does not implement
        // IMainView is ignored silently. The two methods below follow the same rule.
        if (activity != null && activity instanceof IMainView) {
            ((IMainView) activity).showOrHideTabBar(show);
        }
    }

    public void switchHomeTopTab(String tabName, Activity activity) {
        if (activity != null && activity instanceof IMainView) {
            ((IMainView) activity).switchHomeTopTab(tabName);
        }
    }

    public void toggleNavBar(boolean show, Activity activity) {
        if (activity != null && activity instanceof IMainView) {
            ((IMainView) activity).toggleNavBar(show);
        }
    }

    public void showSettingView() {
        // Relies on a foreground activity existing; there is no null check here, so a null return
        // would throw when startActivity is called.
        Activity activity = BaseActivity.getForegroundActivity();
        activity.startActivity(
                ContainerActivity.getIntent(activity, SettingsFragment.class));
    }

    public void openHomeUserPage(Activity activity, String openId) {
        ActivityNavigator.openHomePage(activity, openId);
    }

    /**
     * Turns a JSON array string of ids into one comma-joined extra for UserListFragment. For
     * example, ["a","b","c"] becomes "a,b,c". Malformed JSON is printed and nothing opens. A
     * missing foreground activity also opens nothing.
     */
    public void openUsersPage(String openIds) {
        StringBuilder schoolCodes = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray(openIds);
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                schoolCodes.append(jsonArray.getString(index));
                // Adds a separator after every element except the last, so no trailing comma is
                // produced.
                if (index < length - 1) {
                    schoolCodes.append(",");
                }
            }
            BaseActivity activity = BaseActivity.getForegroundActivity();
            if (activity != null) {
                activity.startActivity(ContainerActivity.getIntent(activity, UserListFragment.class)
                        .putExtra("openIds", schoolCodes.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注反关注操作
     *
     * @param callbackContext callbackContext
     * @param userId          userId
     * @param type            关注DO,反关注UNDO
     */
    public void toggleFocus(final CallbackContext callbackContext, String userId, String type) {
        // The protocol call returns the response string directly, so this method waits for it on
        // the calling thread and then passes the raw string to JS unchanged.
        String result = new CpdailyProtocol().toggleFocus(userId, type);
        callbackContext.success(result);
    }

    public void getUserBasicInfos(final CallbackContext callbackContext, final String openIds) {
        String result = new CpdailyProtocol().getUserBasicInfos(openIds);
        try {
            // The response string is parsed so JS receives an object. If parsing throws a
            // JSONException, the catch below still answers with an empty object rather than an
            // error.
            callbackContext.success(new JSONObject(result));
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            callbackContext.success(new JSONObject());
        }
    }

    private void share(final String title, final String url) {
        // Builds the share data inside the runnable handed to runInMainThread. The title is used
        // both as title and as description, and the thumbnail is an empty string.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ModuleCommImpl.getInstance().openShareMenu(new IShareData() {
                    @Override
                    public String getShareUrl() {
                        return url;
                    }

                    @Override
                    public String getShareTitle() {
                        return title;
                    }

                    @Override
                    public String getShareDescription() {
                        return title;
                    }

                    @Override
                    public String getShareThumbnail() {
                        return "";
                    }
                });
            }
        });
    }

    /**
     * 获取图片的宽和高 先下载,再读取
     *
     * @param callbackContext callbackContext
     * @param jsonArray       jsonArray
     */
    private void getImagesInfo(final CallbackContext callbackContext, final JSONArray jsonArray) {
        // The shared JS file directory is the download target. mkdirs creates any missing parent
        // folders, so the download has somewhere to write.
        String savePath = FileUtils.getFileJsPath(UIUtils.getContext());
        File tempFile = new File(savePath);
        if (tempFile != null && !tempFile.exists()) {
            tempFile.mkdirs();
        }
        final JSONArray imagesArray = new JSONArray();
        // One download is requested per input path. An entry is appended only from a success
        // callback. The failure runnable is empty, so a failed download adds nothing and does not
        // report which path failed.
        for (int index = 0; index < jsonArray.length(); index++) {
            final String path = jsonArray.optString(index);
            ModuleCommImpl.getInstance().download(path, savePath, new DownloadSuccess() {
                @Override
                public void success(String imagePath, String realFileName) {
                    try {
                        // The mime field is the text after the last dot. For example, "/d/pic.png"
                        // gives "png". A path with no dot gives the whole path, because
                        // lastIndexOf returns -1 and substring then starts at 0.
                        String mime = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                        JSONObject imageJson = getImageWH(imagePath.startsWith("file://") ? imagePath :
                                "file://" + imagePath);
                        JSONObject itemInfo = new JSONObject();
                        // optInt gives 0 when getImageWH could not load the bitmap and returned an
                        // empty object, so an unreadable image is still listed with width and
                        // height 0.
                        itemInfo.put("width", imageJson.optInt("width"));
                        itemInfo.put("height", imageJson.optInt("height"));
                        itemInfo.put("mime", mime);
                        imagesArray.put(itemInfo);
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e.getMessage(), e);
                        }
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        // A single success is sent once the loop has requested every download. It carries whatever
        // entries imagesArray holds at that moment.
        callbackContext.success(imagesArray);
    }

    /**
     * 把图片转成Base64格式，网络图片先下载
     *
     * @param callbackContext callbackContext
     * @param path            path
     */
    private void formatImageToBase64(final CallbackContext callbackContext, final String path) {
        // Same directory preparation as getImagesInfo. Only an http: or https: prefix takes the
        // download branch; any other string is treated as a local path.
        String savePath = FileUtils.getFileJsPath(UIUtils.getContext());
        File tempFile = new File(savePath);
        if (tempFile != null && !tempFile.exists()) {
            tempFile.mkdirs();
        }
        if (path.startsWith("http:") || path.startsWith("https:")) {
            ModuleCommImpl.getInstance().download(path, savePath, new DownloadSuccess() {
                @Override
                public void success(String imagePath, String realFileName) {
                    try {
                        String mime = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                        // Builds a data URI from the downloaded file's extension. For example,
                        // "photo.jpg" gives "data:image/jpg;base64," followed by the encoded
                        // bytes.
                        callbackContext.success("data:image/" + mime + ";base64," + Base64Util
                                .encodeToBase64(imagePath));
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e.getMessage(), e);
                        }
                        // An encoding failure still answers with success and an empty string, so
                        // JS sees "" rather than an error for any failure in this method.
                        callbackContext.success("");
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Download failure also replies with "", so the JS side gets exactly one
                    // answer whichever callback fires.
                    callbackContext.success("");
                }
            });
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image header to fill outWidth and outHeight,
            // without allocating pixels. This makes it a cheap check that the file is a decodable
            // image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path, options);
            // A width or height of zero or less means the file is missing or not decodable, and
            // the reply is an empty string.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                callbackContext.success("");
                return;
            }
            String mime = path.substring(path.lastIndexOf(".") + 1);
            callbackContext.success("data:image/" + mime + ";base64," + Base64Util.encodeToBase64(path));
        }
    }

    /**
     * 解析网页的图片和标题
     *
     * @param callbackContext callbackContext
     * @param url             url
     */
    private void parseInfoFromHTML(final CallbackContext callbackContext, final String url) {
        try {
            // The page is fetched with no headers or query parameters, and the call returns only
            // once the body has arrived. An empty body skips parsing and answers with empty img
            // and title.
            HttpResult result = new OkHTTPHelper().get(url, null, null);
            if (!TextUtils.isEmpty(result.data)) {
                String title = getTitle(result.data);
                Set<String> set = getImgStr(result.data);
                // Only the first ten src candidates, in document order, are tried. count grows
                // before each attempt, so a candidate that throws still uses up one of the ten.
                int count = 0;
                for (String str : set) {
                    if (count < 10) {
                        count++;
                        try {
                            URL realUrl = new URI(url).resolve(str).toURL();
                            JSONObject whJson = getImageWH(realUrl.toString());
                            // The first candidate of at least 300 by 200 pixels is returned with
                            // the title and the method stops. An image that failed to load reads
                            // as 0 by 0 and never qualifies.
                            if (whJson.optInt("width") >= 300 && whJson.optInt("height") >= 200) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("img", realUrl.toString());
                                jsonObject.put("title", title);
                                callbackContext.success(jsonObject);
                                return;
                            }
                        } catch (Exception e) {
                            if (LogUtil.DEBUG_MODE) {
                                LogUtil.e(e.getMessage(), e);
                            }
                        }
                    }
                }
                // No candidate met the size rule, so the title is still reported with an empty
                // img.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", "");
                jsonObject.put("title", title);
                callbackContext.success(jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", "");
                jsonObject.put("title", "");
                callbackContext.success(jsonObject);
            }

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            // Any failure in fetching or parsing answers with both fields empty. The reply
            // therefore has the same shape on every path.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", "");
                jsonObject.put("title", "");
                callbackContext.success(jsonObject);
            } catch (JSONException exp) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        }
    }


    /**
     * Loads the whole bitmap through ImageLoader's blocking loadImageSync with
     * DisplayOptions.NORMAL_OPTIONS. The result is {"width","height"} on success, or an empty
     * object when the bitmap is null or loading throws. Callers read it with optInt, so failure
     * shows up as 0.
     */
    public JSONObject getImageWH(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, DisplayOptions.NORMAL_OPTIONS);
            if (bitmap != null) {
                jsonObject.put("width", bitmap.getWidth());
                jsonObject.put("height", bitmap.getHeight());
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return jsonObject;
    }

    /**
     * 从HTML中获取标题
     *
     * @param html html
     * @return String
     */
    public String getTitle(String html) {
        // Returns "" when the page has no match, since title keeps its initial value.
        String title = "";
        List<String> list = new ArrayList<String>();
        // The lazy pattern matches a lowercase title element on a single line. Without DOTALL, '.'
        // does not cross line breaks, so a title split over lines is not found.
        String regEx = "<title>.*?</title>";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        // Each pass assigns element 0, so the result is the first match whatever the list size.
        for (int i = 0; i < list.size(); i++) {
            title = list.get(0);
        }
        // Removes the surrounding tags. For example, "<title>Home</title>" becomes "Home".
        // Entities inside the text are left undecoded.
        String result = title.replaceAll("<.*?>", "");
        return result;
    }

    /**
     * 获取img里的src路径
     *
     * @param html 传入整个网页数据
     * @return Set<String>
     */
    public static Set<String> getImgStr(String html) {
        // LinkedHashSet drops repeated src values and keeps first-seen order. parseInfoFromHTML
        // depends on that order when it tries the first ten.
        Set<String> pics = new LinkedHashSet<String>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        // The first pass finds img tag text, ignoring case. Because of the greedy ".*", one match
        // can span several tags on the same line, and the inner loop below then pulls every src
        // out of that span.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile
                (regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(html);
        while (m_image.find()) {
            img = m_image.group();
            // Captures the src value after an optional opening quote, up to a quote, '>' or
            // whitespace. For example, <img src="a.png" alt=x> yields "a.png".
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    @Override
    public void openImPage(String userId) {
        // Opens a one-to-one chat with no display name passed.
        BaiChuanIMHelper.openP2pChattingPage(userId, null);
    }

    @Override
    public String customMethod(int netAction, String action, JSONArray args, Object extra) {

        // All three values are optional entries of the extra map. Each stays null when its key is
        // absent, or when extra is not a Map at all.
        CallbackContext callbackContext = null;
        Activity activity = null;
        CordovaHolder cordovaHolder = null;

        try {
            if (extra instanceof Map) {
                Map<String, Object> extraMap = (Map<String, Object>) extra;
                if (extraMap.containsKey("callbackContext")) {
                    callbackContext = (CallbackContext) extraMap.get("callbackContext");
                }
                if (extraMap.containsKey("activity")) {
                    activity = (Activity) extraMap.get("activity");
                }
                if (extraMap.containsKey("cordovaWebView")) {
                    CordovaWebView cordovaWebView = (CordovaWebView) extraMap.get("cordovaWebView");
                    // The holder is used only by the pull-refresh UI actions. Those actions do
                    // nothing when no web view was supplied.
                    cordovaHolder = (CordovaHolder) cordovaWebView.getCordovaHolder();
                }
            }
            // Falls back to the foreground activity. Later branches that cast or dereference the
            // activity rely on this.
            if (activity == null) {
                activity = BaseActivity.getForegroundActivity();
            }
            switch (netAction) {
                // Group 2 holds web view UI actions. valueOf throws IllegalArgumentException for
                // an unknown name, and the catch below reports it through callbackContext.error.
                case 2:
                    optionUIAction(args, callbackContext, activity, cordovaHolder, UIAction.valueOf(action));
                    break;
                case 1:
                    CpdailyAction cpdailyAction = CpdailyAction.valueOf(action);
                    // mainAppListChange is the only action whose result comes back as this
                    // method's return value instead of through the callback.
                    if (cpdailyAction == CpdailyAction.mainAppListChange) {
                        return getAppList();
                    } else {
                        optionCpdailyAction(args, callbackContext, activity, cpdailyAction);
                    }
                    break;
                case 8:
                    // The field is overwritten on every HTTP call. Its current value is passed
                    // down straight away, so each request replies to the callback it arrived with.
                    httpContext = callbackContext;
                    HttpAction httpAction = HttpAction.valueOf(action);
                    // If args has no object at index 0, params is null and hasInnerAuth throws a
                    // NullPointerException. That is not a JSONException, so it reaches the outer
                    // catch and becomes an error reply.
                    JSONObject params = args.optJSONObject(0);
                    if (hasInnerAuth(params, callbackContext)) {
                        String headersStr = params.optString("headers");
                        // The headers value is a JSON string parsed with fastjson. An empty string
                        // gives a fresh empty map, so later code always gets a non-null map.
                        Map<String, String> headers = TextUtils.isEmpty(headersStr) ? null : JSON.parseObject(headersStr, Map.class);
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        // An "extension" header equal to "1" takes a detour through location
                        // lookup to add a device-info header. The raw header string is passed on
                        // and parsed again later, so the "extension" key is also sent.
                        if (headers.containsKey("extension") && TextUtils.equals(headers.get("extension"), "1")) {
                            getDeviceInfo(activity, httpAction, params, headersStr, httpContext);
                        } else {
                            doHttpAction(httpAction, params, headers, httpContext);
                        }
                    }
                    break;
                case 7:
                    // Group 7 holds share actions. They reuse params and must pass hasSocialAuth
                    // first. Results report status codes 0 for complete, 1 for error and 2 for
                    // cancel through shareCallback.
                    SocialAction socialAction = SocialAction.valueOf(action);
                    params = args.optJSONObject(0);
                    if (hasSocialAuth(params, callbackContext)) {
                        String title = params.optString("title");
                        String content = params.optString("content");
                        String linkUrl = params.optString("linkUrl");
                        String iconUrl = params.optString("iconUrl");

                        if (socialAction == SocialAction.share) {
                            // The callback is copied to a final local so the anonymous listener
                            // can capture it, because callbackContext is reassigned earlier in
                            // this method.
                            final CallbackContext callback = callbackContext;
                            //动态设置回调
                            ShareUtils.shareWithListener(activity, title, linkUrl, content, iconUrl, linkUrl, new PlatformActionListener() {

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    shareCallback(callback, platform, 2);
                                }

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                                    shareCallback(callback, platform, 0);
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {
                                    shareCallback(callback, platform, 1);
                                }
                            });
                        } else if (socialAction == SocialAction.shareAll) {
                            final CallbackContext callback = callbackContext;
                            //动态设置回调
                            FreshCustomRes customRes = new FreshCustomRes(title, iconUrl, linkUrl, content, 4);
                            // shareAll wraps the same four fields in a FreshCustomRes and reports
                            // through the same status codes as share.
                            ShareUtils.shareCustomRes(activity, customRes, new PlatformActionListener() {

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    shareCallback(callback, platform, 2);
                                }

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                                    shareCallback(callback, platform, 0);
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {
                                    shareCallback(callback, platform, 1);
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in unpacking or dispatch ends here. The caller gets an error carrying
            // the exception message when a callback was supplied, and null is returned.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            if (callbackContext != null) {
                callbackContext.error(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Gate for HTTP calls. If needAuth is absent or false, the call passes. If it is true, the
     * client must be the inner one: a missing appKey replies {"errcode":50002}, a non-inner client
     * replies {"errcode":50004}, and otherwise checkIsHasPermission decides. Each rejection is
     * sent as an ERROR result before false is returned.
     */
    private boolean hasInnerAuth(JSONObject jsonObject, CallbackContext callbackContext) {
        try {
            if (jsonObject.has("needAuth") ? jsonObject.optBoolean("needAuth") : false) {
                if (JCpdaily.isInnerClient) {
                    if (!jsonObject.has("appKey")) {
                        JSONObject result = new JSONObject();
                        result.put("errcode", 50002);
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
                        return false;
                    }

                    if (!checkIsHasPermission(jsonObject, callbackContext)) {
                        return false;
                    }
                } else {
                    JSONObject result = new JSONObject();
                    result.put("errcode", 50004);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
                    return false;
                }
            }
        } catch (JSONException ignored) {
            return false;
        }
        return true;
    }

    /**
     * Same gate as hasInnerAuth, but with no inner-client check. Any client with needAuth true
     * needs an appKey that passes checkIsHasPermission.
     */
    private boolean hasSocialAuth(JSONObject jsonObject, CallbackContext callbackContext) {
        try {
            if (jsonObject.has("needAuth") ? jsonObject.optBoolean("needAuth") : false) {
                if (!jsonObject.has("appKey")) {
                    JSONObject result = new JSONObject();
                    result.put("errcode", 50002);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
                    return false;
                }

                if (!checkIsHasPermission(jsonObject, callbackContext)) {
                    return false;
                }
            }
        } catch (JSONException ignored) {
            return false;
        }
        return true;
    }

    private boolean checkIsHasPermission(JSONObject jsonObject, CallbackContext callbackContext) throws JSONException {
        // Depends on the static CameraLauncher.isAuthSucess flag set elsewhere. If it is not set,
        // the reply is {"code":1}. An empty appKey replies {"code":2}. An appKey that differs from
        // CameraLauncher.appKey replies {"code":3}; for example, "k1" against "k2" gives 3. These
        // replies use a "code" key, while the callers' own rejections use "errcode".
        if (CameraLauncher.isAuthSucess) {
            String appKey = jsonObject.optString("appKey");
            if (TextUtils.isEmpty(appKey)) {
                JSONObject errCode = new JSONObject();
                errCode.put("code", 2);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errCode));
                return false;
            } else if (!TextUtils.equals(appKey, CameraLauncher.appKey)) {
                JSONObject errCode = new JSONObject();
                errCode.put("code", 3);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errCode));
                return false;
            }
        } else {
            JSONObject errCode = new JSONObject();
            errCode.put("code", 1);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, errCode));
            return false;
        }
        return true;
    }

    /**
     * Latest HTTP callback. It is only written here; each request uses the value that was passed
     * down with it.
     */
    private CallbackContext httpContext;

    private void doHttpAction(HttpAction httpAction, JSONObject params, Map<String, String> headers, CallbackContext callbackContext) {
        try {
            // Every caller in this class passes a non-null headers map, which the containsKey
            // calls below rely on.
            String url = params.optString("url");
            if (httpAction == HttpAction.sendGetRequest) {
                String paramsStr = params.optString("params");
                Map<String, String> paramsMap = TextUtils.isEmpty(paramsStr) ? null : JSON.parseObject(paramsStr, Map.class);

                // For GET, the charset entry defaults to "utf-8" and is written back into the
                // headers map, so it goes out with the request through OkHTTPHelper.get.
                String Exceptencoding = headers.containsKey("Except-Encoding") ? headers.get("Except-Encoding") : "utf-8";
                headers.put("Except-Encoding", Exceptencoding);
                HttpResult result = new OkHTTPHelper().get(url, headers, paramsMap);
                // fastjson serializes the HttpResult and the text is reparsed into an org.json
                // object, because that is the type CallbackContext.success takes.
                JSONObject result2 = new JSONObject(JSON.toJSONString(result));
                callbackContext.success(result2);
            } else if (httpAction == HttpAction.sendPostRequest) {
                String bodyString = params.optString("bodyString");

                // Content type is looked up under "Content-Type" and then "content-type", and
                // defaults to JSON in UTF-8. For example, headers {"content-type":"text/plain"}
                // give a text/plain body.
                String contentType = headers == null ? null : headers.get("Content-Type");
                if (contentType == null) {
                    contentType = headers == null ? null : headers.get("content-type");
                }
                if (contentType == null) {
                    contentType = "application/json; charset=utf-8";
                }
                String Exceptencoding = headers.containsKey("Except-Encoding") ? headers.get("Except-Encoding") : "utf-8";

                // A fresh client is built from the shared builder for each POST, so it picks up
                // whatever that builder configures.
                OkHttpClient okHttpClient = OkHTTPHelper.getOkHttpBuilder().build();
                //构造请求头
                Headers.Builder builder = new Headers.Builder();
                // Default headers are added first and the caller's headers after them.
                // Headers.Builder.add keeps duplicates, so a caller-supplied User-Agent becomes a
                // second value rather than replacing this one.
                builder.add("tenantId", SPCacheUtil.getString("tenant_id", ""));
                builder.add("User-Agent", NetWorkUtil.getDefaultConfigUserAgent());
                builder.add("CpdailyStandAlone",
                        ModuleCommImpl.getInstance().getBuildPackageType());

                //调用方传入的请求头
                for (String key : headers.keySet()) {
                    builder.add(key, headers.get(key));
                }

                Headers rheaders = builder.build();

                MediaType mediaType = MediaType.parse(contentType);
                RequestBody body = RequestBody.create(mediaType, bodyString);

                Request request = new Request.Builder()
                        .url(url)
                        .headers(rheaders)
                        .post(body).build();
                // execute is OkHttp's blocking call, so the calling thread waits for the full
                // response. appendDeviceInfo runs this on a pool thread for that reason.
                Response response = okHttpClient.newCall(request).execute();
                HttpResult result = new HttpResult();
                result.code = response.code();
                // The whole body is read into memory and decoded with the caller's charset name.
                // An unsupported name throws, and the catch answers with an error.
                result.data = new String(response.body().bytes(), Exceptencoding);
                result.headers = response.headers();
                JSONObject result2 = new JSONObject(JSON.toJSONString(result));
                callbackContext.success(result2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    private void getDeviceInfo(final Activity activity, final HttpAction httpAction, final JSONObject params, final String headerStr, final CallbackContext callbackContext) {
        // Needs a location fix before the request is sent. Coordinates fall back to 0.0/0.0 when
        // both the GPS and network providers are disabled, or when the lookup returns no location.
        if (PermissionHelper.hasLocationPermission()) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps && !network) {
                appendDeviceInfo(httpAction, params, headerStr, callbackContext, 0.0, 0.0);
            } else {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fix already cached in GeolocationImpl.locationBD is reused. Only when
                        // it is null is a new location request started.
                        BDLocation result = GeolocationImpl.locationBD;
                        if (result == null) {
                            LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
                                @Override
                                public void getBDLocation(com.baidu.location.BDLocation location) {
                                    if (location != null) {
                                        appendDeviceInfo(httpAction, params, headerStr, callbackContext, location.getLatitude(), location.getLongitude());
                                    } else {
                                        appendDeviceInfo(httpAction, params, headerStr, callbackContext, 0.0, 0.0);
                                    }
                                }
                            }, false);
                        } else {
                            appendDeviceInfo(httpAction, params, headerStr, callbackContext, result.getLatitude(), result.getLongitude());
                        }
                    }
                });
            }
        } else {
            // Without permission, -1 from checkLocationPermission sends the request with zero
            // coordinates, and 0 runs the same lookup as above without checking providers. Any
            // other value calls nothing here, so no reply is sent from this path.
            int locationError = PermissionHelper.checkLocationPermission(activity);
            if (locationError == -1) {
                appendDeviceInfo(httpAction, params, headerStr, callbackContext, 0.0, 0.0);
            } else if (locationError == 0) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BDLocation result = GeolocationImpl.locationBD;
                        if (result == null) {
                            LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
                                @Override
                                public void getBDLocation(com.baidu.location.BDLocation location) {
                                    if (location != null) {
                                        appendDeviceInfo(httpAction, params, headerStr, callbackContext, location.getLatitude(), location.getLongitude());
                                    } else {
                                        appendDeviceInfo(httpAction, params, headerStr, callbackContext, 0.0, 0.0);
                                    }
                                }
                            }, false);
                        } else {
                            appendDeviceInfo(httpAction, params, headerStr, callbackContext, result.getLatitude(), result.getLongitude());
                        }
                    }
                });
            }
        }
    }

    private void appendDeviceInfo(final HttpAction httpAction, final JSONObject params, final String headerStr, final CallbackContext callbackContext, final double latitude, final double longitude) {
        // The work is handed to the long pool so the blocking doHttpAction stays off the main
        // thread, which is where the location callbacks above arrive.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The header string is parsed again into a new map, so each request gets its own
                // copy before the extra header is added.
                Map<String, String> headerMap = TextUtils.isEmpty(headerStr) ? null : JSON.parseObject(headerStr, Map.class);
                if (headerMap == null) {
                    headerMap = new HashMap<>();
                }
                // SystemUtils.buildDeviceInfo folds the coordinates into one header value, which
                // is then passed with the other headers to doHttpAction.
                headerMap.put("Cpdaily-Extension", SystemUtils.buildDeviceInfo(latitude, longitude));
                doHttpAction(httpAction, params, headerMap, callbackContext);
            }
        });

    }

    private void optionUIAction(JSONArray args, CallbackContext callbackContext, Activity activity,
                                CordovaHolder cordovaHolder, UIAction uiAction) throws JSONException {
        if (uiAction == UIAction.openWebView) {
            JSONObject object = args.optJSONObject(1);
            String url = args.optString(0);
            if (url.startsWith("mamp://")) {
                UrlRouter.jumpByUrl(activity, url);
            } else {
                // The title bar is hidden only when navBarStatus is exactly "hide". A missing or
                // different value keeps it shown.
                boolean hideTitleBar = "hide".equals(object.optString("navBarStatus"));
                BrowsePageActivity.open(object.optString("title"), url,
                        hideTitleBar, object.optString("navBarBgColor"));
            }
        } else if (uiAction == UIAction.toggleNavBar) {
            boolean showNavBar = args.optBoolean(0);
            final boolean show = showNavBar;
            // The cast assumes a CordovaActivity. Any other activity throws ClassCastException,
            // which customMethod reports as an error.
            final CordovaActivity cordovaActivity = (CordovaActivity) activity;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // The visibility change runs only when the page parameter and its title bar
                    // exist; otherwise the call has no effect and sends no reply.
                    if (cordovaActivity.getH5PageParameter() != null
                            && cordovaActivity.getH5PageParameter().titleBar != null) {
                        cordovaActivity.getH5PageParameter().titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else if (uiAction == UIAction.webviewOnResume) {
            // One slot: a later webviewOnResume replaces the earlier callback, and
            // webviewCancelResume clears it so onWebViewResume sends nothing.
            resumeCallback = callbackContext;
        } else if (uiAction == UIAction.webviewCancelResume) {
            resumeCallback = null;
        } else if (uiAction == UIAction.togglePullRefresh) {
            if (cordovaHolder != null) {
                // getBoolean throws a JSONException when index 0 is missing or not a boolean.
                // togglePullUp below instead reads a {"status":bool} object.
                boolean status = args.getBoolean(0);
                cordovaHolder.togglePullRefresh(status, callbackContext);
            }
        } else if (uiAction == UIAction.finishPullRefresh) {
            if (cordovaHolder != null) {
                cordovaHolder.finishPullRefresh();
            }
        } else if (uiAction == UIAction.startPullRefresh) {
            if (cordovaHolder != null) {
                cordovaHolder.startPullRefresh();
            }
        } else if (uiAction == UIAction.togglePullUp) {
            if (cordovaHolder != null) {
                JSONObject result = args.getJSONObject(0);
                cordovaHolder.togglePullUp(result.getBoolean("status"), callbackContext);
            }
        } else if (uiAction == UIAction.finishPullUp) {
            if (cordovaHolder != null) {
                cordovaHolder.finishPullUp();
            }
        }

    }

    /**
     * Resume listener read by onWebViewResume. It holds at most one callback.
     */
    private CallbackContext resumeCallback;

    /**
     * Reports a share outcome as string values. code is "0" for complete, "1" for error or "2" for
     * cancel. chanel is a fixed label chosen by the platform's class, and stays "" for any
     * platform not listed below.
     */
    private void shareCallback(CallbackContext callback, Platform platform, int code) {
        Map<String, String> callbackJson = new HashMap<>();
        callbackJson.put("code", "" + code);
        callbackJson.put("chanel", "");
        if (platform instanceof QQ)
            callbackJson.put("chanel", "QQ");
        if (platform instanceof QZone)
            callbackJson.put("chanel", "QZone");
        if (platform instanceof Wechat)
            callbackJson.put("chanel", "WechatSession");
        if (platform instanceof WechatMoments)
            callbackJson.put("chanel", "Timeline");
        if (platform instanceof SinaWeibo)
            callbackJson.put("chanel", "Weibo");
        // The result is sent as OK even for errors and cancels. JS tells them apart by the code
        // value, and no keepCallback is set.
        callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject(callbackJson)));
    }

    /**
     * Holds the most recent getUserInfo callback; it is reassigned on each request.
     */
    private CallbackContext userinfoContext;

    /**
     * Stored through setActivityResultHook and returned by getActivityResultHook.
     */
    private IActivityResultHook mActivityResultHook;

    private void optionCpdailyAction(final JSONArray args, final CallbackContext callbackContext, final Activity activity, CpdailyAction cpdailyAction) throws JSONException {
        // The branches are tested in order and the first matching action runs. An action with no
        // branch does nothing and sends no reply.
        if (cpdailyAction == CpdailyAction.showLoginView) {
            // Index 0 is not read. Two args supply only the animated flag from index 1, three args
            // also supply the option string from index 2, and any other count calls
            // showLoginView(false).
            if (args.length() == 2) {
                showLoginView(args.optBoolean(1));
            } else if (args.length() == 3) {
                showLoginView(args.optBoolean(1), args.optString(2));
            } else {
                showLoginView(false);
            }
        } else if (cpdailyAction == CpdailyAction.showOrHideTabbar) {
            showOrHideTabbar(args.optBoolean(0), activity);
        } else if (cpdailyAction == CpdailyAction.showSettingView) {
            showSettingView();
        } else if (cpdailyAction == CpdailyAction.getTenantID) {
            callbackContext.success(CacheFactory.loadSpCache("tenant_id", String.class, ""));
        } else if (cpdailyAction == CpdailyAction.getTenantInfo) {
            // An empty cached value answers success with no payload. Otherwise the stored text is
            // parsed, and invalid JSON throws into customMethod's catch.
            String tenantInfo = CacheFactory.loadSpCache("tenant_info", String.class, "");
            if (TextUtils.isEmpty(tenantInfo)) {
                callbackContext.success();
            } else {
                callbackContext.success(new JSONObject(tenantInfo));
            }
        } else if (cpdailyAction == CpdailyAction.showMain) {
            // Opens the home page and then finishes the current activity, so it does not stay
            // underneath home.
            PageHelper.openHomePage();
            // 关闭当前页面
            activity.finish();
        } else if (cpdailyAction == CpdailyAction.onMineAppChanged) {
            // Registered under its own callback id. loadJsCallBackFunc later pushes the app list
            // to every entry, so registering must come before that push.
            homeAppCallBackFunc.put(callbackContext.getCallbackId(), callbackContext);
        } else if (cpdailyAction == CpdailyAction.onMainNavTabChanged) {
            homeNavTabFunc = callbackContext;
        } else if (cpdailyAction == IUIViewPlugin.CpdailyAction.onPublishFreshListener) {
            // The key comes from the JS argument at index 0, not from the callback id. Reusing a
            // key replaces the earlier callback, and the map is created on first use.
            String mCallbackId = args.optString(0);
            if (mPublishFreshCallback == null) {
                mPublishFreshCallback = new HashMap<>();
            }
            mPublishFreshCallback.put(mCallbackId, callbackContext);
        } else if (cpdailyAction == CpdailyAction.postNotification) {
            String name = args.optString(0);
            String params = args.optString(1);
            // 通过广播转发
            Intent intent = new Intent("com.solrifen.cpdaily.mainactivity.topnav");
            intent.putExtra("isShow", false);
            intent.putExtra("name", name);
            intent.putExtra("params", params);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (cpdailyAction == CpdailyAction.startIMChat) {
            final String userId = args.optString(0);
            final String userName = args.optString(1);
            // The chat page opens from the runnable handed to runInMainThread.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    BaiChuanIMHelper.openP2pChattingPage(userId, userName);
                }
            });
        } else if (cpdailyAction == CpdailyAction.zhugeioTrack) {
            // The event name and the raw string at index 1 go to the ZhuGeIoHelper tracker. Only
            // for this one event name is index 1 also read as an object to feed UmengHelper.
            String eventName = args.optString(0);
            // 诸葛IO
            ZhuGeIoHelper.trackJS(eventName, args.optString(1));
            //友盟
            JSONObject json = args.optJSONObject(1);
            // If index 1 is not a JSON object, json is null and the optString call throws. By then
            // the ZhuGeIoHelper event has already been sent.
            if ("点击进入应用".equals(eventName)) {
                UmengHelper.trackNative("enterApp", json.optString("触发页面"), json.optString("应用ID"), json.optString("应用名称"));
            }
        } else if (cpdailyAction == CpdailyAction.trackEvent) {
            //神策埋点
            ShenCeHelper.trackJS(args.optString(0), args.optString(1));
        } else if (cpdailyAction == CpdailyAction.openApp) {
            // Index 0 is a JSON string deserialized into AppService, then opened with a fixed
            // source label and its own openUrl.
            AppService appService = JSON.parseObject(args.optString(0), AppService.class);
            ApplicationOpenHelper.openAppWithMultiPath(appService, "H5应用栏", appService.openUrl);
        } else if (cpdailyAction == CpdailyAction.toggleFocus) {
            // focus true maps to "DO", and false or a missing focus maps to "UNDO".
            JSONObject object = args.optJSONObject(0);
            String userId = object.optString("userId");
            boolean focus = object.optBoolean("focus");
            String type = focus ? "DO" : "UNDO";
            toggleFocus(callbackContext, userId, type);
        } else if (cpdailyAction == CpdailyAction.getUserInfo) {
            userinfoContext = callbackContext;
            // Logged in: the stored login user string is parsed and returned. Not logged in: the
            // cast picks the String overload of success with a null payload.
            if (CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                JSONObject userJson = new JSONObject(SystemManager.getInstance().getLoginUserInfoStr());
                userinfoContext.success(userJson);
            } else {
                userinfoContext.success((String) null);
            }
        } else if (cpdailyAction == CpdailyAction.getUserBasicInfos) {
            // A missing array sends no reply. Otherwise the ids are wrapped in OpenIdS and
            // serialized with fastjson as the request body for getUserBasicInfos.
            JSONArray schoolCodeArr = args.optJSONArray(0);
            if (schoolCodeArr != null) {
                List<String> schoolCodes = new ArrayList<>();
                for (int index = 0; index < schoolCodeArr.length(); index++) {
                    schoolCodes.add(schoolCodeArr.optString(index));
                }
                OpenIdS openIdS = new OpenIdS();
                openIdS.openIds = schoolCodes;
                String schoolCodeJson = JSON.toJSONString(openIdS);
                if (!TextUtils.isEmpty(schoolCodeJson)) {
                    getUserBasicInfos(callbackContext, schoolCodeJson);
                }
            }
        } else if (cpdailyAction == CpdailyAction.openHomePage) {
            // openHomePage and openPersonalHome share the same handler.
            openPersonalHome(activity, args);
        } else if (cpdailyAction == CpdailyAction.openUsersPage) {
            openUsersPage(args.optString(0));
        } else if (cpdailyAction == CpdailyAction.clickHomeTab) {
            switchHomeTopTab(args.optString(0), activity);
        } else if (cpdailyAction == CpdailyAction.openFullWebView) {
            // Same routing as the openWebView UI action, but with true as the final argument to
            // BrowsePageActivity.open.
            JSONObject object = args.optJSONObject(1);
            String url = args.optString(0);
            if (url.startsWith("mamp://")) {
                UrlRouter.jumpByUrl(activity, url);
            } else {
                boolean hideTitleBar = "hide".equals(object.optString("navBarStatus"));
                BrowsePageActivity.open(object.optString("title"), url,
                        hideTitleBar, object.optString("navBarBgColor"), true);
            }
        } else if (cpdailyAction == CpdailyAction.toggleNavTransparent) {
            // Despite the local name, true means transparent: the bar loses its background, the
            // title and right button are hidden, and the back icon turns white. false restores the
            // page background, both views and the normal back icon.
            boolean showNavBar = args.optBoolean(0);
            final boolean transparent = showNavBar;
            final CordovaActivity cordovaActivity = (CordovaActivity) activity;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only titleBar and titleView are null-checked; backButton and rightButton are
                    // used directly.
                    if (cordovaActivity.getH5PageParameter() != null
                            && cordovaActivity.getH5PageParameter().titleBar != null
                            && cordovaActivity.getH5PageParameter().titleView != null) {
                        if (transparent) {
                            cordovaActivity.getH5PageParameter().titleBar.setBackgroundResource(R.color.transparent);
                            cordovaActivity.getH5PageParameter().titleView.setVisibility(View.GONE);
                            cordovaActivity.getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_icon_white);
                            cordovaActivity.getH5PageParameter().rightButton.setVisibility(View.GONE);
                        } else {
                            cordovaActivity.getH5PageParameter().titleBar.setBackgroundResource(R.color.page_bg);
                            cordovaActivity.getH5PageParameter().titleView.setVisibility(View.VISIBLE);
                            cordovaActivity.getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_icon);
                            cordovaActivity.getH5PageParameter().rightButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else if (cpdailyAction == CpdailyAction.openCommentView) {
            // getString throws a JSONException when either the url or the id is missing, and
            // customMethod turns that into an error.
            final String url = args.getString(0);
            final String id = args.getString(1);
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.openConsultDetailById(activity, url, id);
                }
            });
        } else if (cpdailyAction == CpdailyAction.getImagesInfo) {
            // These three helpers run on the thread that invoked customMethod. parseInfoFromHTML
            // and getImageWH block that thread on network and image loading.
            getImagesInfo(callbackContext, args.optJSONArray(0));
        } else if (cpdailyAction == CpdailyAction.formatImageToBase64) {
            formatImageToBase64(callbackContext, args.optString(0));
        } else if (cpdailyAction == CpdailyAction.parseInfoFromHTML) {
            parseInfoFromHTML(callbackContext, args.optString(0));
        } else if (cpdailyAction == CpdailyAction.publishFresh) {
            publishFresh(args, callbackContext);
        } else if (cpdailyAction == CpdailyAction.checkPublishFresh) {
            checkPublishFresh(callbackContext);
        } else if (cpdailyAction == CpdailyAction.postNotification) {
            postNotification(args);
        } else if (cpdailyAction == CpdailyAction.showUserGuide) {
            showUserGuide(args, activity);
        } else if (cpdailyAction == CpdailyAction.getCircleList) {
            getCircleList(callbackContext);
        } else if (cpdailyAction == CpdailyAction.showOrgSelector) {
            chooseSchool(activity, callbackContext);
        } else if (cpdailyAction == CpdailyAction.startComment) {
            startComment(activity, args, callbackContext);
        } else if (cpdailyAction == CpdailyAction.openPhotoWall) {
            openPhotoWall(activity, args, callbackContext);
        } else if (cpdailyAction == CpdailyAction.retryFreshSend) {
            // Task ids come from publishFresh or checkPublishFresh. An empty id is ignored, and
            // neither retry nor cancel sends a reply.
            String taskId = args.optString(0);
            if (!TextUtils.isEmpty(taskId)) {
                PublishFreshManager.getInstance().retrySpecifiedFreshTask(taskId);
            }
        } else if (cpdailyAction == CpdailyAction.cancelFreshSend) {
            String taskId = args.optString(0);
            if (!TextUtils.isEmpty(taskId)) {
                PublishFreshManager.getInstance().cancelSpecifiedFreshTask(taskId);
            }
        } else if (cpdailyAction == CpdailyAction.openPersonalHome) {
            openPersonalHome(activity, args);
        } else if (cpdailyAction == CpdailyAction.wxPay) {
            JSONObject obj = args.optJSONObject(0);
            // Without an order object or an appid, the method returns with no reply. The pay
            // result is not reported through this callback either.
            if (obj == null || TextUtils.isEmpty(obj.optString("appid"))) {
                return;
            }
            // The API is created and registered with the appid from the order before the request
            // is sent.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, obj.optString("appid"));
            wxApi.registerApp(obj.optString("appid"));

            // Each PayReq field is copied from the order object's lowercase key of the same
            // meaning. A missing key becomes "" through optString.
            PayReq req = new PayReq();
            //应用APPID
            req.appId = obj.optString("appid");
            //商户号
            req.partnerId = obj.optString("partnerid");
            //支付交易会话ID
            req.prepayId = obj.optString("prepayid");
            //随机字符串
            req.nonceStr = obj.optString("noncestr");
            //时间戳字符串
            req.timeStamp = obj.optString("timestamp");
            //扩展字段
            req.packageValue = obj.optString("package");
            //签名
            req.sign = obj.optString("sign");
            wxApi.sendReq(req);
        } else if (cpdailyAction == CpdailyAction.jumpToCicleById) {
            HomeActivity.open(args.optString(0));
        } else if (cpdailyAction == CpdailyAction.openCircleById) {
            // Index 1 tells openCircleHome whether to finish the current activity once the circle
            // page opens.
            openCircleHome(activity, args.optString(0), args.optBoolean(1));
        } else if (cpdailyAction == CpdailyAction.openPublishFreshView) {
            openPublishFreshView(args, activity);
        } else if (cpdailyAction == CpdailyAction.openPersonalHomeWithUserId) {
            if (args != null) {
                String userid = args.optString(0);
                String fromType = args.optString(1);
                // Both the user id and the fromType must be non-empty, or nothing opens.
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(fromType)) {
                    ActivityNavigator.openUserPage(activity, userid, fromType);
                }
            }
        } else if (cpdailyAction == CpdailyAction.openTribeListView) {
            Intent intent = new Intent(activity, TribeActivity.class);
            activity.startActivity(intent);
        } else if (cpdailyAction == CpdailyAction.openFreshDetail) {
            if (args != null) {
                String freshId = args.optString(0);
                if (!TextUtils.isEmpty(freshId)) {
                    ActivityNavigator.openFreshDetail(activity, freshId);
                }
            }
        } else if (cpdailyAction == CpdailyAction.shareToCpdaily) {
            // getJSONObject throws when index 0 is missing or is not an object.
            JSONObject options = args.getJSONObject(0);
            shareToCpdaily(activity, options);
        } else if (cpdailyAction == CpdailyAction.openJobSearch) {
            JSONArray array = args.getJSONArray(0);
            if (array != null) {
                String categoryNames = "";
                String categoryIds = "";

                // Builds parallel comma lists from the category objects. For example,
                // [{"name":"A","id":"1"},{"name":"B","id":"2"}] gives names "A,B" and ids "1,2".
                // getString throws on a missing name or id.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        if (i == 0) {
                            categoryNames += jsonObject.getString("name");
                            categoryIds += jsonObject.getString("id");
                        } else {
                            categoryNames += "," + jsonObject.getString("name");
                            categoryIds += "," + jsonObject.getString("id");
                        }
                    }
                }
                // The search page opens only when both lists are non-empty.
                if (!TextUtils.isEmpty(categoryIds) && !TextUtils.isEmpty(categoryNames)) {
                    activity.startActivity(ContainerActivity.getIntent(activity, JobSearchFragment.class)
                            .putExtra("category_names", categoryNames)
                            .putExtra("category_ids", categoryIds));
                }
            }
        } else if (cpdailyAction == CpdailyAction.collectToCpdaily) {
            JSONObject collectObject = args.getJSONObject(0);
            collectToCpdaily(activity, collectObject, callbackContext);
        } else if (cpdailyAction == CpdailyAction.encrypt) {
            String originalStr = args.optString(0);
            // An empty input is rejected before CryptoUtil is called. An empty result from
            // CryptoUtil is also reported as an error.
            if (TextUtils.isEmpty(originalStr)) {
                callbackContext.error("加密失败");
                return;
            }
            String targetStr = CryptoUtil.encrypt(originalStr, "CHANGE_ME");
            if (TextUtils.isEmpty(targetStr)) {
                callbackContext.error("加密失败");
            } else {
                callbackContext.success(targetStr);
            }
        } else if (cpdailyAction == CpdailyAction.decrypt) {
            String originalStr = args.optString(0);
            if (TextUtils.isEmpty(originalStr)) {
                callbackContext.error("解密失败");
                return;
            }
            // Decryption mirrors encrypt, using the same key string and the same empty-input and
            // empty-result checks.
            String targetStr = CryptoUtil.decrypt(originalStr, "CHANGE_ME");
            if (TextUtils.isEmpty(targetStr)) {
                callbackContext.error("解密失败");
            } else {
                callbackContext.success(targetStr);
            }
        } else if (cpdailyAction == CpdailyAction.saveToPhotoLibrary) {
            String mPicBase64 = args.optString(0);
            Map<String, String> callbackJson = new HashMap<>();
            // An empty input replies {"msg":…,"code":"2"}. Success and failure both go through
            // callbackContext.success; the reply's code is "1" or "2".
            if (TextUtils.isEmpty(mPicBase64)) {
                callbackJson.put("msg", "保存失败");
                callbackJson.put("code", "2");
            } else {
                try {
                    // Base64.decode throws IllegalArgumentException on bad input, and
                    // decodeByteArray returns null for bytes that are not an image, which makes
                    // compress throw. Either case lands in the catch with code "2".
                    byte[] bytes = Base64.decode(mPicBase64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    File sdDir = Environment.getExternalStorageDirectory();
                    File fileDir = new File(sdDir, "/wismcp/download");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // The file name is the current millisecond count plus ".jpg". Two saves within
                    // the same millisecond would share one name.
                    String filePath = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File file = new File(fileDir, filePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    // JPEG at quality 100. The finally block closes the stream even when compress
                    // or flush throws.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // 通知图库更新
                    Intent grallery = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The media scanner broadcast for the file's URI makes the gallery list the
                    // new picture.
                    grallery.setData(Uri.fromFile(file));
                    activity.sendBroadcast(grallery);

                    callbackJson.put("msg", "保存成功");
                    callbackJson.put("code", "1");

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackJson.put("msg", "保存失败");
                    callbackJson.put("code", "2");
                }
            }
            callbackContext.success(new JSONObject(callbackJson));
        } else if (cpdailyAction == CpdailyAction.startASR) {
            // The int at index 0 becomes startASR's isShowDialog argument. optInt gives 0 when it
            // is missing.
            int index = args.optInt(0);
            requestMicrophone(index, activity, callbackContext);

        } else if (cpdailyAction == CpdailyAction.stopASR) {
            // Stop and cancel send no reply of their own; results still arrive through the
            // callback kept by startASR.
            RecordAudioUtil.getInstance().stopRecognition();
        } else if (cpdailyAction == CpdailyAction.cancelASR) {
            RecordAudioUtil.getInstance().cancelRecognition();
        } else if (cpdailyAction == CpdailyAction.chooseHomeTown) {
            ((BaseActivity) activity).setCallActivityResult(new CallActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The hook does not check the request code, so any activity result with
                    // RESULT_OK that reaches it answers with the city_id extra. Other results send
                    // nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        String cityId = data.getStringExtra("city_id");
                        callbackContext.success(cityId);
                    }
                }
            });
            // The hook must be set on the BaseActivity before this launch so the picker's result
            // reaches it.
            activity.startActivityForResult(ContainerActivity.getIntent(activity, CityPickerFragment.class), 20007);
        } else if (cpdailyAction == CpdailyAction.seeAllTribeMember) {
            // optLong gives 0 when index 0 is missing, and that 0 is still passed as tribe_id.
            long tribeId = args.optLong(0);
            Intent intent = ContainerActivity.getIntent(activity, SeeAllTribeMemberFragment.class);
            intent.putExtra("tribe_id", tribeId);
            activity.startActivity(intent);
        } else if (cpdailyAction == CpdailyAction.startTribeIMChat) {
            //根据群id进入群聊页面
            long tribeId = args.optLong(0);
            BaiChuanIMHelper.openTribeChattingPage(tribeId);
        } else if (cpdailyAction == CpdailyAction.sendTribeMessage) {
            //发群消息
            JSONObject customObject = args.optJSONObject(0);
            // customObject is null when index 0 is not an object, which makes this line throw into
            // customMethod's catch.
            final long tribeId = customObject.optLong("tribeId");
            final String msg = customObject.optString("msg");
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    BaiChuanIMHelper.sendPlainTextTribe(tribeId, msg, null);
                }
            });
        }
    }

    private void requestMicrophone(final int isShowDialog,
                                   final Context context, final CallbackContext callbackContext) {
        // The denied branch answers at once with code "2" and empty content. It uses keepCallback
        // so the same JS callback can still receive later results.
        PermissionHelper.requestPermissions(
                new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        startASR(isShowDialog, context, callbackContext);
                    }
                },
                new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied() {
                        Map<String, String> devInfo = new HashMap<>();
                        devInfo.put("content", "");
                        devInfo.put("code", "2");
                        PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(devInfo));
                        result.setKeepCallback(true);
                        callbackContext.sendPluginResult(result);
                    }
                }, true, "麦克风", new String[]{android.Manifest.permission_group.MICROPHONE});
    }

    private void startASR(final int isShowDialog, Context context, final CallbackContext callbackContext) {
        // Codes in the reply: "0" carries recognized text, "1" means a recognition error, and "2"
        // comes from the permission denial above. keepCallback lets several results stream to one
        // callback.
        RecordAudioUtil.getInstance().startRecognition(new RecordAudioUtil.OnGetTextListener() {
            @Override
            public void getText(String str) {
                Map<String, String> devInfo = new HashMap<>();
                devInfo.put("content", str);
                devInfo.put("code", "0");
                PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(devInfo));
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
            }

            @Override
            public void recognizeError() {
                Map<String, String> devInfo = new HashMap<>();
                devInfo.put("content", "");
                devInfo.put("code", "1");
                PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(devInfo));
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
            }
        }, isShowDialog);
    }

    private void collectToCpdaily(Context activity, JSONObject collectObject, CallbackContext callbackContext) {
        try {
            if (collectObject != null) {
                // All five fields are required. getString throws on any missing key, and the catch
                // below answers with an error.
                String title = collectObject.getString("title");
                String coverUrl = collectObject.getString("coverUrl");
                String linkUrl = collectObject.getString("linkUrl");
                String portraitUrl = collectObject.getString("portraitUrl");
                String displayName = collectObject.getString("displayName");
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("title", title);
                paramMap.put("coverUrl", coverUrl);
                paramMap.put("linkUrl", linkUrl);
                paramMap.put("portraitUrl", portraitUrl);
                paramMap.put("displayName", displayName);

                UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
                // Sent through ApiManager.requestWrapped. The reply comes from whichever
                // subscriber callback runs.
                ApiManager.getInstance().requestWrapped(userApi.collectLink(paramMap), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object object) {
                        try {
                            if (callbackContext != null) {
                                // The response object's toString is parsed as JSON. A parse
                                // failure is swallowed and no reply is sent.
                                callbackContext.success(new JSONObject(object.toString()));
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callbackContext != null) {
                            // A request failure still answers through success, with a failure
                            // message string rather than an error.
                            callbackContext.success("收藏失败");
                        }
                    }
                });
            }
        } catch (JSONException e) {
            if (callbackContext != null) {
                callbackContext.error(e.getMessage());
            }
        }
    }


    private void shareToCpdaily(Context activity, JSONObject options) {
        try {
            if (options != null) {
                // All five keys are required; a missing one silently skips the whole share. type 0
                // opens the custom-resource publish page, type 1 opens publish with url and input,
                // and any other type does nothing.
                int type = options.getInt("type");
                String input = options.getString("input");
                String title = options.getString("title");
                String img = options.getString("img");
                String url = options.getString("url");
                if (type == 0) {
                    FreshCustomRes customRes = new FreshCustomRes();
                    customRes.input = input;
                    customRes.title = title;
                    customRes.img = img;
                    customRes.linkUrl = url;
                    ActivityNavigator.openPublishConsult(activity, customRes);
                } else if (type == 1) {
                    ActivityNavigator.openPublish(activity, url, input);
                }
            }
        } catch (JSONException e) {
        }
    }

    private void openCircleHome(Activity activity, String circleId, boolean isFinishPublish) {
        BizProtocol bizProtocol = new BizProtocol();
        // The circle is fetched by id and returned directly, so this call waits for the result. No
        // circle means nothing opens and the current activity stays.
        Circle circle = bizProtocol.getCicleById(circleId);
        if (circle != null) {
            ActivityNavigator.openCircleHome(activity, circle);
            if (isFinishPublish) {
                activity.finish();
            }
        }
    }

    private void openPersonalHome(Activity activity, JSONArray args) {
        if (args != null) {
            // Index 0 is the open id whose entry is read from the response. Every argument,
            // including index 0, goes into the requested list.
            String openId = args.optString(0);
            List<String> schoolCodes = new ArrayList<>();
            for (int index = 0; index < args.length(); index++) {
                schoolCodes.add(args.optString(index));
            }
            OpenIdS openIdS = new OpenIdS();
            openIdS.openIds = schoolCodes;
            String schoolCodeJson = JSON.toJSONString(openIdS);
            // The response is an object keyed by open id. For example, args ["o1"] with response
            // {"o1":{"id":"u9"}} opens the home page of "u9".
            String jsonStr = new CpdailyProtocol().getUserBasicInfos(schoolCodeJson);

            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject obj = jsonObject.optJSONObject(openId);
                    // A missing entry or an invalid response opens nothing, and there is no reply
                    // here in any case.
                    if (obj != null) {
                        final String userId = obj.optString("id");
                        final Activity activityTip = activity;
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ActivityNavigator.openHomePage(activityTip, userId);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openPhotoWall(final Activity activity, JSONArray args,
                               final CallbackContext callbackContext) {
        // The hook is set and the activity started on the activity's UI thread, with the hook set
        // first so the result is caught.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).setCallActivityResult(new CallActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Answers only for RESULT_OK with request code 10000, matching the launch
                        // below. Other results send nothing.
                        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
                            String modifyUrl = data.getStringExtra("modify_url");
                            callbackContext.success(modifyUrl);
                        }
                    }
                });
                Intent intent = new Intent(activity, BackGroundWallActivity.class);
                if (args != null) {
                    JSONArray arrays = args.optJSONArray(0);
                    // The current picture URLs at index 0 are passed as the "current_url" string
                    // list only when the array is non-empty.
                    if (arrays != null && arrays.length() > 0) {
                        ArrayList<String> pics = new ArrayList<>();
                        for (int index = 0; index < arrays.length(); index++) {
                            pics.add(arrays.optString(index));
                        }
                        intent.putStringArrayListExtra("current_url", pics);
                    }
                }
                activity.startActivityForResult(intent, 10000);
            }
        });
    }

    // 根据环境判断获取最新的圈子数据 1.没有新圈子 2.支持学生新类型圈子 3.支持老师新类型圈子 4.支持学生老师新类型圈子
    private void getCircleList(final CallbackContext callbackContext) {
        // key stays "" when clientType is empty or is neither known type, or when the flag holds
        // an unknown value. In that case getString("") finds nothing and the reply is an empty
        // array.
        String key = "";
        String clientType = AppConfigHelper.getConfig(UIUtils.getContext(), "clientType");
        String enable_new_type = CacheFactory.loadSpCache("enable_new_type", String.class, "");
        if (!TextUtils.isEmpty(clientType)) {
            // Students use newCircles for STUDENT_ENABLE and ALL_ENABLE, teachers for
            // TEACHER_ENABLE and ALL_ENABLE, and both use circles otherwise. For example, a
            // teacher with STUDENT_ENABLE gets "circles".
            if ("cpdaily_student".equals(clientType)) {
                // 学生应用
                if ("DISABLE".equals(enable_new_type)) {
                    // 没有新圈子
                    key = "circles";
                } else if ("STUDENT_ENABLE".equals(enable_new_type)) {
                    // 学生支持新圈子
                    key = "newCircles";
                } else if ("TEACHER_ENABLE".equals(enable_new_type)) {
                    // 老师支持新圈子
                    key = "circles";
                } else if ("ALL_ENABLE".equals(enable_new_type)) {
                    // 学生老师都支持新圈子
                    key = "newCircles";
                }
            } else if ("cpdaily_teacher".equals(clientType)) {
                // 老师
                if ("DISABLE".equals(enable_new_type)) {
                    // 没有新圈子
                    key = "circles";
                } else if ("STUDENT_ENABLE".equals(enable_new_type)) {
                    // 学生支持新圈子
                    key = "circles";
                } else if ("TEACHER_ENABLE".equals(enable_new_type)) {
                    // 老师支持新圈子
                    key = "newCircles";
                } else if ("ALL_ENABLE".equals(enable_new_type)) {
                    // 学生老师都支持新圈子
                    key = "newCircles";
                }
            }
        }
        BizProtocol bizProtocol = new BizProtocol();
        // The request made with true is tried first, and the one with false is used only when it
        // returns an empty string.
        String result = bizProtocol.getHomeCircleList(true);
        if (TextUtils.isEmpty(result)) {
            result = bizProtocol.getHomeCircleList(false);
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
        try {
            // A missing or empty value under the chosen key gives an empty array; otherwise the
            // stored JSON array text is parsed.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                    TextUtils.isEmpty(jsonObject.getString(key)) ? new JSONArray() : new JSONArray(jsonObject.getString(key))));
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }

    private void showUserGuide(final JSONArray args,
                               final Activity activity) {
        // The tip view is shown by an IMainView host or by BrowsePageActivity; any other activity
        // gets nothing.
        if (activity != null && activity instanceof IMainView) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ((IMainView) activity).showNextKnownTipView(args);
                }
            });
        } else if (activity instanceof BrowsePageActivity) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowsePageActivity) activity).showNextKnownTipView(args);
                }
            });
        }
    }

    private void postNotification(JSONArray jsonArray) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(UIUtils.getContext());
        Intent intent = new Intent("com.belnevia.wised.js.broadcast");
        intent.putExtra("js_post_notification_type", jsonArray.optString(0));
        intent.putExtra("JS_POST_NOTIFICATION_PARAM", jsonArray.optString(0));
        localBroadcastManager.sendBroadcast(intent);
    }

    private void checkPublishFresh(CallbackContext callbackContext) {
        // Lists the publish tasks that PublishFreshManager still holds, so JS can show their state
        // or offer retry and cancel.
        List<FreshItem> freshTaskList = PublishFreshManager.getInstance().checkPublishFresh();
        JSONArray task = new JSONArray();
        if (!ListUtils.isEmpty(freshTaskList)) {
            try {
                for (FreshItem freshItem : freshTaskList) {
                    JSONObject taskJson = new JSONObject();
                    taskJson.put("content", freshItem.content);
                    // Empty image URLs are written as "" instead of null. customRes contributes
                    // only img, linkUrl and title when present.
                    taskJson.put("imgUrls", TextUtils.isEmpty(freshItem.imgUrls) ? "" : freshItem.imgUrls);
                    taskJson.put("taskId", freshItem.taskId);
                    taskJson.put("circleId", freshItem.circleId);
                    taskJson.put("type", freshItem.getType());
                    if (freshItem.customRes != null) {
                        JSONObject customResJson = new JSONObject();
                        customResJson.put("img", freshItem.customRes.img);
                        customResJson.put("linkUrl", freshItem.customRes.linkUrl);
                        customResJson.put("title", freshItem.customRes.title);
                        taskJson.put("customRes", customResJson);
                    }
                    task.put(taskJson);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        }
        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("checkPublishFresh:" + task.toString());
        }
        // The reply is always a JSON array, empty when no task is pending.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, task));
    }

    // 发布新鲜事需要的信息全部加入到jsonobject中 1.圈子id 2.评论内容 3.图片url用逗号分割
    private void publishFresh(JSONArray args, CallbackContext callbackContext) {

        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("异步发布新鲜事触发：args" + ((args == null) ? "" : args.toString()));
        }
        try {
            // Index 0 holds the FreshItem as JSON text. An empty string answers with an error.
            String fresh = args.optString(0);
            if (!TextUtils.isEmpty(fresh)) {
                FreshItem freshItem = JSON.parseObject(fresh, FreshItem.class);
                if (freshItem != null) {
                    Circle circle = new Circle();
                    circle.id = freshItem.circleId;
                    circle.name = freshItem.circleName;
                    List<String> urlList = new ArrayList<>(2);
                    // Comma-separated URLs become a JSON array string. For example, "a.jpg,b.jpg"
                    // becomes ["a.jpg","b.jpg"], and no URLs give "".
                    if (!TextUtils.isEmpty(freshItem.imgUrls)) {
                        String[] paths = freshItem.imgUrls.split(",");
                        for (String path : paths) {
                            urlList.add(path);
                        }
                    }
                    String taskId = PublishFreshManager.getInstance().publishFreshByWeb(freshItem.content, JSON.toJSONString(circle), urlList.size() == 0 ? "" : JSON.toJSONString(urlList), JSON.toJSONString(freshItem.customRes));
                    // An empty task id means the task was not queued and gets an error reply. On
                    // success the reply goes out first, then a local broadcast carries the
                    // original JSON and the task id.
                    if (!TextUtils.isEmpty(taskId)) {
                        callbackContext.success(taskId);
                        Intent intent = new Intent("action.refresh.classmate.circle");
                        intent.putExtra("fresh_data", fresh);
                        intent.putExtra("task_id", taskId);
                        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                    } else {
                        callbackContext.error("添加发布任务失败");
                    }
                }
            } else {
                callbackContext.error("添加发布任务失败");
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            callbackContext.error("添加发布任务失败");
        }

    }

    @Override
    public void loadJsCallBackFunc() {
        // The app list is built on the long pool. Each registered listener gets the same
        // PluginResult with keepCallback set. An empty list string sends nothing, and a parse
        // failure is logged.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String appStr = getAppList();
                try {
                    if (!TextUtils.isEmpty(appStr) && homeAppCallBackFunc != null) {
                        JSONArray jsonArray = new JSONArray(appStr);
                        PluginResult result = new PluginResult(PluginResult.Status.OK, jsonArray);
                        result.setKeepCallback(true);
                        for (CallbackContext callbackContext : homeAppCallBackFunc.values()) {
                            callbackContext.sendPluginResult(result);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void loadJsNavTabFunc(String cicleId) {
        // Sends the circle id string to the single nav-tab listener. Nothing happens before one
        // has registered.
        if (homeNavTabFunc != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, cicleId);
            result.setKeepCallback(true);
            homeNavTabFunc.sendPluginResult(result);
        }
    }

    @Override
    public boolean isNet() {
        // Delegates to BasisApplication.isNet.
        return BasisApplication.isNet();
    }

    @Override
    public IActivityResultHook getActivityResultHook() {
        return mActivityResultHook;
    }

    @Override
    public void setActivityResultHook(IActivityResultHook hook) {
        mActivityResultHook = hook;
    }

    private String getAppList() {
        // A logged-in user gets their stored apps, or the recommended apps when that list is empty
        // or "[]". A guest gets the guest list. Each protocol call returns its string directly.
        String result = "";
        boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
        AppProtocol appProtocol = new AppProtocol();
        if (isLogin) {
            String userStoreString = appProtocol.getUserStoreApplicationsReturnStr();
            if (TextUtils.isEmpty(userStoreString) || "[]".equals(userStoreString)) {
                userStoreString = appProtocol.getRecommendApplicationsReturnStr();
            }
            result = userStoreString;
        } else {
            String guestString = appProtocol.getGuestApplicationsReturnStr();
            result = guestString;
        }
        // Any empty or null result becomes "", so callers can test with TextUtils.isEmpty.
        if (!StringUtils.isNotEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public void onWebViewResume() {
        // Nothing is sent when no resume callback is registered, or after webviewCancelResume
        // cleared it.
        if (resumeCallback != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
            pluginResult.setKeepCallback(true);
            resumeCallback.sendPluginResult(pluginResult);
        }
    }

    public void chooseSchool(Activity activity, final CallbackContext callbackContext) {
        final Activity activityTip = activity;
        // Same hook-then-launch order as openPhotoWall, using request code 520.
        activityTip.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activityTip).setCallActivityResult(new CallActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        JSONObject schoolJson = null;
                        if (resultCode == Activity.RESULT_OK
                                && requestCode == 520) {
                            JSONObject tempJson = null;
                            try {
                                tempJson = new JSONObject();
                                // collegeCode defaults to 0 when the extra is missing. A missing
                                // or empty school name leaves schoolJson null, so no reply is
                                // sent.
                                int collegeCode = data.getIntExtra("select_school_code", 0);
                                String collegeName = data.getStringExtra("select_school_name");
                                if (!TextUtils.isEmpty(collegeName)) {
                                    tempJson.put("collegeCode", collegeCode);
                                    tempJson.put("name", collegeName);
                                    schoolJson = tempJson;
                                }
                            } catch (JSONException e) {
                                if (LogUtil.DEBUG_MODE) {
                                    LogUtil.i(e.getMessage(), e);
                                }
                                // If building the object throws, whatever tempJson holds is still
                                // sent.
                                schoolJson = tempJson;
                            }
                        }
                        if (schoolJson != null) {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, schoolJson);
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    }
                });
                Intent intent = new Intent(activityTip, ChooseCityActivity.class);
                activityTip.startActivityForResult(intent, 520);
            }
        });
    }

    public void startComment(final Activity activity, JSONArray args, final CallbackContext callbackContext) {
        // Only a CordovaActivity can show the comment input. Any other activity gets no reply.
        if (activity instanceof CordovaActivity) {
            try {
                final CordovaActivity cordovaActivity = (CordovaActivity) activity;
                JSONObject obj = args.getJSONObject(0);
                // isCommentReply defaults to false. The callback is handed to showInput, so the
                // input view is what reports back to JS.
                final boolean isCommentReply = obj.optBoolean("isCommentReply", false);
                final String hint = obj.optString("placeHolder");
                final String id = obj.optString("id");
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaActivity.showInput(isCommentReply, hint, id, callbackContext);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Publish listeners keyed by the JS-supplied id. The map stays null until the first
     * onPublishFreshListener registration.
     */
    private Map<String, CallbackContext> mPublishFreshCallback;

    @Override
    public void onPublishFreshListener(JSONObject jsonObject) {
        // Pushes the same publish event to every listener with keepCallback set. In debug mode a
        // toast is shown for each callback.
        if (mPublishFreshCallback != null) {
            for (CallbackContext callbackContext : mPublishFreshCallback.values()) {
                if (LogUtil.DEBUG_MODE) {
                    UIUtils.showToastSafe("onPublishFreshListener");
                }
                PluginResult rs = new PluginResult(PluginResult.Status.OK, jsonObject);
                rs.setKeepCallback(true);
                callbackContext.sendPluginResult(rs);
            }
        }
    }

    private void openPublishFreshView(JSONArray args, Context activity) {
        if (args != null) {
            String url = args.optString(0);
            // An empty URL opens nothing, and the link page is opened with an empty second
            // argument.
            if (!TextUtils.isEmpty(url)) {
                ActivityNavigator.openPublishWithLink(activity, url, "");
            }
        }
    }


}
