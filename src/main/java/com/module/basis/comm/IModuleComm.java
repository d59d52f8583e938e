/*
 * Declares, without implementing, the services shared modules call on: file and script paths,
 * compression, cached and loaded data, network requests, downloads and uploads, JSON conversion,
 * image loading, dialogs, login, sharing, photo picking and cropping, a thread runner, build and
 * tenant settings, user profile fields and event tracking. Nothing here fixes threading, blocking
 * or null handling; those come entirely from the installed implementation.
 */
package com.module.basis.comm;

import android.app.Activity;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.widget.ImageView;

import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.comm.publicclazz.SourceRequestResult;
import com.module.basis.comm.publicclazz.UploadFileParameter;

import java.util.List;
import java.util.Map;

/**
 * 应用提供给基础模块和各插件的能力，由应用启动时通过 ModuleCommImpl.setIModuleComm 注入
 */
public interface IModuleComm {

    void onMessageTip();

    void uploadJSConsoleToBugly(ConsoleMessage consoleMessage);

    String urlConverteToLocalPath(String url);

    String getAppDataPath();

    String getFileJsPath();

    String getFileJsAppPath();

    String compressImage(String url);

    /**
     * Returns a plain Object for a class path string, so callers must cast the result themselves.
     */
    Object loadObject(String classPath);

    void postCatchedException(Throwable throwable);

    <T> T loadSpCache(String key, Class<T> clazz, T defaultValue);

    <T> void refreshSpCache(String key, Class<T> clazz, Object value);

    <T> T loadObjectData(Map<String, String> parameter, Class<T> cls, int requestId);

    <T> List<T> loadArrayData(Map<String, String> parameter, Class<T> cls, int requestId);

    /**
     * Caching, placeholder and headers are chosen per call; the outcome comes back wrapped in
     * SourceRequestResult.
     */
    SourceRequestResult loadUrlResouce(String url, boolean defaultImage, boolean usedDiskCache,
                                       Map<String, String> requestHeaders);

    /**
     * @return [0] 为返回内容
     */
    Object[] requestNetwork(String method, String url, Map<String, String> headers,
                            Map<String, String> paramers);

    /**
     * Success and failure go to separate callbacks, a DownloadSuccess and a plain Runnable, with
     * nothing passed to the error one.
     */
    void download(String url, String localFilePath, DownloadSuccess success, Runnable error);

    void upload(UploadFileParameter fileParameter);

    <T> T parseObject(String resultStr, Class<T> clazz);

    <T> List<T> parseArray(String resultStr, Class<T> clazz);

    String convertJson(Object data);

    Map<String, String> parseMap(String resultStr);

    /**
     * Separate flags choose network versus local source, compression and disk caching, with the
     * target width and height given in the same call.
     */
    void loadImage(String url, ImageView imageView, boolean isFromNet, boolean openCompression,
                   boolean usedDiskCache, int targetWidth, int targetHeight);

    void i(String msg);

    Context getContext();

    void closeCrrentDialog();

    void showProgressDialog(Activity activity, String message, boolean lockScreen,
                            Runnable onCancelAction);

    /**
     * Each button has its own enable flag, action and label, so either button can be left out.
     */
    void showDialog(int resId, String title, String message, boolean enableOk, Runnable okAction,
                    String okButtonText, boolean enableCancle, Runnable cancleAction,
                    String cancleButtonText, boolean lock);

    void openLoginPage(boolean needLogout, boolean openLoginPage);

    void openShareMenu(IShareData shareData);

    void checkShareLaterAction();

    /**
     * Takes the calling activity and a requestCode, the usual pairing for a result returned to
     * that activity's onActivityResult; cropImage follows the same pattern.
     */
    void openPhoto(Activity currentActivity, boolean multiMode, boolean showCamera, int maxCount,
                   int requestCode);

    void cropImage(Activity currentActivity, int requestCode, String imagePath, int outputWidth,
                   int outputHeight);

    void jump2FeedBAck(Activity mActivity);

    void runThread(Runnable runnable);

    boolean isDebug();

    String getPageDomain();

    String getClientType();

    String getAppName();

    String getBuildPackageType();

    boolean isPackageAlone();

    String getTenantId();

    String getTenantName();

    String getStudentNo();

    String getMobileNo();

    String getUserId();

    String getUserName();

    String getUserAliasThenName();

    String getUserEmail();

    String getAvatar();

    /**
     * The parameter is typed Object, so its accepted shapes are set by the implementation.
     */
    void trackEvent(String eventName, Object parameter);

    void viewShortViedeo(Activity context, String shortVideoInfo);

    boolean isNeedThirdPartyLogin();

    boolean isNet();
}
