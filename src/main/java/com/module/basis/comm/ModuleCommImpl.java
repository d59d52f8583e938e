/*
 * A process-wide singleton that implements IModuleComm only by forwarding each call to another
 * IModuleComm held in a static field. The arguments pass through unchanged. Code in the basis
 * module calls getInstance() and works with the returned object, while the hosting app supplies
 * the real implementation through setIModuleComm. That delegate is shared static state and must be
 * set before any forwarding method runs; until then the field is null and every call throws
 * NullPointerException. The delegate's return values and exceptions pass straight through, with no
 * caching, conversion or thread switching added here.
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
 * 基础模块访问应用能力的入口：单例，所有调用转交给应用通过 setIModuleComm 注入的 IModuleComm
 */
public class ModuleCommImpl implements IModuleComm {

    /**
     * 旧版 js 接口使用的服务器地址，打开应用时设置
     */
    public static String mOldPublicJsServerUrl;

    /**
     * Created eagerly when the class is initialized, so getInstance needs no locking and always
     * returns this same object.
     */
    private static final ModuleCommImpl sInstance = new ModuleCommImpl();
    /**
     * The one delegate that every forwarding method reads. Because it is static, it is shared by
     * all callers, and it can be set before or after getInstance is first used. Each method reads
     * it once per call, so replacing it affects only calls that start afterwards.
     */
    private static IModuleComm mIModuleComm;

    /**
     * Private, so the eager sInstance stays the only instance.
     */
    private ModuleCommImpl() {
    }

    public static ModuleCommImpl getInstance() {
        return sInstance;
    }

    /**
     * Replaces the delegate without a null check; passing null makes every later forwarded call
     * throw NullPointerException.
     */
    public static void setIModuleComm(IModuleComm moduleComm) {
        mIModuleComm = moduleComm;
    }

    @Override
    public void onMessageTip() {
        mIModuleComm.onMessageTip();
    }

    @Override
    public void uploadJSConsoleToBugly(ConsoleMessage consoleMessage) {
        mIModuleComm.uploadJSConsoleToBugly(consoleMessage);
    }

    @Override
    public String urlConverteToLocalPath(String url) {
        return mIModuleComm.urlConverteToLocalPath(url);
    }

    @Override
    public String getAppDataPath() {
        return mIModuleComm.getAppDataPath();
    }

    @Override
    public String getFileJsPath() {
        return mIModuleComm.getFileJsPath();
    }

    @Override
    public String getFileJsAppPath() {
        return mIModuleComm.getFileJsAppPath();
    }

    @Override
    public String compressImage(String url) {
        return mIModuleComm.compressImage(url);
    }

    @Override
    public Object loadObject(String classPath) {
        return mIModuleComm.loadObject(classPath);
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        mIModuleComm.postCatchedException(throwable);
    }

    /**
     * The generic type is checked only by the delegate. This wrapper passes key, clazz and
     * defaultValue through and returns whatever the delegate yields, which may be null.
     */
    @Override
    public <T> T loadSpCache(String key, Class<T> clazz, T defaultValue) {
        return mIModuleComm.loadSpCache(key, clazz, defaultValue);
    }

    /**
     * value is typed Object rather than T, so the compiler does not check it against clazz; any
     * mismatch surfaces only inside the delegate.
     */
    @Override
    public <T> void refreshSpCache(String key, Class<T> clazz, Object value) {
        mIModuleComm.refreshSpCache(key, clazz, value);
    }

    /**
     * requestId is forwarded untouched; matching it to a result is up to the delegate and the
     * caller.
     */
    @Override
    public <T> T loadObjectData(Map<String, String> parameter, Class<T> cls, int requestId) {
        return mIModuleComm.loadObjectData(parameter, cls, requestId);
    }

    @Override
    public <T> List<T> loadArrayData(Map<String, String> parameter, Class<T> cls, int requestId) {
        return mIModuleComm.loadArrayData(parameter, cls, requestId);
    }

    /**
     * The returned SourceRequestResult carries an InputStream that this method never reads or
     * closes; that is left to whoever receives it.
     */
    @Override
    public SourceRequestResult loadUrlResouce(String url, boolean defaultImage, boolean usedDiskCache, Map<String, String> requestHeaders) {
        return mIModuleComm.loadUrlResouce(url, defaultImage, usedDiskCache, requestHeaders);
    }

    /**
     * The layout of the returned array is decided by the delegate; this method neither checks nor
     * unpacks it.
     */
    @Override
    public Object[] requestNetwork(String method, String url, Map<String, String> headers, Map<String, String> paramers) {
        return mIModuleComm.requestNetwork(method, url, headers, paramers);
    }

    /**
     * Both callbacks are passed through untouched, so they run wherever the delegate invokes them;
     * per DownloadSuccess, that is the downloading thread, and UI work inside them needs its own
     * hop to the main thread.
     */
    @Override
    public void download(String url, String localFilePath, DownloadSuccess success, Runnable error) {
        mIModuleComm.download(url, localFilePath, success, error);
    }

    /**
     * There is no return value; progress and outcome come back only through
     * fileParameter.uploadFileListener.
     */
    @Override
    public void upload(UploadFileParameter fileParameter) {
        mIModuleComm.upload(fileParameter);
    }

    @Override
    public <T> T parseObject(String resultStr, Class<T> clazz) {
        return mIModuleComm.parseObject(resultStr, clazz);
    }

    @Override
    public <T> List<T> parseArray(String resultStr, Class<T> clazz) {
        return mIModuleComm.parseArray(resultStr, clazz);
    }

    @Override
    public String convertJson(Object data) {
        return mIModuleComm.convertJson(data);
    }

    @Override
    public Map<String, String> parseMap(String resultStr) {
        return mIModuleComm.parseMap(resultStr);
    }

    @Override
    public void loadImage(String url, ImageView imageView, boolean isFromNet, boolean openCompression, boolean usedDiskCache, int targetWidth, int targetHeight) {
        mIModuleComm.loadImage(url, imageView, isFromNet, openCompression, usedDiskCache, targetWidth, targetHeight);
    }

    @Override
    public void i(String msg) {
        mIModuleComm.i(msg);
    }

    @Override
    public Context getContext() {
        return mIModuleComm.getContext();
    }

    @Override
    public void closeCrrentDialog() {
        mIModuleComm.closeCrrentDialog();
    }

    @Override
    public void showProgressDialog(Activity activity, String message, boolean lockScreen, Runnable onCancelAction) {
        mIModuleComm.showProgressDialog(activity, message, lockScreen, onCancelAction);
    }

    @Override
    public void showDialog(int resId, String title, String message, boolean enableOk, Runnable okAction, String okButtonText, boolean enableCancle, Runnable cancleAction, String cancleButtonText, boolean lock) {
        mIModuleComm.showDialog(resId, title, message, enableOk, okAction, okButtonText, enableCancle, cancleAction, cancleButtonText, lock);
    }

    @Override
    public void openLoginPage(boolean needLogout, boolean openLoginPage) {
        mIModuleComm.openLoginPage(needLogout, openLoginPage);
    }

    @Override
    public void openShareMenu(IShareData shareData) {
        mIModuleComm.openShareMenu(shareData);
    }

    @Override
    public void checkShareLaterAction() {
        mIModuleComm.checkShareLaterAction();
    }

    @Override
    public void openPhoto(Activity currentActivity, boolean multiMode, boolean showCamera, int maxCount, int requestCode) {
        mIModuleComm.openPhoto(currentActivity, multiMode, showCamera, maxCount, requestCode);
    }

    @Override
    public void cropImage(Activity currentActivity, int requestCode, String imagePath, int outputWidth, int outputHeight) {
        mIModuleComm.cropImage(currentActivity, requestCode, imagePath, outputWidth, outputHeight);
    }

    @Override
    public void jump2FeedBAck(Activity mActivity) {
        mIModuleComm.jump2FeedBAck(mActivity);
    }

    /**
     * Whether the runnable runs synchronously or on another thread is decided entirely by the
     * delegate.
     */
    @Override
    public void runThread(Runnable runnable) {
        mIModuleComm.runThread(runnable);
    }

    /**
     * Answered by the delegate on every call; this method does not read AppConfig.debug or
     * LogUtil.DEBUG_MODE.
     */
    @Override
    public boolean isDebug() {
        return mIModuleComm.isDebug();
    }

    @Override
    public String getPageDomain() {
        return mIModuleComm.getPageDomain();
    }

    @Override
    public String getClientType() {
        return mIModuleComm.getClientType();
    }

    @Override
    public String getAppName() {
        return mIModuleComm.getAppName();
    }

    @Override
    public String getBuildPackageType() {
        return mIModuleComm.getBuildPackageType();
    }

    @Override
    public boolean isPackageAlone() {
        return mIModuleComm.isPackageAlone();
    }

    /**
     * Like every user and tenant getter here, nothing is cached, so each call returns whatever the
     * delegate returns at that moment.
     */
    @Override
    public String getTenantId() {
        return mIModuleComm.getTenantId();
    }

    @Override
    public String getTenantName() {
        return mIModuleComm.getTenantName();
    }

    @Override
    public String getStudentNo() {
        return mIModuleComm.getStudentNo();
    }

    @Override
    public String getMobileNo() {
        return mIModuleComm.getMobileNo();
    }

    @Override
    public String getUserId() {
        return mIModuleComm.getUserId();
    }

    @Override
    public String getUserName() {
        return mIModuleComm.getUserName();
    }

    @Override
    public String getUserAliasThenName() {
        return mIModuleComm.getUserAliasThenName();
    }

    @Override
    public String getUserEmail() {
        return mIModuleComm.getUserEmail();
    }

    @Override
    public String getAvatar() {
        return mIModuleComm.getAvatar();
    }

    @Override
    public void trackEvent(String eventName, Object parameter) {
        mIModuleComm.trackEvent(eventName, parameter);
    }

    @Override
    public void viewShortViedeo(Activity context, String shortVideoInfo) {
        mIModuleComm.viewShortViedeo(context, shortVideoInfo);
    }

    @Override
    public boolean isNeedThirdPartyLogin() {
        return mIModuleComm.isNeedThirdPartyLogin();
    }

    /**
     * Forwarded to the delegate, unlike BasisApplication.isNet, which asks NetWorkUtil directly.
     */
    @Override
    public boolean isNet() {
        return mIModuleComm.isNet();
    }
}
