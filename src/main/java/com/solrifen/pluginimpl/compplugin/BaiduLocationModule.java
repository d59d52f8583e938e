/*
 * Bridges the legacy JavaScript interface to location and maps. Location requests go through the
 * LocationUtil singleton. One-shot results are turned into JSON or a quoted string and passed back
 * by calling a named JS function in the plugin's WebView on the UI thread. Routes and markers are
 * shown by starting BaiduMapActivity with coordinates parsed from "lon:lat[:title]" strings. init
 * must be called first, since every method uses the stored activity.
 */
package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.solrifen.mampshell.BaiduMapActivity;
import com.solrifen.mampshell.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版 js 接口的定位与地图：经 LocationUtil 定位，经 BaiduMapActivity 显示路线和标注。
 * 坐标参数的格式与 BaiduMapActivity 的标注相同："经度:纬度[:标题]"。
 * 定位结果以 json（longitude、latitude、city、address）回调给页面的 js 函数
 */
public class BaiduLocationModule {

    private Activity mActivity;
    private OldPluginPublic mPlugin;

    /**
     * Both references must be set before other calls; callJs silently drops results while either
     * is null.
     */
    public void init(Activity activity, OldPluginPublic plugin) {
        mActivity = activity;
        mPlugin = plugin;
    }

    /**
     * 定位一次，把位置回调给 js 函数 callback
     */
    public void getMyLocation(final String callback) {
        // The false flag requests a single fix. A null location reaches toJson and becomes {}.
        LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
            @Override
            public void getBDLocation(BDLocation location) {
                callJs(callback, toJson(location));
            }
        }, false);
    }

    /**
     * 开始持续定位，最新位置由 LocationUtil 保存
     */
    public void startMyLocation() {
        LocationUtil.getInstance().startLocation(null, true);
    }

    /**
     * 定位一次，把所在城市名回调给 js 函数 callback
     */
    public void getCityName(final String callback) {
        LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
            @Override
            public void getBDLocation(BDLocation location) {
                // A null location or city gives an empty string, and quote turns the name into a
                // JS string literal.
                String city = location == null || location.getCity() == null ? "" : location.getCity();
                callJs(callback, JSONObject.quote(city));
            }
        }, false);
    }

    /**
     * 在地图页显示从 lineFrom 到 lineTo 的步行路线
     */
    public void mapNavigation(String lineFrom, String lineTo) {
        // Missing parts default to "0", so a null lineFrom starts the route at 0,0.
        String[] from = split(lineFrom);
        String[] to = split(lineTo);
        Intent intent = new Intent(mActivity, BaiduMapActivity.class);
        intent.putExtra("fromLonKey", from[0]);
        intent.putExtra("fromLatKey", from[1]);
        intent.putExtra("toLonKey", to[0]);
        intent.putExtra("toLatKey", to[1]);
        mActivity.startActivity(intent);
    }

    /**
     * 用地图应用导航（geo: 链接）；没有能处理的应用时退回地图页的路线
     */
    public void naviNavigation(String lineFrom, String lineTo) {
        String[] to = split(lineTo);
        // geo: URIs take latitude first, so the parts are swapped: "116.4:39.9:Home" gives
        // geo:39.9,116.4?q=39.9,116.4(Home), with the title URI-encoded. lineFrom is used only in
        // the fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + to[1] + "," + to[0]
                + "?q=" + to[1] + "," + to[0] + (to[2].isEmpty() ? "" : "(" + Uri.encode(to[2]) + ")")));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mapNavigation(lineFrom, lineTo);
        }
    }

    /**
     * 在地图页显示多个标注点
     */
    public void mapShowAnnotations(String[] markers) {
        Intent intent = new Intent(mActivity, BaiduMapActivity.class);
        intent.putExtra("markersKey", markers);
        mActivity.startActivity(intent);
    }

    /**
     * Always returns three entries: longitude, latitude and title. The first two are trimmed and
     * default to "0"; the title is untrimmed and defaults to empty. Extra colons cut the title
     * short, so "1:2:a:b" gives the title "a".
     */
    private static String[] split(String point) {
        String[] parts = point == null ? new String[0] : point.split(":");
        return new String[]{
                parts.length > 0 ? parts[0].trim() : "0",
                parts.length > 1 ? parts[1].trim() : "0",
                parts.length > 2 ? parts[2] : ""};
    }

    /**
     * Returns {} when location is null. A null city or address makes put drop that key.
     */
    private static String toJson(BDLocation location) {
        JSONObject json = new JSONObject();
        if (location != null) {
            try {
                json.put("longitude", location.getLongitude());
                json.put("latitude", location.getLatitude());
                json.put("city", location.getCity());
                json.put("address", location.getAddrStr());
            } catch (JSONException e) {
                // values are plain numbers and strings
            }
        }
        return json.toString();
    }

    private void callJs(final String callback, final String argument) {
        // Results are dropped when the module is not initialised, when there is no WebView, or
        // when no callback name was given.
        if (mActivity == null || mPlugin == null || mPlugin.systemWebView == null || callback == null) {
            return;
        }
        // loadUrl is posted to the UI thread, where WebView calls must run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlugin.systemWebView.loadUrl("javascript:" + callback + "(" + argument + ")");
            }
        });
    }
}
