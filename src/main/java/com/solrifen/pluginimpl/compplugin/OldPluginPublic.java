/*
 * Connects script in a WebView page to native features of its host activity. Page script calls the
 * methods marked @JavascriptInterface. These read the login cache and shared preferences, change
 * the title bar, start intents, run network requests and transfers, and send results back by
 * loading "javascript:callback(...)" URLs into systemWebView. setPluginProxy must run first: it
 * takes the activity as an IUIPluginProxy, finds the SystemWebView in its H5PageParameter and,
 * only when one exists, reads the intent extras and installs the download, URL-override and
 * file-chooser hooks. Media and location calls go to mMediaModule and mBaiduLocationModule, and
 * flows that start an activity for a result register this object so onActivityResult receives the
 * answer.
 */
package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UploadFileItem;
import com.module.basis.comm.publicclazz.UploadFileListener;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.mampshell.R;
import com.solrifen.pluginimpl.IUIPluginProxy;
import com.belnevia.widget.gallery.PhotoActivity;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.engine.IShouldOverrideUrlLoading;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.H5PageParameter;
import unnamed.MimeTypeUtils;
import com.module.basis.ui.message.MessageManager;
import unnamed.SignUtil;

/**
 * Implements IActivityResultHook so that after setActivityResultHook(this) the plugin impl
 * forwards activity results to onActivityResult at the bottom of this class.
 */
public class OldPluginPublic implements IActivityResultHook{
  public static String TAG = "OldPluginPublic ## ";
  /**
   * Used as the category of every trackEvent call, so each bridge call is counted under one
   * service name.
   */
  public static final String SERVICE_NAME = "CDVWebview";
  /**
   * Cache key read by openToken.
   */
  public static final String TOKEN = "SCC_ST";
  /**
   * Key inside the "js" preference file that getWebViewCookies reads; no method in this class
   * writes it.
   */
  public static final String WEBVIEW_COOKIE_SP_LABEL = "webview_cookie_sp_label";
  /**
   * Both fields are set only by setPluginProxy and stay null until then, so bridge methods that
   * touch them need that call to have happened.
   */
  public IUIPluginProxy mUIPluginProxy;
  public SystemWebView systemWebView;
  private Activity mActivity;
  private String mUrl;
  private String mTitle;
  /**
   * Filled from the "signature" intent extra; when non-empty, getSignUser returns it instead of
   * the cached login signature.
   */
  private String mSignature;
  private String signatureForXieXin;
  /**
   * Lazily filled by getCallbackParams and kept once it holds a non-empty value.
   */
  private String mCallbackparms;
  /**
   * Defaults to true when the extra is missing; XiexinOpenNewWebView starts child pages with
   * false.
   */
  private boolean isRootPage;
  private MediaModule mMediaModule;
  private BaiduLocationModule mBaiduLocationModule;
  /**
   * Used by initGPS; onActivityResult has no case for it, so returning from the settings screen
   * does not repeat the location request.
   */
  private static final int REQUEST_CODE_GPS = 0x1001; // GPS设置页请求码
  private static final int REQUEST_CODE_OA_SIGN = 0x1003; // OA签名请求码
  /**
   * Request code of child pages started by XiexinOpenNewWebView; an OK result for it makes
   * onActivityResult reload this page.
   */
  private final int XIEXIN_NEW_WEB = 0x67;//打开新的webview
  
  /**
   * When any activity result comes back without RESULT_OK, onActivityResult passes null to this
   * callback and clears it, so a pending file pick ends instead of waiting forever.
   */
  public ValueCallback<Uri> mUploadMsg; // 文件选择回调
  /**
   * Loaded when the confirm button of showAlertDialog is pressed, so the page must define
   * clickConfirm().
   */
  public static final String DIALOG_RIGHT_BUTTON_CLICK_URL = "javascript:clickConfirm()";
  
  /**
   * Both modules are created once per instance; later calls give them the activity through init.
   */
  public OldPluginPublic(){
    mMediaModule = new MediaModule();
    mBaiduLocationModule = new BaiduLocationModule();
  }
  
  /**
   * A null activity, or one that is not an IUIPluginProxy, is ignored, which leaves every field
   * null. Without an H5PageParameter or web view, initConfig is skipped, and a web view that is
   * not a SystemWebView makes the cast throw ClassCastException.
   */
  public void setPluginProxy(Activity activity) {
    if(activity != null && activity instanceof IUIPluginProxy){
      mUIPluginProxy = (IUIPluginProxy)activity;
      mActivity = activity;
      H5PageParameter h5PageParameter = mUIPluginProxy.getH5PageParameter();
      if(null!=h5PageParameter){
        systemWebView = (SystemWebView) h5PageParameter.webView;
      }
      if(systemWebView!=null){
        initConfig();
      }
    }
  }
  
  /**
   * Reads the intent extras, then installs the hooks; the media module is initialised before its
   * file-chooser hook is fetched, so the hook is bound to this activity.
   */
  private void initConfig(){
    getIntentData();
    systemWebView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The guessed name is URL-decoded so, for example, "a%20b.pdf" is saved as "a b.pdf"; an
        // empty folder and callback save it in the js app root without notifying the page.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        downLoadFile(url, "", URLDecoder.decode(fileName), "");
      }
    });
    systemWebView.getmCustomViewClient().setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
      @Override
      public boolean shouldOverrideUrlLoading(String url) {
        boolean isOverd = false;
        String tempUrl = url.toLowerCase();
        if (tempUrl.endsWith(".jpeg") || tempUrl.endsWith(".jpg") || tempUrl.endsWith(".png")) {
          String filename = url.substring(url.lastIndexOf("/") + 1);
          downLoadFile(url, "", Uri.decode(filename), "");
          isOverd = true;
        }else if (url.startsWith("campusnextins")||url.startsWith("mailto:")||url.startsWith("geo:")||url.startsWith("tel:")){
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          mActivity.startActivity(intent);
          isOverd = true;
        }
        // false lets the WebView load every other URL itself.
        return isOverd;
      }
    });
    mMediaModule.init(mActivity, this);
    systemWebView.chromeClient.setFileChooserHook(mMediaModule.getFileChooserHook());
  }
  
  /*
   * 获取intent传值
   */
  public void getIntentData(){
    mUrl = mActivity.getIntent().getStringExtra("html");
    mTitle = mActivity.getIntent().getStringExtra("titletext");
    mSignature = mActivity.getIntent().getStringExtra("signature");
    signatureForXieXin = mActivity.getIntent().getStringExtra("signatureForXieXin");
    isRootPage = mActivity.getIntent().getBooleanExtra("is_root_page", true);
  }
  
  /**
   * Returns "" when no user is cached or a JSONException occurs; otherwise the cached text is
   * decoded with Des3.decode and parsed into LoginUserInfo before the JSON is built.
   */
  @JavascriptInterface
  public String getUserInfo() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getUserInfo"); // 统计
    String userJson = "";
    String json = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
    try {
      if (!TextUtils.isEmpty(json)) {
        LoginUserInfo userinfo = ModuleCommImpl.getInstance().parseObject(Des3.decode(json), LoginUserInfo.class);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userId", userinfo.studentNo);
        jsonObj.put("name", userinfo.name);
        // JSONObject.put with a null value removes the key, so userDept, userClass and phone never
        // appear in the returned JSON.
        jsonObj.put("userDept", null);
        jsonObj.put("userClass", null);
        // An empty gender or "male" in any case maps to "1"/男; any other value, for example
        // "FEMALE", maps to "2"/女.
        jsonObj.put("sexCode", !TextUtils.isEmpty(userinfo.gender) && !userinfo.gender.equalsIgnoreCase("male") ? "2" : "1");
        jsonObj.put("sexName", !TextUtils.isEmpty(userinfo.gender) && !userinfo.gender.equalsIgnoreCase("male") ? "女" : "男");
        jsonObj.put("userType", userinfo.userSrcType);
        jsonObj.put("userTypeStr", userinfo.userRole);
        jsonObj.put("phone", null);
        userJson = jsonObj.toString();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return userJson;
  }
  
  /**
   * 设置返回
   */
  @JavascriptInterface
  public void setLeftBtnGoHistory() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setLeftBtnGoHistory"); // 统计
    LinearLayout backBtn = mUIPluginProxy.getH5PageParameter().backBtnLayout;
    final LinearLayout closeBtnLayout = mUIPluginProxy.getH5PageParameter().closeBtnLayout;
    backBtn.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (systemWebView != null && systemWebView.canGoBack()) {
          systemWebView.goBack();
          closeBtnLayout.setVisibility(View.VISIBLE);
        } else {
          mActivity.onBackPressed();
        }
      }
    });
  }
  
  /**
   * The change is posted to the button because bridge calls arrive off the UI thread; GONE rather
   * than INVISIBLE lets the title bar reclaim the space.
   */
  @JavascriptInterface
  public void setRightBtnVisible(final boolean isVisible) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setRightBtnVisible"); // 统计
    
    final Button rightBtn = mUIPluginProxy.getH5PageParameter().rightBtn;
    rightBtn .post(new Runnable() {
      
      @Override
      public void run() {
        if (isVisible) {
          rightBtn .setVisibility(View.VISIBLE);
        } else {
          rightBtn .setVisibility(View.GONE);
        }
      }
    });

  }
  
  @JavascriptInterface
  public void setRightBtnText(final String text) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setRightBtnText"); // 统计
    final Button rightBtn = mUIPluginProxy.getH5PageParameter().rightBtn;
    rightBtn.post(new Runnable() {
      @Override
      public void run() {
        rightBtn.setText(text);
      }
    });
  }
  
  /**
   * imgSrc is relative to the js app folder, so "img/share.png" is read from
   * "<jsAppPath>/img/share.png"; decode errors are only logged, and only in debug builds.
   */
  @JavascriptInterface
  public void setRightBtnImage(String imgSrc) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setRightBtnImage"); // 统计
    final String imgSDPath = ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + imgSrc;
    if (ModuleCommImpl.getInstance().isDebug()) ModuleCommImpl.getInstance().i(TAG + imgSDPath);
    final Button rightBtn = mUIPluginProxy.getH5PageParameter().rightBtn;
    rightBtn.post(new Runnable() {
      
      @Override
      public void run() {
        try {
          Bitmap bm = BitmapFactory.decodeFile(imgSDPath);
          BitmapDrawable background = new BitmapDrawable(
              mActivity.getApplication().getResources(), bm);
          rightBtn.setBackgroundDrawable(background);
        } catch (Exception e) {
          if (ModuleCommImpl.getInstance().isDebug()) Log.e(TAG, "e--->" + e.getMessage());
        }

      }
    });
  }
  
  
  /**
   * 设置是否显示菊花，由于没有实现，先hold
   * @param b
   */
  @JavascriptInterface
  public void setProgressBar(boolean b) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setProgressBar"); // 统计
  }
  
  @JavascriptInterface
  public void openWebView(String url, int titletype, String titletext) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "openWebView"); // 统计
    String jsURL = "";
    if (url.startsWith("res:")) {
      String[] newurl = url.split("res:");
      String strUrl = newurl[1];
      jsURL = "file://" + ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + strUrl;
    } else {
      if (url.startsWith("server:")) {
        jsURL = "";
      } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
        jsURL = "file://" + ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + url;
      } else {
        jsURL = url;
      }
    }
    
    if (ModuleCommImpl.getInstance().isDebug()) {
      Log.d(TAG, "jsURL: " + jsURL);
    }
    // Everything after the first '?' is dropped, so "list.html?id=3" opens plain list.html.
    url = jsURL.split("\\?")[0];
    openNewBrowsePage(url, titletext);
  }
  
  /**
   * Starts a new instance of the same activity class with extras "url" and "title"; runOnUiThread
   * is used because the caller is a bridge thread.
   */
  private void openNewBrowsePage(final String url, final String title) {
    // 开启一个新的同类页面进行网页的加载
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        if (null != mActivity) {
          Intent intent = new Intent(mActivity, mActivity.getClass());
          intent.putExtra("url", url);
          intent.putExtra("title", title);
          mActivity.startActivity(intent);
        }
      }
    });
  }

  
  /**
   * Returns null when the extra is absent; an empty result is looked up again on the next call, a
   * non-empty one is reused.
   */
  @JavascriptInterface
  public String getCallbackParams() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getCallbackParams"); // 统计
    if (TextUtils.isEmpty(mCallbackparms)) {
      try {
        mCallbackparms = mActivity.getIntent().getStringExtra("callbackparms");
      } catch (Exception e) {
          Log.e(TAG, "e--->" + e.getMessage());
      }
    }
    return mCallbackparms;
  }
  
  /**
   * Posted to the title view so the text is set on the UI thread.
   */
  @JavascriptInterface
  public void setTitleTxt(final String title) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setTitleTxt"); // 统计
    final TextView titleView = mUIPluginProxy.getH5PageParameter().titleView;
    titleView.post(new Runnable() {
      
      @Override
      public void run() {
        titleView.setText(title);
      }
    });
  }
  
  /**
   * Also the prefix that getJsonByGet adds to relative URLs.
   */
  @JavascriptInterface
  public String getServerUrl() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getServerUrl"); // 统计

    return ModuleCommImpl.mOldPublicJsServerUrl;
  }

  /**
   * Safe to call from any thread because the toast is built inside runOnUiThread; the application
   * context keeps the toast independent of this page's views.
   */
  @JavascriptInterface
  public void showToast(final String text) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "showToast"); // 统计
    mActivity.runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  /**
   * Despite the name, requestType decides the method: only "get" or "post", in any case, send a
   * request; anything else just shows the no-network toast. The request runs on the calling bridge
   * thread, and the reply is only posted back afterwards.
   */
  @JavascriptInterface
  public void getJsonByGet(String url, String jscallback, String requestType) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getJsonByGet"); // 统计
    String subStr = url.length() >= 4 ? url.substring(0, 4) : url;
    if (!subStr.equals("http")) url = getServerUrl() + url;
    Log.e(TAG, "getJsonByGet: " + url);
    if (requestType.equalsIgnoreCase("post") || requestType.equalsIgnoreCase("get")) {
      String json = (String) ModuleCommImpl.getInstance().requestNetwork(requestType, url, null, null)[0];
      final String resultJson = json;
      final String callback = jscallback;
      mActivity.runOnUiThread(new Runnable() { 
        @Override
        public void run() {
          if (callback != null && systemWebView != null) {
            // The reply is pasted into the script unquoted, so it must already be a JavaScript
            // literal such as JSON; a null reply reaches the page as callback(null).
            systemWebView.loadUrl("javascript:" + callback + "(" + resultJson + ")");
          }
        }
      });
    } else {
      mActivity.runOnUiThread(new Runnable() { 
        @Override
        public void run() {
          showToast(mActivity.getString(R.string.err_nonetwork));
        }
      });
    } 
  }
  
  /**
   * The text after the scheme is handed to the system: "tel:" opens the dialer without placing the
   * call, "sms:123" becomes "smsto:123", and any other scheme or a null URL does nothing.
   */
  @JavascriptInterface
  public void callSystemAbility(String url) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "callSystemAbility"); // 统计
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "callSystemAbility url : " + url); }
    if (url != null) {
      if (url.startsWith("tel:")) {
        // 调用拨号并拨打电话
        String tel = url.split("tel:")[1];
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        mActivity.startActivity(intent);
      } else if (url.startsWith("sms:")) {
        // 调用短信
        String mobile = url.split("sms:")[1];
        Uri uri = Uri.parse("smsto:" + mobile);
        Intent msgIntent = new Intent(Intent.ACTION_SENDTO, uri);
        mActivity.startActivity(msgIntent);
      } else if (url.startsWith("mailto:")) {
        // 调用邮箱
        String email = url.split("mailto:")[1];
        Uri uri = Uri.parse("mailto:" + email);
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, uri);
        mActivity.startActivity(selectorIntent);
      }
    }
  }
  
  @JavascriptInterface
  public boolean checkInternetConnected() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "checkInternetConnected"); // 统计
    boolean ret = mUIPluginProxy.getUIPluginImpl().isNet();
    
    return ret;
  }
  
  /**
   * flag 0 and unknown values call doCamera(), 1 calls doCamera(2), and 2 calls doCamera() with
   * compression on; isCompress is reset first so a previous flag 2 does not carry over.
   */
  @JavascriptInterface
  public void callSysCamera(String callback, int flag) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "callSysCamera"); // 统计
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "callSysCamera : " + callback + " flag : " + flag); }
    mMediaModule.init(mActivity, this);
    mMediaModule.callbackjs = callback;
    mMediaModule.isCompress = false;
    if (flag == 0) {
      mMediaModule.doCamera();
    } else if (flag == 1) {
      mMediaModule.doCamera(2);
    } else if (flag == 2) {
      mMediaModule.isCompress = true;
      mMediaModule.doCamera();
    } else {
      mMediaModule.doCamera();
    }
  }
  
  /**
   * Uses the same flag mapping as callSysCamera, with the gallery in place of the camera.
   */
  @JavascriptInterface
  public void callSysAlbum(String callback, int flag) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "callSysAlbum"); // 统计
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "callSysAlbum : " + callback + " flag : " + flag); }
    mMediaModule.init(mActivity, this);
    mMediaModule.callbackjs = callback;
    mMediaModule.isCompress = false;
    if (flag == 0) {
      mMediaModule.doGallery();
    } else if (flag == 1) {
      mMediaModule.doGallery(2);
    } else if (flag == 2) {
      mMediaModule.isCompress = true;
      mMediaModule.doGallery();
    } else {
      mMediaModule.doGallery();
    }
  }
  
  
  /**
   * Writes to the private "js" preference file, which also holds pageChangeFlag and the cookie
   * key, so a page using those key names overwrites them; commit() writes before the call returns.
   */
  @JavascriptInterface
  public void setKeyValue(String key, String value) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setKeyValue"); // 统计
    SharedPreferences sp = null;
    sp = mActivity.getSharedPreferences("js", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  /**
   * Missing keys read as "".
   */
  @JavascriptInterface
  public String getKeyValue(String key) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getKeyValue"); // 统计
    SharedPreferences sp = null;
    sp = mActivity.getSharedPreferences("js", 0);
    return sp.getString(key, "");
  }
  
  /**
   * The flag is committed before onBackPressed, so it is already stored when the back navigation
   * runs.
   */
  @JavascriptInterface
  public void goBack() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "goBack"); // 统计
    SharedPreferences sp = null;
    sp = mActivity.getSharedPreferences("js", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("pageChangeFlag", "1");
    editor.commit();
    mActivity.onBackPressed();
  }
  
  /**
   * Hops to the UI thread because the five-argument form shows toasts and dialogs; the empty
   * extension lets the download result choose the MIME type.
   */
  @JavascriptInterface
  public void downLoadFile(final String url, final String filePath, final String fileName, final String jscallback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "downLoadFile"); // 统计
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        downLoadFile(url, filePath, fileName, jscallback, "");
      }
    });
  }

  /**
   * The callback is both stored on the module and passed to twoDimension, and the scan starts on
   * the UI thread.
   */
  @JavascriptInterface
  public void twoDimension(final String jscallback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "twoDimension"); // 统计
    mMediaModule.init(mActivity, this);
    mMediaModule.callbackjs = jscallback;
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mMediaModule.twoDimension(jscallback);
      }
    });
  }
  
  @JavascriptInterface
  public void gotoRootDetail() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "gotoRootDetail"); // 统计
    //TODO 待实现    
  }
  
  @JavascriptInterface
  public void setCancelProgressBar(boolean isCancel) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setCancelProgressBar"); // 统计
    //TODO 待实现
  }
  
  private String getResouceString(int id) {
    return mActivity.getString(id);
  }
  
  /**
   * 文件下载
   *
   * @param url
   * @param defFileName
   */
  public void downLoadFile(final String url, final String fileDir, final String defFileName, final String jscallback, String defExtName) {
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "downLoadFile url: " + url); }
    
    String fileDownLoadPath = "";
    if (!TextUtils.isEmpty(fileDir)) {
      fileDownLoadPath = ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + fileDir;
    } else {
      fileDownLoadPath = ModuleCommImpl.getInstance().getFileJsAppPath();
    }
    File _file = new File(fileDownLoadPath);
    
    if (!_file.exists()) {
      if (!_file.mkdirs()) {
        Toast.makeText(mActivity, "无法创建文件，下载失败！", Toast.LENGTH_SHORT).show();
        return;
      }
    }
    // 注意使用url的hash值进行控制
    String fileName = SignUtil.hash(url).substring(0, 8) + "_" + defFileName;
    final String finalFileName = fileName;
    // Adds the extension when the name lacks it: name "report" with extension "doc" is saved as
    // "<hash>_report.doc".
    if (!TextUtils.isEmpty(finalFileName) && !TextUtils.isEmpty(defExtName) && !finalFileName.endsWith(defExtName)) {
      fileName = finalFileName + "." + defExtName;
    }
    final String savePath = fileDownLoadPath + File.separator + fileName;

    // An earlier download whose real path differed from savePath stored that real path under
    // savePath, so it is looked up here before checking the disk.
    String tempPath = SPCacheUtil.getString(savePath, "");
    File f = null;
    if (TextUtils.isEmpty(tempPath)) f = new File(savePath);
    else f = new File(tempPath);
    // A cached file counts only if it exists, is non-empty and its name does not end in ".do";
    // otherwise it is fetched again.
    boolean cachedFile = f.exists() && f.length() > 0 && !f.getName().endsWith(".do");
    if (cachedFile) {
      openFile(mActivity, f, defExtName);
      ModuleCommImpl.getInstance().closeCrrentDialog();
    } else {
      ModuleCommImpl.getInstance().showProgressDialog(mActivity, mActivity.getString(R.string.public_data_upload), false, null);
      ModuleCommImpl.getInstance().runThread(new Runnable() {
        @Override
        public void run() {
          ModuleCommImpl.getInstance().download(url, savePath, new DownloadSuccess() {
            @Override
            public void success(String realPath, String defKeyExtension) {
              // 实际保存路径与预期不同时记录映射
              if (!realPath.equalsIgnoreCase(savePath)) SPCacheUtil.putString(savePath, realPath);
              // When the caller gave no extension, the one reported by the download picks the MIME
              // type.
              openFile(mActivity, new File(realPath), TextUtils.isEmpty(defExtName) ? defKeyExtension : defExtName);
              ModuleCommImpl.getInstance().closeCrrentDialog();
              // The callback receives savePath, the expected path, even when the file landed at
              // realPath; an empty callback name or the text "undefined" skips it.
              if (!TextUtils.isEmpty(jscallback) && !"undefined".equals(jscallback)) {
                // 文件下载成功，状态回调
                systemWebView.post(new Runnable() { public void run() { systemWebView.loadUrl("javascript:" + jscallback + "('" + savePath + "')"); } });
              }
            }
          }, new Runnable() {
            @Override
            public void run() {
              // On failure the dialog is closed and the user sees a toast; the page callback is
              // not called.
              ModuleCommImpl.getInstance().closeCrrentDialog();
              showToast(getResouceString(R.string.public_download_err));
            }
          });
        }
      });
    }
  }
  
  private void openFile(Activity context, File f, String defExtName) {
    String type = MimeTypeUtils.getMimeType(f, defExtName);
    if (type == null) {
      showToast("未知文件类型，请选择打开程序");
      type = "*/*";
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(f), type);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      showToast(getResouceString(R.string.public_open_err));
    }
  }
  
  /**
   * The only reaction to a page load error is this toast.
   */
  private void showNetworkerrorLayout() {
    showToast(getResouceString(R.string.exception_no_network));
  }
  
  /**
   * Replaces the WebView's client with a plain WebViewClient that repeats initConfig's image and
   * scheme handling, because the new client takes over every navigation.
   */
  @JavascriptInterface
  public void showAlert() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "showAlert"); // 统计  
      
    // Called on the JavaScript bridge thread; the WebView is only touched on the UI thread.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        systemWebView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Images and the listed schemes are consumed; other URLs go to the base WebViewClient,
            // which returns false, so the WebView loads them.
            boolean isOverd = true;
            String tempUrl = url.toLowerCase();
            if (tempUrl.endsWith(".jpeg") || tempUrl.endsWith(".jpg") || tempUrl.endsWith(".png")) {
              String filename = url.substring(url.lastIndexOf("/") + 1);
              downLoadFile(url, "", Uri.decode(filename), "");
              return isOverd;
            } else if (url.startsWith("campusnextins")||url.startsWith("mailto:")||url.startsWith("geo:")||url.startsWith("tel:")){
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              mActivity.startActivity(intent);
              return isOverd;
            } else {
              return isOverd = super.shouldOverrideUrlLoading(view, url);
            }
          }
          @Override
          public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (ModuleCommImpl.getInstance().isDebug()) Log.d(TAG, " onPageFinished --> url: " + url);
            //如果没有设置标题，则使用页面的标题来作为显示
            TextView titleView = mUIPluginProxy.getH5PageParameter().titleView;
            // The page title fills the bar only when no title was set before.
            if(TextUtils.isEmpty(titleView.getText()))titleView.setText(webView.getTitle());
          }
          @Override
          public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (ModuleCommImpl.getInstance().isDebug()) Log.d(TAG, " onPageStarted --> url: " + url);
          }
          @Override
          public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            if (ModuleCommImpl.getInstance().isDebug()) Log.d(TAG, " onReceivedSslError --> error: " + error.toString());
            // Any SSL error cancels the load.
            handler.cancel();
          }
      
          @Override
          public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            showNetworkerrorLayout();
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (ModuleCommImpl.getInstance().isDebug()) Log.d(TAG, " onReceivedError --> errorCode: " + errorCode);
          }
        });
      }
    });
    
  }
  
  /**
   * Shows a toast, not a dialog.
   */
  @JavascriptInterface
  public void alert(String message) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "alert"); // 统计  
    
    showToast(message);
  }
  
  /**
   * getDeviceId can throw, for example without phone-state permission; the exception is caught and
   * null is returned.
   */
  @JavascriptInterface
  public String getUuid() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getUuid"); // 统计  
    
    TelephonyManager TelephonyMgr = (TelephonyManager) mActivity.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    String szImei = null;
    try {
      szImei = TelephonyMgr.getDeviceId();
    } catch (Exception e) {
      Log.i("error", e.getMessage());
    }
    return szImei;
  }
  
  /**
   * null or "" is ignored; other URIs go to whatever app handles ACTION_VIEW for their scheme.
   */
  @JavascriptInterface
  public void toSysBrowser(String suri) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "toSysBrowser"); // 统计      
    
    if (suri == null || suri.equals("")) {
      return;
    } else {
      Uri uri = Uri.parse(suri);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      mActivity.startActivity(intent);
    }
  }
  
  /**
   * managedQuery ties the cursor to the activity's lifecycle; the DATA column of the first row is
   * returned.
   */
  @JavascriptInterface
  public String getPath(Uri uri) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getPath"); // 统计      
    
    String[] projection = { MediaStore.Images.Media.DATA };
    Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();
    return cursor.getString(column_index);
  }
  
  /**
   * gps是否开启
   *
   * @return
   */
  private boolean initGPS() {
    boolean opened = true;
    LocationManager myManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
    if (!myManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      opened = false;
      showToast("打开GPS");
      Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
      mActivity.startActivityForResult(callGPSSettingIntent, REQUEST_CODE_GPS);
    }
    return opened;
  }
  
  /**
   * 获取经纬度，优先使用网络定位的最近位置
   */
  @JavascriptInterface
  public void getXY(String callback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getXY"); // 统计
    boolean gpsStatus = initGPS();
    if (gpsStatus) {
      final String callBack = callback;
      LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
      Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if (l == null) {
        getMyLocation(callback);
      } else {
        float accuracy = l.getAccuracy();
        final String longitude = "" + l.getLongitude();
        final String latitude =  "" + l.getLatitude();
        Log.v("devlog",longitude + "____" + latitude);
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            systemWebView.loadUrl("javascript:" + callBack + "('" + longitude + "','" + latitude + "')");
          }
        });
      }
    }
  }
  
  /**
   * 百度地图获取经纬度
   *
   * @param callback
   */
  @JavascriptInterface
  public void getMyLocation(String callback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getMyLocation"); // 统计  
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG,"getMyLocation-----------> "); }
    mBaiduLocationModule.init(mActivity, this);
    mBaiduLocationModule.getMyLocation(callback);
  }
  
  /**
   * Unlike the other location methods, this one does not call init first.
   */
  @JavascriptInterface
  public void startMyLocation() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "startMyLocation"); // 统计  
    mBaiduLocationModule.startMyLocation();
  }
  
  /**
   * 显示alertDialog
   */
  @JavascriptInterface
  public void showAlertDialog(String title, String content) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "showAlertDialog"); // 统计  
    
    ModuleCommImpl.getInstance().showDialog(0,title,content,true,new Runnable() {
      @Override
      public void run() {
        systemWebView.loadUrl(DIALOG_RIGHT_BUTTON_CLICK_URL);
      }
    },"确定",false,null,null,true);
  }
  
  /**
   * Returns the cached login name as stored, "" when none.
   */
  @JavascriptInterface
  public String getUserName() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getUserName"); // 统计  
    
    String username = ModuleCommImpl.getInstance().loadSpCache("login_username", String.class, "");
    return username;
  }
  
  /**
   * Returns the matching password after Des3.decode, or "" when no entry matches or the user name
   * is empty.
   */
  @JavascriptInterface
  public String getPassword() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getPassword"); // 统计  
    
    String username = getUserName();
    username = Des3.encode(username);
    String password = "";
    // Each set entry starts with the encoded user name and keeps the encoded password after the
    // first ':'. For entry "U:P" where U is Des3.encode(name), the result is Des3.decode("P"); the
    // first matching entry in set order wins.
    Set<String> passwordSet = ModuleCommImpl.getInstance().loadSpCache("login_password_set", Set.class, new HashSet<String>(5));
    for(String userPass:passwordSet){
      if(!TextUtils.isEmpty(username) && userPass.startsWith(username)){
        password = userPass.split(":")[1];
        password = Des3.decode(password);
        return password;
      }
    }
    return password;
  }
  
  /**
   * The JSON body becomes a flat string map through optString, so numbers and nested objects are
   * sent as text; invalid JSON sends no parameters. Unlike getJsonByGet, no server prefix is
   * added, spaces are stripped from the URL, and an empty reply skips the callback.
   */
  @JavascriptInterface
  public void getJsonByPost(String url, String jscallback, String json) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getJsonByPost"); // 统计  
    
    String requestType = "post";
    Map<String, String> params = new HashMap<String, String>();
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    Iterator<String> sIterator = jsonObject.keys();
    while (sIterator.hasNext()) {
      String key = sIterator.next();
      params.put(key, jsonObject.optString(key));
    }
    url = url.replace(" ", "");
    final String resultJson = (String) ModuleCommImpl.getInstance().requestNetwork(requestType, url, null, params)[0];
    if (!TextUtils.isEmpty(resultJson)) {
      final String callback = jscallback;
      if (callback != null && systemWebView != null) {
        systemWebView.post(new Runnable() { public void run() { systemWebView.loadUrl("javascript:" + callback + "(" + resultJson + ")"); } });
      }
    }
  }
  
  /**
   * Sets the same flag as goBack without leaving the page.
   */
  @JavascriptInterface
  public void refreshPrevPage() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "refreshPrevPage"); // 统计  
    
    SharedPreferences sp = mActivity.getSharedPreferences("js", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("pageChangeFlag", "1");
    editor.commit();
  }
  
  /**
   * 百度地图获取城市名称
   *
   * @param callback
   */
  @JavascriptInterface
  public void getCityName(String callback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getCityName"); // 统计  
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG,"getCityCode-----------> "); }
    mBaiduLocationModule.init(mActivity, this);
    mBaiduLocationModule.getCityName(callback);
  }
  
  /**
   * The bare "fsUrl" config is the base of the links uploadPhoto builds; this upload endpoint adds
   * "/api/upload".
   */
  public String getFsUrl() {
    return AppConfigHelper.getConfig(mActivity, "fsUrl") + "/api/upload";
  }
  
  /**
   * Target type for parsing each upload response; only id is read.
   */
  class UploadEntity implements Serializable {
    private long id;
    
    private UploadEntity() {
    }
    
    public long getId() {
      return id;
    }
    
    public void setId(long id) {
      this.id = id;
    }
    
  }
  
  @JavascriptInterface
  public void uploadPhoto(final String[] uploadFilePaths, final String jscallback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "uploadPhoto"); // 统计  
    
    if (uploadFilePaths == null) return;
    // A one-element array lets the listener append to the shared result string.
    final String[] pictureId = {""};
    ModuleCommImpl.getInstance().showProgressDialog(mActivity, "上传中...", false, null);
    final String fsUrl = AppConfigHelper.getConfig(mActivity, "fsUrl");
    UploadFileParameter uploadFileParameter = new UploadFileParameter();
    uploadFileParameter.fileType = 1;
    uploadFileParameter.url = getFsUrl();
    List<UploadFileItem> files = new ArrayList<UploadFileItem>(uploadFilePaths.length);
    for (String path : uploadFilePaths) {
      files.add(new UploadFileItem(null, path));
    }
    uploadFileParameter.files = files;
    Map<String, String> header = new HashMap<String, String>(1);
    header.put("bizKey", "cview-img");
    uploadFileParameter.header = header;
    uploadFileParameter.uploadFileListener = new UploadFileListener() {
      public void onProgress(long currentBytes, long totalBytes) {
      }
      public void result(boolean isSuccessful, String responseString, String livingPhotoId) {
        if(isSuccessful){
          UploadEntity res = ModuleCommImpl.getInstance().parseObject(responseString, UploadEntity.class);
          if (res != null) {
            // Each success appends "<fsUrl>/cview-img/<id>@".
            pictureId[0] += fsUrl + "/cview-img/" + res.getId() + "@";
          }
          // Completion is counted by splitting on '@'. With two paths, the first reply gives one
          // piece and waits; the second gives two and fires
          // callback("F/cview-img/7@F/cview-img/9@"), with the trailing '@' kept. A failed reply
          // adds nothing, so the callback does not fire.
          String[] picIds = pictureId[0].split("@");
          if (uploadFilePaths.length <= picIds.length) {
            // 全部上传完成后统一回调
            MessageManager.closeProgressDialog();
            systemWebView.post(new Runnable() {
              @Override
              public void run() {
                systemWebView.loadUrl("javascript:" + jscallback + "('" + pictureId[0] + "')");
              }
            });
          }
        }
        // Runs after every reply, successful or not.
        ModuleCommImpl.getInstance().closeCrrentDialog();
      }
    };
    ModuleCommImpl.getInstance().upload(uploadFileParameter);
  }
  
  /**
   * Returns null if reading or encoding throws.
   */
  @JavascriptInterface
  public String getDesUserName() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getDesUserName"); // 统计  
    
    String username = null;
    try {
      username = getUserName();
      username = Des3.encode(username);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return username;
  }
  
  /**
   * Encodes the plain password from getPassword; null if that throws.
   */
  @JavascriptInterface
  public String getDesPassword() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getDesPassword"); // 统计  
    
    String pwd = null;
    try {
      pwd = getPassword();
      pwd = Des3.encode(pwd);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pwd;
  }
  
  /**
   * 获取保存的webview cookie
   * 
   * @return
   */
  public String getWebViewCookies(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("js", Context.MODE_APPEND);
    return sharedPreferences.getString(WEBVIEW_COOKIE_SP_LABEL, null);
  }
  
  @JavascriptInterface
  public String getCookie() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getCookie"); // 统计    
    
    String cookie = getWebViewCookies(mActivity);
    return cookie;
  }
  
  /**
   * 获取scc token
   */
  @JavascriptInterface
  public String openToken() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "openToken"); // 统计    
    
    String token = ModuleCommImpl.getInstance().loadSpCache(TOKEN, String.class, "");
    if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "openToken--> " + (TextUtils.isEmpty(token) ? "empty" : "***")); }
    return token;
  }
  
  /**
   * 地图导航
   * 
   * @param lineFrom
   * @param lineTo
   */
  @JavascriptInterface
  public void mapNavigation(String lineFrom, String lineTo) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "mapNavigation"); // 统计    
    
    mBaiduLocationModule.init(mActivity, this);
    mBaiduLocationModule.mapNavigation(lineFrom, lineTo);
  }
  
  /**
   * 导航
   * 
   * @param lineFrom
   * @param lineTo
   */
  @JavascriptInterface
  public void naviNavigation(String lineFrom, String lineTo) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "naviNavigation"); // 统计    
    
    mBaiduLocationModule.init(mActivity, this);
    mBaiduLocationModule.naviNavigation(lineFrom, lineTo);
  }
  
  /**
   * 开启地图，并显示多个标注点
   * 
   * @param markers
   */
  @JavascriptInterface
  public void mapShowAnnotations(String[] markers) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "mapShowAnnotations"); // 统计     
    
    mBaiduLocationModule.init(mActivity, this);
    mBaiduLocationModule.mapShowAnnotations(markers);
  }
  
  @JavascriptInterface
  public String getSignUser() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getSignUser"); // 统计     
    
    String signuser = "";
    if (TextUtils.isEmpty(mSignature)) {
      String json = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject res = new JSONObject(Des3.decode(json));
          signuser = res.optString("signature");
        } catch (JSONException e) {
          if (ModuleCommImpl.getInstance().isDebug()) { Log.d(TAG, "e--> " + e.getMessage()); }
        }
      }
    } else {
      signuser = mSignature;
    }
    return signuser;
  }
  
  @JavascriptInterface
  public void setBackClose() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setBackClose"); // 统计    
    final Button backBtn = mUIPluginProxy.getH5PageParameter().backBtn;
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        backBtn.setBackgroundResource(R.drawable.com_tit_bt_close);
      }
    });
  }
  
  /**
   * 电子签名
   */
  @JavascriptInterface
  public void signDoc(String jscallback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "signDoc"); // 统计    
    
    Log.d(TAG, "signDoc--> " + jscallback);
  }
  
  /**
   * 附件管理用
   */
  @JavascriptInterface
  public void openAttachment(final String url, final String name, final String type) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "openAttachment"); // 统计    
    
    if (ModuleCommImpl.getInstance().isDebug())
      Log.d(TAG, "openAttachment--> " + type + " name:" + name);
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        downLoadFile(url, "", name, "", type);
      }
    });
  }
  
  @JavascriptInterface
  public String getLoginAccount() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getLoginAccount"); // 统计    
    String signuser = "";
    String json = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject res = new JSONObject(Des3.decode(json));
        signuser = res.optString("studentNo");
      } catch (JSONException e) {
        if (ModuleCommImpl.getInstance().isDebug()) Log.d(TAG, "e--> " + e.getMessage());
      }
    }
    if (ModuleCommImpl.getInstance().isDebug())
      Log.d(TAG, "getLoginAccount--> " + signuser);
    return signuser;
  }
  
  @JavascriptInterface
  public String getDeviceName() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getDeviceName"); // 统计    
    
    return Build.MODEL;
  }
  
  @JavascriptInterface
  public String des3Encode(String data) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "des3Encode"); // 统计    
    if (ModuleCommImpl.getInstance().isDebug())
      Log.d(TAG, "des3Encode...");
    String ret = null;
    try {
      ret = Des3.encode(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  @JavascriptInterface
  public String des3Decode(String data) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "des3Decode"); // 统计    
    if (ModuleCommImpl.getInstance().isDebug())
      Log.d(TAG, "des3Decode...");
    String ret = null;
    try {
      ret = Des3.decode(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Always returns false, and share below only logs, so sharing does nothing.
   */
  @JavascriptInterface
  public boolean isShare() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "isShare"); // 统计    
    Log.d(TAG, "isShare...");
    return false;
  }
  
  @JavascriptInterface
  public void share(String title, String body, String image, String targetUrl) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "share"); // 统计    
    Log.d(TAG, "share...");
  }
  
  /**
   * Reuses setTitleTxt and setRightBtnVisible, so one call records three tracking events; left
   * visibility toggles backBtnLayout.
   */
  @JavascriptInterface
  public void setTitle(String title, final boolean isLeftVisiable, final boolean isRightVisiable) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "setTitle"); // 统计    
    setTitleTxt(title);
    setRightBtnVisible(isRightVisiable);
    final LinearLayout backBtn = mUIPluginProxy.getH5PageParameter().backBtnLayout;
    backBtn.post(new Runnable() {
      
      @Override
      public void run() {
        if (isLeftVisiable) {
          backBtn.setVisibility(View.VISIBLE);
        } else {
          backBtn.setVisibility(View.GONE);
        }
      }
    });
  }
  
  /**
   * Does the same as GoToLogin.
   */
  @JavascriptInterface
  public void logout() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "logout"); // 统计    
    mUIPluginProxy.getUIPluginImpl().showLoginView(false);
  }
  
  /**
   * 横向显示/浏览相册图片
   * @param imgUrls
   * @param index
   */
  @JavascriptInterface
  public void BrowsePics(final String[] imgUrls, final int index) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "BrowsePics"); // 统计    
    
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("IMAGES", imgUrls);
        bundle.putInt("IMAGE_POSITION", index);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
      }
    });
  }
  
  /**
   * 显示登录页面
   */
  @JavascriptInterface
  public void GoToLogin() {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "GoToLogin"); // 统计    
    
    mUIPluginProxy.getUIPluginImpl().showLoginView(false);
  }
  
  /**
   * 晓信用，点击返回按钮调用的方法
   * @param refresh 0: 不需上一页刷新，1:需要刷新上一页
   */
  @JavascriptInterface
  public void XiexinGoBack(final int refresh) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "XiexinGoBack"); // 统计    
    
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (systemWebView.canGoBack()) {
          systemWebView.goBack();
        } else {
          if (refresh == 1) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
          } else {
            mActivity.finish();
          }
        }
      }
    });
  }
  
  /**
   * 晓信用，跳转新的子页面
   * @param url 跳转页面的 url
   */
  @JavascriptInterface
  public void XiexinOpenNewWebView(String url) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "XiexinOpenNewWebView"); // 统计
    
    Intent intent = new Intent(mActivity, mActivity.getClass());
    intent.putExtra("html", url);
    String token = ModuleCommImpl.getInstance().loadSpCache("XieXinToken", String.class, "");
    intent.putExtra("XieXinToken", token);
    intent.putExtra("is_root_page", false);
    mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
    mActivity.startActivityForResult(intent, XIEXIN_NEW_WEB);
  }
  
  /**
   * 获取标签页位置
   * @param jscallback
   */
  @JavascriptInterface
  public void getTabFlag(final String jscallback) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "getTabFlag"); // 统计
    
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        //getTabFlag 方法， 返回 0
        systemWebView.loadUrl("javascript:" + jscallback + "(" + 0 + ")");
      }
    });
  }
  
  /**
   * 开启 im 聊天页面
   * @param userId
   */
  @JavascriptInterface
  public void startIMChat(final String userId) {
    ModuleCommImpl.getInstance().trackEvent(SERVICE_NAME, "startIMChat");// 统计
    
    mActivity.runOnUiThread(new Runnable() {   
      @Override
      public void run() {
        mUIPluginProxy.getUIPluginImpl().openImPage(userId);
      }
    });
    
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case XIEXIN_NEW_WEB:
        if (resultCode == Activity.RESULT_OK) {
          systemWebView.reload();
        }
        break;
      default:
        break;
    }
    if(resultCode != Activity.RESULT_OK && mUploadMsg != null){
      mUploadMsg.onReceiveValue(null);
      mUploadMsg = null;
    }
  }
}
