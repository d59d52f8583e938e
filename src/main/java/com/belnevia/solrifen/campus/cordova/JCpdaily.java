/*
 * Bridges named JavaScript calls from a Cordova web page to native Android features: dialogs,
 * toasts, a loading indicator, date pickers, action sheets, navigation-bar changes, image preview,
 * QR scanning, location, permission checks, app launching and event tracking. Cordova calls
 * execute, which hands every call to checkProxy; checkProxy maps the action name to an
 * IUIViewPlugin.JCpdailyAction and first gates actions that need authorization through
 * checkIsHasPermission. That gate depends on isAuthSucess and appKey, which only authJsConfig
 * sets, after an asynchronous server reply. Scan, location and action-sheet results arrive later,
 * so their callback contexts are kept in fields and answered by a broadcast receiver, a location
 * listener or a sheet click listener. initialize registers that receiver and onDestroy unregisters
 * it and clears the authorization state.
 */
package com.belnevia.solrifen.campus.cordova;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.mampshell.GeoLocationUtil;
import com.solrifen.mampshell.LocationUtil;
import com.solrifen.pluginimpl.BaseCordovaPlugin;
import com.solrifen.pluginimpl.CloseWebViewEvent;
import com.solrifen.pluginimpl.IUIViewPlugin;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.widget.utils.permission.PermissionUtils;
import com.belnevia.widget.zxing.ScanUtils;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.api.JsAuthApi;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.camera.CameraLauncher;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialogHelper;
import com.bumptech.glide.Glide;
import unnamed.StringUtils;
import unnamed.SystemUtils;
import unnamed.UrlRouter;

public class JCpdaily extends BaseCordovaPlugin {
	/**
	 * Created and registered in initialize and unregistered in onDestroy, so both calls must get
	 * the same activity's LocalBroadcastManager.
	 */
	private BroadcastReceiver receiveBroadCast;
	/**
	 * Action name that the scan result broadcast must carry; it is used both to build the intent
	 * filter and to check each received intent.
	 */
	private static final String QR_ACTION = "QRCodeImpl";
	/**
	 * Set in authJsConfig to client_id + "_" + url before the server request is sent; for example
	 * client_id "abc" and url "page" give "abc_page". Every gated call must then send exactly this
	 * value.
	 */
	private String appKey = "";
	/**
	 * Static, so it is shared by every instance of this plugin and reset by any instance's
	 * onDestroy. It comes from the server's "innerClient" flag and decides whether trackEvent is
	 * allowed.
	 */
	public static boolean isInnerClient = false;
	/**
	 * Becomes true only when the authorization reply has errCode 0; until then
	 * checkIsHasPermission rejects every action that needs authorization.
	 */
	private boolean isAuthSucess = false;
	/**
	 * Answered by onSheetItemClickListener; each actionSheet call, and each setNavbarRight call
	 * with three or more items, replaces it.
	 */
	private CallbackContext sheetContext;

	/**
	 * Error code sent in "errcode" when authorization is missing or the caller's appKey does not
	 * match.
	 */
	public static final int SIGN_NOT_MATCH = 50002;
	/**
	 * Error code sent in "errcode" when a non-inner client calls trackEvent.
	 */
	public static final int NO_PERMISSION = 50004;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		// Reads the "result" extra of the scan broadcast and sends it as a plain OK string to
		// whichever context the latest scan action stored.
		receiveBroadCast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (TextUtils.equals(QR_ACTION, intent.getAction())) {
					String code = intent.getExtras().getString("result");
					PluginResult result = new PluginResult(PluginResult.Status.OK, code);
					scanContext.sendPluginResult(result);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(QR_ACTION);
		// A local broadcast manager only delivers broadcasts sent inside this app process.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiveBroadCast, filter);
	}

	@Override
	protected int getPluginType() {
		return 9;
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Every action goes through checkProxy. Returning false tells Cordova that the action was
		// not handled.
		return checkProxy(action, args, callbackContext);
	}

	/**
	 * Returns true whenever a branch handled the call, even if it sent an error. Returns false
	 * when there is no UI view plugin, when the name is not an enum constant, when no branch
	 * matches, or when any branch throws.
	 */
	private boolean checkProxy(String action, JSONArray args, CallbackContext callbackContext) {
		IUIViewPlugin uiViewPlugin = getUIViewPlugin();
		if (uiViewPlugin == null) {
			return false;
		}
		Activity activity = getActivity();
		// Falls back to the foreground activity when the plugin has no activity of its own.
		if (null == activity)
			activity = BaseActivity.getForegroundActivity();
		JSONObject jsonObject = null;
		try {
			// Null when args is empty or its first element is not an object; closeWindow checks
			// for this, and the other branches then end in the catch below and return false.
			jsonObject = args.optJSONObject(0);
			// valueOf throws IllegalArgumentException for unknown names, which also lands in the
			// catch.
			IUIViewPlugin.JCpdailyAction jsAction = IUIViewPlugin.JCpdailyAction.valueOf(action);

			if (jsAction.isNeedAuth()) {
				boolean result = checkIsHasPermission(jsonObject, jsAction, callbackContext);
				// An error result has already been sent, so returning true keeps Cordova from
				// reporting the action a second time.
				if (!result) {
					return true;
				}
			}
			// checkIsHasPermission lets this action through, so a page can authorize itself before
			// any other gated call.
			if (jsAction == IUIViewPlugin.JCpdailyAction.authJSConfig) {
				authJsConfig(jsonObject, callbackContext);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.alert) {
				String title = "";
				String content = "";
				if (jsonObject.has("title")) {
					title = jsonObject.optString("title");
				}
				if (jsonObject.has("content")) {
					content = jsonObject.optString("content");
				}
				JSONArray jsonArray = new JSONArray();
				if (jsonObject.has("btnTitles")) {
					jsonArray = jsonObject.optJSONArray("btnTitles");
				}
				// optString returns "" for a missing index, and alertView drops buttons whose
				// title is empty; btnTitles ["Cancel"] gives only a left button.
				alertView(callbackContext, activity, title, content, jsonArray.optString(0), jsonArray.optString(1));
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.toast) {
				String message = "";
				int time = 0;
				if (jsonObject.has("message")) {
					message = jsonObject.optString("message");
				}

				if (jsonObject.has("time")) {
					time = jsonObject.optInt("time");
				}
				showToast(activity, message, time);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.loading) {
				// getBoolean throws when "show" is missing or not a boolean, so the call falls
				// into the catch and returns false.
				boolean isShow = jsonObject.getBoolean("show");
				showLoading(activity, isShow);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.openWindow) {
				String url = "";
				if (jsonObject.has("url")) {
					url = jsonObject.getString("url");
				}
				String title = "";
				// Opens a new browse page with an empty title; url stays "" when the field is
				// absent.
				BrowsePageActivity.open(title, url, false, "");
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.closeWindow) {
				// Defaults to -1 when the field is absent. Only 0 also posts CloseWebViewEvent;
				// the current activity is finished in every case.
				int toDeep = -1;
				if (jsonObject != null && jsonObject.has("toDeep")) {
					toDeep = jsonObject.getInt("toDeep");
				}
				if (toDeep == 0) {
					EventBus.getDefault().post(new CloseWebViewEvent());
				}

				if (null != activity) {
					activity.finish();
				}
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the web view's window token.
				imm.hideSoftInputFromWindow(getUIPluginProxy().getH5PageParameter().webView.getWindowToken(), 0);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.preViewImages) {
				JSONArray array = jsonObject.optJSONArray("urls");
				int showIndex = 0;
				if (jsonObject.has("showIndex")) {
					showIndex = jsonObject.getInt("showIndex");
				}
				// The description array keeps only null entries; the image paths are copied one by
				// one from "urls".
				String[] pathArrs = new String[array.length()];
				String[] desccArrs = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					pathArrs[i] = array.getString(i);
				}
				preViewImages(activity, pathArrs, desccArrs, showIndex);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.scan) {
				// The result comes back later through the QR_ACTION broadcast handled in
				// initialize.
				scanContext = callbackContext;
				ScanUtils.startScan(activity);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.actionSheet) {
				sheetContext = callbackContext;
				String title = "";
				if (jsonObject.has("title")) {
					title = jsonObject.optString("title");
				}
				JSONArray btnTitles = new JSONArray();
				if (jsonObject.has("btnTitles")) {
					btnTitles = jsonObject.optJSONArray("btnTitles");
				}
				// -1 marks no item, so every sheet item keeps the default color.
				int destructiveIndex = -1;
				if (jsonObject.has("destructiveIndex")) {
					destructiveIndex = jsonObject.optInt("destructiveIndex", -1);
				}
				actionSheet(activity, title, btnTitles, destructiveIndex);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.webviewOnResume) {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("activity", getActivity());
					params.put("callbackContext", callbackContext);
					// Handled by the UI view plugin's customMethod with code 2; the activity and
					// callback travel in the params map.
					uiViewPlugin.customMethod(2, action, args, params);
				} catch (Exception e) {
					callbackContext.error("json解析错误");
				}
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.datePicker) {
				// The picker handles only type 1 (date), 2 (date and time) and 3 (hour and
				// minute); any other value shows nothing and sends no result.
				int type = jsonObject.optInt("type");
				String defaultValue = jsonObject.optString("defaultValue");
				datePicker(callbackContext, activity, type, defaultValue);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.dateTimePicker) {
				int type = jsonObject.optInt("type");
				String defaultValue = jsonObject.optString("defaultValue");
				// Shares datePicker with the datePicker action; only type chooses the mode.
				datePicker(callbackContext, activity, type, defaultValue);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.setNavbarTitle) {
				String title = "";
				if (jsonObject.has("title")) {
					title = jsonObject.optString("title");
				}
				setNavBarTitle(activity, callbackContext, title);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.setNavbarLeft) {
				String showTitle = "";
				if (jsonObject.has("backBtn")) {
					showTitle = jsonObject.optString("backBtn");
				}
				setNavBarLeft(activity, callbackContext);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.setNavbarRight) {
				JSONArray items = null;
				if (jsonObject.has("items")) {
					items = jsonObject.optJSONArray("items");
				}
				// Without an "items" array nothing changes, but the call still counts as handled.
				if (items != null) {
					setNaBarRight(activity, callbackContext, items);
				}
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.toggleNavbar) {
				// Shows the bar when "show" is absent.
				boolean show = true;
				if (jsonObject.has("show")) {
					show = jsonObject.optBoolean("show");
				}
				toogleNavBarTitle(activity, show);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.getNetworkType) {
				String netType = NetWorkUtil.getNetType();
				// An empty or null network type is reported as "NONE".
				netType = TextUtils.isEmpty(netType) ? "NONE" : netType;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("result", netType);
				PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObj);
				callbackContext.sendPluginResult(result);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.geolocation) {
				// Answered later by startLocate's listener or by the permission callbacks.
				locateContext = callbackContext;
				boolean withReGeocode = false;
				if (jsonObject.has("withReGeocode")) {
					withReGeocode = jsonObject.optBoolean("withReGeocode");
				}
				// Devices matched by GeoLocationUtil's device check also need location services
				// turned on; otherwise the permission request path runs.
				if (GeoLocationUtil.isVivoDevice()) {
					if (hasPermisssion(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}) && GeoLocationUtil.isLocationEnabled()) {
						startLocate(withReGeocode);
					} else {
						requestPermissionLocation(withReGeocode);
					}
				} else {
					if (hasPermisssion(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
						startLocate(withReGeocode);
					} else {
						requestPermissionLocation(withReGeocode);
					}
				}
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.launchApp) {
				if (jsonObject.has("scheme")) {
					// The scheme is not launched directly; launchApp reads query parameters from
					// it.
					launchApp(jsonObject.getString("scheme"), activity);
				}
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.tel) {
				String mobile = "";
				if (jsonObject.has("mobile")) {
					mobile = jsonObject.optString("mobile");
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				intent.setData(Uri.parse("tel:" + mobile));
				cordova.getActivity().startActivity(intent);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.getAppInfo) {
				String appName = NetWorkUtil.getVersionName();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("version", appName);
				PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObj);
				callbackContext.sendPluginResult(result);
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.gotoSystemSetting) {
				PermissionUtils.openAppSettings();
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.checkPermissions) {
				String type = "";
				if (jsonObject.has("type")) {
					type = jsonObject.optString("type");
				}
				// A type other than location, microphone or camera leaves this null, and the reply
				// is "denied".
				String[] permissions = null;

				if (TextUtils.equals(type, "location")) {
					permissions = new String[]{
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION};
				} else if (TextUtils.equals(type, "microphone")) {
					permissions = new String[]{Manifest.permission.RECORD_AUDIO};
				} else if (TextUtils.equals(type, "camera")) {
					permissions = new String[]{Manifest.permission.CAMERA};
				}
				if (permissions != null && hasPermisssion(permissions)) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "authorized"));
				} else {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "denied"));
				}
				return true;
			} else if (jsAction == IUIViewPlugin.JCpdailyAction.trackEvent) {
				//自定义埋点
				if (isInnerClient) {
					String type = "";
					if (jsonObject.has("type")) {
						type = jsonObject.optString("type");
					}
					String parameter = "";
					if (jsonObject.has("parameter")) {
						parameter = jsonObject.optString("parameter");
					}
					ShenCeHelper.trackJS(type, parameter);
				} else {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("errcode", NO_PERMISSION);
					jsonObj.put("errmsg", "没有调用权限");
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObj));
				}
				return true;
			}
		} catch (Exception e) {
		}
		// Reached when no branch matched or any exception was caught above.
		return false;
	}

	/**
	 * 验证权限
	 * @return true校验通过
	 */
	private boolean checkIsHasPermission(JSONObject jsonObject, IUIViewPlugin.JCpdailyAction jsAction, CallbackContext callbackContext) throws JSONException {

		// authJSConfig skips every check and always passes.
		if (jsAction != IUIViewPlugin.JCpdailyAction.authJSConfig) {
			if (isAuthSucess) {
				// This local appKey hides the field. An empty key or any difference, even in case,
				// gives SIGN_NOT_MATCH; after authorizing with "abc_page", only "abc_page" passes.
				String appKey = jsonObject.optString("appKey");
				if (TextUtils.isEmpty(appKey)) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("errcode", SIGN_NOT_MATCH);
					PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
					callbackContext.sendPluginResult(result);
					return false;
				} else if (!TextUtils.equals(this.appKey, appKey)) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("errcode", SIGN_NOT_MATCH);
					PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
					callbackContext.sendPluginResult(result);
					return false;
				}

			} else {
				// No successful authorization yet, so every gated action is refused.
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("errcode", SIGN_NOT_MATCH);
				PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
				callbackContext.sendPluginResult(result);
				return false;
			}
		}
		return true;
	}

	/**
	 * Missing string fields become "", while a missing jsApiList stays null. The reply is sent
	 * asynchronously: OK with {"appKey"} on errCode 0, ERROR with the server's errcode otherwise,
	 * and ERROR with errcode -1 on a request failure.
	 */
	private void authJsConfig(JSONObject jsonObject, CallbackContext callbackContext) throws JSONException {
		String client_id = "";
		String timestamp = "";
		String noncestr = "";
		String signature = "";
		String url = "";
		List<String> jsApiList = null;

		if (jsonObject.has("client_id")) {
			client_id = jsonObject.getString("client_id");
		}
		if (jsonObject.has("timestamp")) {
			timestamp = jsonObject.getString("timestamp");
		}
		if (jsonObject.has("noncestr")) {
			noncestr = jsonObject.getString("noncestr");
		}
		if (jsonObject.has("signature")) {
			signature = jsonObject.getString("signature");
		}
		if (jsonObject.has("url")) {
			url = jsonObject.getString("url");
		}
		if (jsonObject.has("jsApiList")) {
			JSONArray jsApiArray = jsonObject.getJSONArray("jsApiList");
			jsApiList = new ArrayList<String>();
			// A key that is present but holds an empty array gives an empty list rather than null.
			if (jsApiArray != null && jsApiArray.length() > 0) {
				for (int i = 0; i < jsApiArray.length(); i++) {
					jsApiList.add(jsApiArray.get(i).toString());
				}
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("client_id", client_id);
		params.put("timestamp", timestamp);
		params.put("noncestr", noncestr);
		params.put("signature", signature);
		params.put("url", url);
		params.put("jsApiList", jsApiList);

		String baseUrl = HttpUrlManger.appBasisUrl();

		// Built from the request values, not from the reply, and assigned before the request so
		// both callbacks and later checks see it.
		appKey = client_id + "_" + url;
		final JsAuthApi authApi = ApiManager.getInstance().createService(baseUrl, JsAuthApi.class);
		ApiSubscriber<Wrapper<Object>> apiSubscriber = new ApiSubscriber<Wrapper<Object>>() {
			@Override
			public void onError(Throwable t) {
				super.onError(t);
				// A network or transport failure clears authorization.
				isAuthSucess = false;
				// Copies the state into CameraLauncher's static fields so the camera plugin can
				// apply the same check.
				CameraLauncher.isAuthSucess = isAuthSucess;
				CameraLauncher.appKey = appKey;
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("errcode", -1);
					PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
					callbackContext.sendPluginResult(result);
				} catch (JSONException e) {
				}
			}

			@Override
			public void onNextDo(Wrapper<Object> objectWrapper) {
				if (objectWrapper.getErrCode() == 0) {
					isAuthSucess = true;
					CameraLauncher.isAuthSucess = isAuthSucess;
					CameraLauncher.appKey = appKey;
					try {
						// Runs the reply data through fastjson and org.json to read "innerClient".
						// If this throws, isAuthSucess stays true and the exception is only
						// printed.
						JSONObject data = new JSONObject(JSON.toJSONString(objectWrapper.getData()));
						// Falls back to false when the server leaves out "innerClient".
						isInnerClient = data.has("innerClient") ? data.optBoolean("innerClient") : false;
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("appKey", appKey);
						PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
						callbackContext.sendPluginResult(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					isAuthSucess = false;
					CameraLauncher.isAuthSucess = isAuthSucess;
					CameraLauncher.appKey = appKey;
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("appKey", appKey);
						jsonObj.put("errcode", objectWrapper.getErrCode());
						PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
						callbackContext.sendPluginResult(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Sends the request; one of the two callbacks above runs when it completes.
		ApiManager.getInstance().request(authApi.authJsApi(params), apiSubscriber);
	}

	public void alertView(final CallbackContext callbackContext, final Activity activity, final String title, final String content, final String leftBtn, final String rightBtn) {
		// Dialogs must be built on the UI thread, but Cordova calls execute on another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConfirmDialog confirmDialog = new ConfirmDialog(activity);
				confirmDialog.builder();
				confirmDialog.setTitle(title);
				confirmDialog.setMessage(content);
				if (!TextUtils.isEmpty(leftBtn)) {
					confirmDialog.setLeftButton(leftBtn, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (callbackContext != null) {
								// The left button reports 0 and the right button reports 1 through
								// success.
								callbackContext.success(0);
							}
						}
					});
				}
				if (!TextUtils.isEmpty(rightBtn)) {
					confirmDialog.setRightButton(rightBtn, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (callbackContext != null) {
								callbackContext.success(1);
							}
						}
					});
				}
				// Showing a dialog for a finishing activity would fail, so the dialog is skipped
				// in that case.
				if (!activity.isFinishing())
					confirmDialog.show();
			}
		});
	}

	public void showToast(final Activity activity, final String message, final int time) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast always uses Toast.LENGTH_SHORT.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showLoading(final Activity activity, final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					// LoadingDialogHelper is used through static calls, so dismiss takes no
					// activity.
					LoadingDialogHelper.show(activity);
				} else {
					LoadingDialogHelper.dismiss();
				}
			}
		});
	}

	private void preViewImages(final Activity activity, final String[] pathArrs, final String[] desccArrs, final int showIndex) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, PhotoActivity.class);
				Bundle bundle = new Bundle();
				// 描述
				bundle.putStringArray("DESC", desccArrs);
				// Paths go under "IMAGES" and the start index under "IMAGE_POSITION", next to the
				// null descriptions under "DESC".
				bundle.putStringArray("IMAGES", pathArrs);
				bundle.putInt("IMAGE_POSITION", showIndex);
				intent.putExtras(bundle);
				// Starts the viewer in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
	}

	private void launchApp(String scheme, Activity context) {
		Uri uri = Uri.parse(scheme);
		// Reads the "android" and "install" query parameters of the scheme string; either one is
		// null when absent.
		String androidScheme = uri.getQueryParameter("android");
		String installUrl = uri.getQueryParameter("install");

		// When UrlRouter does not report the target as available, the user sees a toast and, if an
		// install address was given, a download page.
		if (UrlRouter.isAvailable(androidScheme)) {
			SystemUtils.launchApp(context, androidScheme);
		} else {
			Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
			if (!TextUtils.isEmpty(installUrl)) {
				BrowsePageActivity.open("应用下载", installUrl);
			}
		}
	}

	public void datePicker(final CallbackContext callbackContext, final Activity activity, final int type, final String defaultValue) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				TimePickerView pvTime = null;
				if (type == 1) {
					pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
				} else if (type == 2) {
					pvTime = new TimePickerView(activity, TimePickerView.Type.ALL);
				} else if (type == 3) {
					pvTime = new TimePickerView(activity, TimePickerView.Type.HOURS_MINS);
				}

				if (pvTime != null) {
					// With no default value the picker starts at the current time.
					if (StringUtils.isEmpty(defaultValue)) {
						pvTime.setTime(new Date());
					} else {
						try {
							//注意格式需要与上面一致，不然会抛出异常
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							if (type == 1) {
								format = new SimpleDateFormat("yyyy-MM-dd");
							} else if (type == 2) {
								format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							} else if (type == 3) {
								format = new SimpleDateFormat("HH:mm");
							}
							// type 3 with default "08:30" parses with "HH:mm". A value that does
							// not fit the type's pattern sends an error, and the picker is never
							// shown.
							pvTime.setTime(format.parse(defaultValue));
						} catch (Exception e) {
							callbackContext.error(e.getMessage());
							return;
						}
					}

					pvTime.setCyclic(false);
					pvTime.setCancelable(true);
					pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date) {
							if (callbackContext != null) {
								// Uses the same pattern per type as the parse above, so a returned
								// value can be passed back later as defaultValue.
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								if (type == 1) {
									format = new SimpleDateFormat("yyyy-MM-dd");
								} else if (type == 2) {
									format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								} else if (type == 3) {
									format = new SimpleDateFormat("HH:mm");
								}
								try {
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("value", format.format(date));
									PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObj);
									callbackContext.sendPluginResult(result);
								} catch (JSONException e) {
								}
							}
						}
					});
					pvTime.show();
				}
			}
		});
	}

	public void actionSheet(final Activity activity, final String title, final JSONArray btnTitles, final int destructiveIndex) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each title becomes one item, and all items share onSheetItemClickListener, which
				// answers sheetContext.
				ActionSheetDialog dialog = new ActionSheetDialog(activity).builder();
				dialog.setTitle(title);
				for (int i = 0; i < btnTitles.length(); i++) {
					// Only the item at destructiveIndex is red; -1 matches no item.
					if (destructiveIndex == i) {
						dialog.addSheetItem(btnTitles.optString(i), ActionSheetDialog.SheetItemColor.Red, onSheetItemClickListener);
					} else {
						dialog.addSheetItem(btnTitles.optString(i), null, onSheetItemClickListener);
					}
				}
				dialog.show();
			}
		});
	}

	/**
	 * Subtracts one from the clicked number, and anything below 1 gives 0; a click reported as 3
	 * is sent as index 2.
	 */
	ActionSheetDialog.OnSheetItemClickListener onSheetItemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int i) {
			int position = 0;
			if (i >= 1) {
				position = i - 1;
			}
			if (sheetContext != null) {
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("index", position);
					PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObj);
					sheetContext.sendPluginResult(result);
				} catch (JSONException e) {
				}
			}
		}
	};

	/**
	 * Set by the scan action and answered by the broadcast receiver.
	 */
	private CallbackContext scanContext;
	/**
	 * Set by the geolocation action and answered by startLocate or by the permission callbacks.
	 */
	private CallbackContext locateContext;

	private void startLocate(final boolean withReGeocode) {
		LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
			@Override
			public void getBDLocation(BDLocation location) {
				try {
					JSONObject jsonObj = new JSONObject();
					// A null location is still reported as OK, with latitude and longitude 0.0.
					if (location != null) {
						// Address fields are added only when re-geocoding was requested;
						// coordinates are always sent.
						if (withReGeocode) {
							jsonObj.put("address", location.getAddrStr());
							jsonObj.put("province", location.getProvince());
							jsonObj.put("city", location.getCity());
							jsonObj.put("district", location.getDistrict());
							jsonObj.put("streetName", location.getStreet());
							jsonObj.put("streetNumber", location.getStreetNumber());
							jsonObj.put("latitude", location.getLatitude());
							jsonObj.put("longitude", location.getLongitude());
						} else {
							jsonObj.put("latitude", location.getLatitude());
							jsonObj.put("longitude", location.getLongitude());
						}
					} else {
						jsonObj.put("latitude", 0.0);
						jsonObj.put("longitude", 0.0);
					}
					PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObj);
					locateContext.sendPluginResult(result);
				} catch (JSONException e) {
				}
			}
		}, false);
	}

	private void requestPermissionLocation(final boolean withReGeocode) {
		// A grant starts location. A denial, or cancelling the second prompt, sends the error
		// "定位失败" to locateContext.
		PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
			@Override
			public void onPermissionGranted() {
				startLocate(withReGeocode);
			}
		}, new PermissionHelper.OnPermissionDeniedListener() {
			@Override
			public void onPermissionDenied() {
				locateContext.error("定位失败");
			}
		}, new PermissionHelper.OnPermissionAgainCancelListener() {
			@Override
			public void onPermissionAgainCancel() {
				locateContext.error("定位失败");
			}
		}, true, "定位", new String[]{Manifest.permission_group.LOCATION});
	}

	/**
	 * 设置定义回退按钮事件
	 */
	private void setNavBarLeft(final Activity activity, final CallbackContext callbackContext) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces the native back button's handler, so the page now decides what back
				// does.
				getUIPluginProxy().getH5PageParameter().leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PluginResult result = new PluginResult(PluginResult.Status.OK);
						// Keeping the callback lets every later tap reach the same JavaScript
						// callback.
						result.setKeepCallback(true);
						callbackContext.sendPluginResult(result);
					}
				});
			}
		});
	}

	private void setNavBarTitle(final Activity activity, final CallbackContext callbackContext, final String mainTitle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty title changes nothing and replies with an error status.
				if (!TextUtils.isEmpty(mainTitle)) {
					getUIPluginProxy().getH5PageParameter().titleView.setVisibility(View.VISIBLE);
					getUIPluginProxy().getH5PageParameter().titleView.setText(mainTitle);
					PluginResult result = new PluginResult(PluginResult.Status.OK);
					callbackContext.sendPluginResult(result);
				} else {
					PluginResult result = new PluginResult(PluginResult.Status.ERROR);
					callbackContext.sendPluginResult(result);
				}
			}
		});
	}

	/**
	 * 设置标题栏的图标及事件
	 */
	private void setNaBarRight(final Activity activity, final CallbackContext callbackContext, final JSONArray itemArray) {
		// One item fills the first right button and two items fill both buttons. Three or more
		// items set no button and open an action sheet at once with their titles; for example four
		// items give a four-entry sheet answered through sheetContext.
		if (itemArray.length() == 0) {
			return;
		}
		if (itemArray.length() <= 1) {
			setButtonOld(callbackContext, activity, getUIPluginProxy().getH5PageParameter().rightButton, itemArray.optJSONObject(0));
		} else if (itemArray.length() < 3) {
			setButtonOld(callbackContext, activity, getUIPluginProxy().getH5PageParameter().rightButton, itemArray.optJSONObject(0));
			// Both buttons report through the same callback with no payload.
			setButtonOld(callbackContext, activity, getUIPluginProxy().getH5PageParameter().rightButtonSecond, itemArray.optJSONObject(1));
		} else if (itemArray.length() >= 3) {
			final JSONArray btnTitles = new JSONArray();
			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject jsonObj = itemArray.optJSONObject(i);
				// Elements that are not objects are skipped, so their index gets no title.
				if (jsonObj == null) {
					continue;
				} else {
					String title = "";
					if (jsonObj.has("title")) {
						title = jsonObj.optString("title");
					}
					try {
						btnTitles.put(i, title);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			sheetContext = callbackContext;
			actionSheet(activity, "", btnTitles, -1);
		}
	}

	private void setButtonOld(final CallbackContext callbackContext, final Activity activity, final ImageView button, final JSONObject jsonObject) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hides the right text view so the icon button takes its place.
				if (getUIPluginProxy().getH5PageParameter() != null) {
					TextView textView = getUIPluginProxy().getH5PageParameter().rightText;
					if (textView != null)
						textView.setVisibility(View.GONE);
				}
				button.setVisibility(View.VISIBLE);
				// Loads the "icon" field of the item into the button with Glide, using the
				// application context.
				Glide.with(UIUtils.getContext()).load(jsonObject.optString("icon")).into(button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (callbackContext != null) {
							PluginResult result = new PluginResult(PluginResult.Status.OK);
							// Kept so each tap reaches the JavaScript callback again.
							result.setKeepCallback(true);
							callbackContext.sendPluginResult(result);
						}
					}
				});
			}
		});
	}

	/**
	 * 是否显示/隐藏 标题栏
	 */
	private void toogleNavBarTitle(final Activity activity, final boolean show) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hides the whole title bar with GONE, so it takes no layout space.
				getUIPluginProxy().getH5PageParameter().titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Returns false on the first permission not granted; an empty array returns true.
	 */
	public boolean hasPermisssion(String[] permissions) {
		for (String permission : permissions) {
			if (!org.apache.cordova.PermissionHelper.hasPermission(this, permission)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears authorization so a new page must authorize again. isInnerClient is static, so
		// this also clears it for every other instance.
		appKey = "";
		isAuthSucess = false;
		isInnerClient = false;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiveBroadCast);
	}
}
