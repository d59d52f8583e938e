/*
 * Cordova plugin that answers JavaScript location calls with BDLocation fixes: one-shot positions,
 * continuous position updates, address fields of the current fix, and keyword suggestions. execute
 * dispatches on the action string. The position and address actions gate on location permission,
 * either checking hasPermisssion first or asking the app's PermissionHelper with grant and deny
 * listeners; Cordova's own requests use codes 0 and 1 and are answered in
 * onRequestPermissionResult. One-shot position and address callers are queued in lists so a single
 * fix answers everyone waiting, while registerPositionChangedCallback keeps its JS callback open
 * and receives every update from the LocationUtil singleton. The last good fix is kept in the
 * static locationBD, and onDestroy releases the location clients and the suggestion search.
 */
package com.solrifen.pluginimpl;

import android.Manifest;
import android.content.pm.PackageManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solrifen.mampshell.GeoLocationUtil;
import com.solrifen.mampshell.LocationUtil;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.widget.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the GeolocationImpl plugin.
 *
 * Provides the current position, position change callbacks, the current address
 * and address suggestions through the Baidu location services.
 */
public class GeolocationImpl extends CordovaPlugin {
    /**
     * Last non-null fix, written by sendPosition and by the position-change listener and cleared
     * in onDestroy; being public static, it is shared by every instance of the plugin and readable
     * from other classes.
     */
    public static BDLocation locationBD;
    private  CallbackContext callBack;
    String TAG = "GeolocationImpl";
    /**
     * Created on the first getCurrentPosition that reaches startLocate and reused by later calls;
     * onDestroy releases it.
     */
    private GeoLocationUtil locationUtil;
    /**
     * Separate client for getCurrentAddress, created on the first granted request; its listener
     * only touches contextList, so its fixes never reach the getCurrentPosition queue.
     */
    private GeoLocationUtil addressLocationUtil;
    /**
     * Both coarse and fine location must be granted for hasPermisssion to return true; the same
     * pair is requested under codes 0 and 1.
     */
    String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Overwritten on every execute call. onRequestPermissionResult replies through this field, so
     * it answers the most recent call, whatever its action.
     */
    private CallbackContext callbackContext;
    /**
     * Callers waiting for getCurrentAddress; created lazily in execute and emptied after every
     * reply, success or error, so its size shows whether a request is already in flight.
     */
    private List<CallbackContext> contextList;
    // Pending getCurrentPosition callers, all answered by the next fix.
    private final List<CallbackContext> positionContexts = new ArrayList<CallbackContext>();
    // Options of a registerPositionChangedCallback call that is waiting for permission.
    private JSONObject pendingPositionOptions;

    /**
     * Sets the context of the Command.
     *
     * @param cordova           The context of the main Activity. 
     * @param webView           The CordovaWebView Cordova is running in.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }
    /**
     * Serves getCurrentPosition. The listener is created once and answers every caller queued in
     * positionContexts when the fix arrives.
     */
    private void startLocate(final CallbackContext callbackContext){
        // Keeps the latest caller; the reply itself is sent through positionContexts.
        callBack = callbackContext;
        // Enqueue before any location request starts so the fix it produces finds this caller; the
        // listener copies and clears under the same lock.
        synchronized (positionContexts) {
            positionContexts.add(callbackContext);
        }
        // On the first call this branch only builds the client with its listener; later calls
        // restart locating on the existing client.
        if (locationUtil == null){
            locationUtil = new GeoLocationUtil(new GeoLocationUtil.OnGeoLocationResult() {
                @Override
                public void getBDLocation(BDLocation bdLocation) {
                    List<CallbackContext> pending;
                    synchronized (positionContexts) {
                        // Snapshot and clear inside the lock, then reply outside it, so a caller
                        // added while replies go out waits for the next fix instead of being
                        // answered twice or dropped. Example: A and B queued both get this fix,
                        // while C added during the loop waits.
                        pending = new ArrayList<CallbackContext>(positionContexts);
                        positionContexts.clear();
                    }
                    for (CallbackContext context : pending) {
                        sendPosition(bdLocation,context);
                    }
                }
            });
        }else{
            locationUtil.startLocation();
        }
    }
    /**
     * Reply shape is {timestamp, coords:{velocity, altitudeAccuracy, accuracy, heading, latitude,
     * longitude}}; timestamp is the device clock at reply time, not the time of the fix, and the
     * radius fills both accuracy fields.
     */
    private void sendPosition(BDLocation bdLocation,CallbackContext callbackContext){
        if (bdLocation != null){
            locationBD = bdLocation;
            Map<String,Object> data = new HashMap<String, Object>();
            data.put("timestamp",System.currentTimeMillis());
            Map<String,Object> req = new HashMap<String,Object>();
            req.put("velocity",bdLocation.getSpeed());
            req.put("altitudeAccuracy",bdLocation.getRadius());
            req.put("accuracy",bdLocation.getRadius());
            req.put("heading",bdLocation.getDirection());
            req.put("latitude",bdLocation.getLatitude());
            req.put("longitude",bdLocation.getLongitude());
            data.put("coords",req);
            callbackContext.success(new JSONObject(data));
        }else{
            // A null fix fails this caller with the error string and leaves locationBD at its
            // previous value.
            callbackContext.error("定位失败");
        }
    }
    /**
     * Asks the app's PermissionHelper for the location permission group; on grant the caller goes
     * through startLocate, while denial or cancelling the repeat prompt fails it with the same
     * error string the null-fix path uses.
     */
    private void requestPermissionLocation(final CallbackContext callbackContext){
        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                startLocate(callbackContext);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {
                callbackContext.error("定位失败");
            }
        }, new PermissionHelper.OnPermissionAgainCancelListener() {
            @Override
            public void onPermissionAgainCancel() {
                callbackContext.error("定位失败");
            }
        }, true, "定位", new String[]{"android.permission-group.LOCATION"});
    }
    /**
     * Executes the request.
     *
     * @param action        The action to execute.
     * @param args          The exec() arguments.
     * @param callbackContext        The callback context used when calling back into JavaScript.
     * @return              Whether the action was valid.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Stays true for every known action, including those that reply later; only the final else
        // makes execute return false, which Cordova reports as an invalid action.
        boolean isSuccess = true;
        // Set before any branch, because registerLocationClient and onRequestPermissionResult read
        // the field rather than the parameter.
        this.callbackContext = callbackContext;
        // Replies OK at once when already granted; otherwise the answer comes from
        // onRequestPermissionResult with request code 0.
        if (action.equals("getPermission")) {
            if (this.hasPermisssion()) {
                PluginResult r = new PluginResult(PluginResult.Status.OK);
                callbackContext.sendPluginResult(r);
            }else {
                org.apache.cordova.PermissionHelper.requestPermissions(this,0,permissions);
            }
        } else if (action.equals("getCurrentPosition")) {
            // When isVivoDevice() is true the location switch must also be on; otherwise the
            // app-level request runs, and its grant path calls startLocate without checking the
            // switch again.
            if(GeoLocationUtil.isVivoDevice()){
                if (this.hasPermisssion() && GeoLocationUtil.isLocationEnabled()){
                    startLocate(callbackContext);
                }else {
                    requestPermissionLocation(callbackContext);
                }
            }else{
                if (this.hasPermisssion()) {
                    startLocate(callbackContext);
                }else {
                    requestPermissionLocation(callbackContext);
                }
            }
        } else if (action.equals("registerPositionChangedCallback")) {
            // With permission, a missing or non-object first argument registers nothing and sends
            // no reply; without it, the options, possibly null, wait in pendingPositionOptions for
            // request code 1.
            if (this.hasPermisssion()) {
                JSONObject confObj = args.optJSONObject(0);
                if (confObj != null) {
                    registerLocationClient(confObj);
                }
            }else {
                pendingPositionOptions = args.optJSONObject(0);
                org.apache.cordova.PermissionHelper.requestPermissions(this,1,permissions);
            }
        } else if (action.equals("removePositionChangedCallback")) {
            //停止上报经纬度
            LocationUtil.getInstance().stopLocation();
        }else if (action.equals("goToSystemSettings")) {
            PermissionUtils.openSystemSettings();
        }else if (action.equals("checkLocationPermissions")) {
            // Always replies through success; the status field carries the answer, so JS reads
            // data.status rather than waiting on the error callback. isVivoDevice adds the
            // location-switch check as in getCurrentPosition.
            if(GeoLocationUtil.isVivoDevice()){
                if (this.hasPermisssion() && GeoLocationUtil.isLocationEnabled()) {
                    JSONObject data = new JSONObject();
                    data.put("status",true);
                    callbackContext.success(data);
                }else {
                    JSONObject data = new JSONObject();
                    data.put("status",false);
                    callbackContext.success(data);
                }
            }else{
                if (this.hasPermisssion()) {
                    JSONObject data = new JSONObject();
                    data.put("status",true);
                    callbackContext.success(data);
                }else {
                    JSONObject data = new JSONObject();
                    data.put("status",false);
                    callbackContext.success(data);
                }
            }
        }else if (action.equals("getCurrentAddress")) {
            if (contextList == null ){
                contextList = new ArrayList<>();
            }
            contextList.add(callbackContext);
            // Only the caller that brings the list to size 1 starts a request. Example: two calls
            // before the fix give sizes 1 and 2, the second skips the request, and one fix answers
            // both before clear() empties the list.
            if (contextList.size() < 2 ){
                PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The first grant only builds the client with its listener; later grants
                        // call startLocation on it.
                        if (addressLocationUtil == null ){
                            addressLocationUtil = new GeoLocationUtil(new GeoLocationUtil.OnGeoLocationResult() {
                                @Override
                                public void getBDLocation(BDLocation bdLocation) {
                                    if (null != bdLocation) {
                                        try {
                                            JSONObject data = new JSONObject();
                                            // Any of these fields may be null, and JSONObject.put
                                            // with a null value removes the key instead of storing
                                            // null, so JS must treat absent keys as unknown.
                                            data.put("address",bdLocation.getAddrStr());
                                            data.put("province",bdLocation.getProvince());
                                            data.put("city",bdLocation.getCity());
                                            data.put("district",bdLocation.getDistrict());

                                            data.put("streetName",bdLocation.getStreet());
                                            data.put("streetNumber",bdLocation.getStreetNumber());
                                            data.put("latitude",bdLocation.getLatitude());
                                            data.put("longitude",bdLocation.getLongitude());
                                            // Reply to everyone waiting, then clear so the next
                                            // call starts a new request.
                                            for (CallbackContext context:contextList) {
                                                if (context != null)context.success(data);
                                            }
                                            contextList.clear();
                                        } catch (JSONException e) {
                                            // A failure while building the object fails every
                                            // waiter the same way a null fix does.
                                            for (CallbackContext context:contextList) {
                                                if (context != null)context.error("定位失败");
                                            }
                                            contextList.clear();
                                        }
                                    } else {
                                        for (CallbackContext context:contextList) {
                                            if (context != null)context.error("定位失败");
                                        }
                                        contextList.clear();
                                    }

                                }
                            });
                        }else {
                            addressLocationUtil.startLocation();
                        }
                    }
                }, new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied() {
                        // Denial fails every waiter and empties the list, so the next call asks
                        // for permission again.
                        for (CallbackContext context:contextList) {
                            if (context != null)context.error("定位失败");
                        }
                        contextList.clear();
                    }
                }, new PermissionHelper.OnPermissionAgainCancelListener() {
                    @Override
                    public void onPermissionAgainCancel() {
                        for (CallbackContext context:contextList) {
                            if (context != null)context.error("定位失败");
                        }
                        contextList.clear();
                    }
                }, true, "定位", new String[]{"android.permission-group.LOCATION"});
            }

        } else if (action.equals("getSuggestionAddress")) {
            JSONObject confObj = args.optJSONObject(0);
            // A new search object per call replaces the field; onDestroy destroys whichever
            // instance the field holds at that time.
            mSuggestionSearch = SuggestionSearch.newInstance();
            // The listener captures this call's callbackContext parameter, so each search answers
            // its own caller even if execute runs again before the result comes back.
            OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionResult res) {
                    // 获取在线建议检索结果
                    if (res == null || res.getAllSuggestions() == null) {
                        // Replies go to the context of the execute call that started this search.
                        callbackContext.error("\u672A\u641C\u7D22\u5230\u4EFB\u4F55\u7ED3\u679C");
                    }else{
                        try {
                            List<String> keyList = new ArrayList<String>();
                            List<String> cityList = new ArrayList<String>();
                            List<String> districtList = new ArrayList<String>();
                            List<String> poiIDList = new ArrayList<String>();
                            List<LatLng> pointsList = new ArrayList<LatLng>();
                            
                            // A missing value is kept as null, so index i refers to the same
                            // suggestion in every list.
                            for (SuggestionResult.SuggestionInfo info: res.getAllSuggestions()) {
                                if (info.key != null) {
                                    keyList.add(info.key);
                                } else {
                                    keyList.add(null);
                                }
                                if (info.city != null) {
                                    cityList.add(info.city);
                                } else {
                                    cityList.add(null);
                                }
                                if (info.district != null) {
                                    districtList.add(info.district);
                                } else {
                                    districtList.add(null);
                                }
                                if (info.pt != null) {
                                    pointsList.add(info.pt);
                                } else {
                                    pointsList.add(null);
                                }
                                if (info.uid != null) {
                                    poiIDList.add(info.uid);
                                } else {
                                    poiIDList.add(null);
                                }
                            }
                            // Result is five parallel arrays of equal length, e.g. two suggestions
                            // where the second has no point give pointsList [{latitude,longitude},
                            // null].
                            JSONObject data = new JSONObject();
                            data.put("keyList",toJsonArray(keyList));
                            data.put("cityList",toJsonArray(cityList));
                            data.put("districtList",toJsonArray(districtList));
                            data.put("poiIDList",toJsonArray(poiIDList));
                            data.put("pointsList",toJsonArray(pointsList));
                            callbackContext.success(data);
                        }catch (JSONException error){
                            callbackContext.error(error.getMessage());
                        }
                    }
                }
            };
            mSuggestionSearch.setOnGetSuggestionResultListener(listener);
            // optString turns a missing key or city into an empty string. A false return means the
            // request was not sent and the caller gets the error string at once; on true the reply
            // comes later through the listener.
            boolean isRequesetSucess = mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(confObj.optString("key"))
                    .city(confObj.optString("city")));
            if (!isRequesetSucess){
                callbackContext.error("\u5730\u56FEkey\u521D\u59CB\u5316\u5931\u8D25");
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * Any denied entry sends ILLEGAL_ACCESS_EXCEPTION and stops. For code 1 with stored options
     * the listener is registered instead of sending OK; every other grant, including code 1 with
     * null options, sends a plain OK.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // With no execute call yet there is no caller to answer, so the result is ignored.
        if (callbackContext != null) {
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_DENIED) {
                    LOG.d(TAG, "Permission Denied!");
                    PluginResult result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
                    this.callbackContext.sendPluginResult(result);
                    return;
                }
            }
            if (requestCode == 1 && pendingPositionOptions != null) {
                registerLocationClient(pendingPositionOptions);
                // Cleared so a later code-1 grant does not register the same options a second
                // time.
                pendingPositionOptions = null;
                return;
            }
            PluginResult result = new PluginResult(PluginResult.Status.OK);
            this.callbackContext.sendPluginResult(result);
        }
    }

    /**
     * Check if we have all permissions for locations
     */
    @Override
    public boolean hasPermisssion() {
        // Returns false at the first permission not granted; only with both granted does it return
        // true.
        for (String p : permissions) {
            if (!org.apache.cordova.PermissionHelper.hasPermission(this, p)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the same coarse and fine pair under whatever code Cordova passes.
     */
    @Override
    public void requestPermissions(int requestCode) {
        org.apache.cordova.PermissionHelper.requestPermissions(this, requestCode, permissions);
    }

    /**
     * Releases each client that was created, clears the shared last fix, and calls onDestroy on
     * the LocationUtil singleton.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSuggestionSearch != null){
            mSuggestionSearch.destroy();
        }
        if (locationUtil != null)locationUtil.onDestroy();
        locationBD = null;
        LocationUtil.getInstance().onDestroy();
        if (addressLocationUtil != null)addressLocationUtil.onDestroy();
    }
    /**
     * Search from the most recent getSuggestionAddress call.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * LatLng items become {latitude, longitude} objects and null items become JSON null so indices
     * stay aligned; e.g. [LatLng(30.1,120.2), null] gives [{"latitude":30.1,"longitude":120.2},
     * null]. Other items are stored as they are.
     */
    private static JSONArray toJsonArray(List<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            if (item instanceof LatLng) {
                JSONObject point = new JSONObject();
                point.put("latitude", ((LatLng) item).latitude);
                point.put("longitude", ((LatLng) item).longitude);
                array.put(point);
            } else {
                array.put(item == null ? JSONObject.NULL : item);
            }
        }
        return array;
    }
    /**
     * Starts continuous updates on the LocationUtil singleton, each option defaulting to 0 or
     * false when absent: {"timeout":5000} gives maximumAge 0, enableHighAccuracy false, timeout
     * 5000. The context is copied into a final local now, so later execute calls that overwrite
     * the field do not redirect these updates.
     */
    private void registerLocationClient(JSONObject optionJson){
        int maximumAge = 0,timeout = 0;
        boolean enableHighAccuracy = false;
        final CallbackContext positionContext = callbackContext;
        if (optionJson != null) {
            try {
                if (optionJson.has("maximumAge"))maximumAge = optionJson.getInt("maximumAge");
                if (optionJson.has("timeout"))timeout = optionJson.getInt("timeout");
                // A present key of the wrong type throws here, before startLocationWithOptions, so
                // no updates start and the caller gets no reply.
                if (optionJson.has("enableHighAccuracy"))enableHighAccuracy = optionJson.getBoolean("enableHighAccuracy");
                LocationUtil.getInstance().startLocationWithOptions(new LocationUtil.onLocationChanger() {
                    @Override
                    public void getBDLocation(BDLocation bdLocation) {
                        if (bdLocation != null){
                            locationBD = bdLocation;
                            Map<String,Object> data = new HashMap<String, Object>();
                            data.put("timestamp",System.currentTimeMillis());
                            Map<String,Object> req = new HashMap<String,Object>();
                            req.put("velocity",bdLocation.getSpeed());
                            req.put("altitudeAccuracy",bdLocation.getRadius());
                            req.put("accuracy",bdLocation.getRadius());
                            req.put("heading",bdLocation.getDirection());
                            req.put("latitude",bdLocation.getLatitude());
                            req.put("longitude",bdLocation.getLongitude());
                            data.put("coords",req);
                            PluginResult resulr = new PluginResult(PluginResult.Status.OK,new JSONObject(data));
                            // Keeping the callback lets the same JS callback receive every later
                            // update.
                            resulr.setKeepCallback(true);
                            // Sends to the context of the call that registered this listener.
                            positionContext.sendPluginResult(resulr);
                        }else{
                            // A null fix sends an ERROR with no message but still keeps the
                            // callback, so later fixes still reach JS.
                            PluginResult resulr = new PluginResult(PluginResult.Status.ERROR);
                            resulr.setKeepCallback(true);
                            positionContext.sendPluginResult(resulr);
                        }
                    }
                },maximumAge,enableHighAccuracy,timeout,true);

            } catch (JSONException e) {
            }
        }
    }
}
