/*
 * Cordova plugin that shows maps for JavaScript callers: pathPlanning and showAnnotations pass
 * coordinates as string extras to BaiduMapActivity, and navigation hands a walking route to the
 * installed Baidu Map app through an intent URI. The activity stored by initialize starts every
 * screen and dialog. None of the actions replies through callbackContext; execute returns true for
 * these three names and false for any other.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.solrifen.mampshell.BaiduMapActivity;
import com.belnevia.widget.dialog.CustomDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现进行线路规划，导航，和显示标注
 */
public class MapImpl extends CordovaPlugin{
    public static final String TAG = "MapImpl";
    /**
     * Set in initialize, which Cordova calls before any execute.
     */
    private Activity activity;
    /**
     * Sets the context of the Command.
     *
     * @param cordova The context of the main Activity.
     * @param webView The CordovaWebView Cordova is running in.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activity = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Coordinates pass through as strings from optString, so a missing field arrives as an
        // empty string in its extra.
        if ("pathPlanning".equals(action)) {
            JSONObject options = args.optJSONObject(0);
            JSONObject from = options.optJSONObject("from");
            JSONObject to = options.optJSONObject("to");

            Intent intent =new Intent();
            intent.setClass(activity,BaiduMapActivity.class);
            intent.putExtra("toLatKey",to.optString("latitude"));
            intent.putExtra("toLonKey",to.optString("longitude"));
            intent.putExtra("toTitleKey",to.optString("title"));
            intent.putExtra("fromLatKey",from.optString("latitude"));
            intent.putExtra("fromLonKey",from.optString("longitude"));
            intent.putExtra("fromTitleKey",from.optString("title"));
            activity.startActivity(intent);
            return true;
        }else if (action.equals("navigation")){
            JSONObject options = args.optJSONObject(0);
            JSONObject from = options.optJSONObject("from");
            JSONObject to = options.optJSONObject("to");
            // Parsing happens before the try block, so a missing or non-numeric coordinate throws
            // NumberFormatException out of execute rather than reaching the install dialog.
            double endLatitude = Double.parseDouble(to.optString("latitude"));
            double endLogitude = Double.parseDouble(to.optString("longitude"));
            double startLatitude = Double.parseDouble(from.optString("latitude"));
            double startLogitude = Double.parseDouble(from.optString("longitude"));
            String endTitle = to.optString("title");
            String startTitle = from.optString("title");

            try {
                int bmapVersion = OpenClientUtil.getBaiduMapVersion(activity);
                // A version of 0 is treated as not installed and only shows a toast.
                if (bmapVersion!= 0){
                    // 启动外部的的唤起百度地图并导航到测量点
                    Intent i1 = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng:"+startLatitude+","+startLogitude+"|name:"+Uri.encode(startTitle)+
                            "&destination=latlng:"+endLatitude+","+endLogitude+"|name:"+Uri.encode(endTitle)+
                            "&mode=walking&" +          //导航路线方式
                            "region=" +
                            "&src=thirdapp.navi."+activity.getPackageName()+"#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // For a start at 39.9,116.4 titled "A B" the URI holds
                    // origin=latlng:39.9,116.4|name:A%20B; Uri.encode keeps titles from breaking
                    // the | and & separators.
                    activity.startActivity(i1);  //启动调用
                }else{
                    Toast.makeText(activity, "您尚未安装百度地图，请先安装！", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Any exception from parsing the intent URI or starting it, such as no activity to
                // handle it, lands here and offers to install the latest Baidu Map app.
                final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                OpenClientUtil.getLatestBaiduMapApp(activity);
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

            }
            return true;
        } else if (action.equals("showAnnotations")) {
            JSONArray options = args.optJSONArray(0);
            String[] jsList =  new String[options.length()];
            for (int i =0;i<options.length();i ++){
                JSONObject temp = options.optJSONObject(i);
                // Each marker becomes longitude:latitude:title, longitude first: {latitude "30.5",
                // longitude "114.3", title "Gate"} gives "114.3:30.5:Gate"; a title containing ':'
                // adds extra fields for whoever splits the string.
                jsList[i] = temp.optString("longitude")+":"+temp.optString("latitude")+":"+temp.optString("title");
            }
            if (jsList != null){
                Intent intent =new Intent();
                intent.setClass(activity,BaiduMapActivity.class);
                // An empty input array still starts the activity, with a zero-length markers
                // array.
                intent.putExtra("markersKey", jsList);
                activity.startActivity(intent);
            }
            return true;
        }
        // Unknown actions return false so Cordova reports them as invalid.
        return false;
    }
}
