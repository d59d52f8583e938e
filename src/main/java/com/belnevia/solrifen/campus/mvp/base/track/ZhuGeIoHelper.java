/*
 * Writes named events to the Android log under the tag "ZhuGeIo" and needs no init call. Null or
 * empty event names are dropped, and trackJS logs null property text as an empty string.
 */
package com.belnevia.solrifen.campus.mvp.base.track;

import android.text.TextUtils;
import android.util.Log;

/**
 * 自定义事件统计。没有接入统计服务，事件记录在本地日志里。
 */
public class ZhuGeIoHelper {
    private static final String TAG = "ZhuGeIo";

    private ZhuGeIoHelper() {
    }

    public static void trackNative(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            Log.i(TAG, "track " + eventName);
        }
    }

    /**
     * H5 页面上报的事件，属性为 JSON 文本
     */
    public static void trackJS(String eventName, String properties) {
        if (!TextUtils.isEmpty(eventName)) {
            Log.i(TAG, "track " + eventName + " " + (properties == null ? "" : properties));
        }
    }
}
