/*
 * Writes fragment page starts and ends, and native events, to the Android log under the tag
 * "Umeng". Nothing is logged until init() has set a static flag; before that every call is
 * dropped. The page methods skip null fragments and log only the fragment's simple class name.
 */
package com.belnevia.solrifen.campus.mvp.base.track;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * 页面与事件统计。没有接入统计服务，页面停留和事件记录在本地日志里。
 */
public class UmengHelper {
    private static final String TAG = "Umeng";

    /**
     * Only init() sets this, and nothing clears it, so once switched on, logging stays on for the
     * life of the process.
     */
    private static boolean sInited;

    private UmengHelper() {
    }

    public static void init() {
        sInited = true;
        Log.i(TAG, "init");
    }

    public static void onResumeByFragment(Fragment fragment) {
        if (sInited && fragment != null) {
            Log.i(TAG, "pageStart " + fragment.getClass().getSimpleName());
        }
    }

    public static void onPauseByFragment(Fragment fragment) {
        if (sInited && fragment != null) {
            Log.i(TAG, "pageEnd " + fragment.getClass().getSimpleName());
        }
    }

    /**
     * 进入应用等原生事件
     *
     * @param eventId 事件名，如 "enterApp"
     * @param from    触发页面
     * @param appId   应用 id
     * @param appName 应用名称
     */
    public static void trackNative(String eventId, String from, String appId, String appName) {
        if (sInited) {
            Log.i(TAG, "event " + eventId + " from=" + from + " appId=" + appId + " appName=" + appName);
        }
    }
}
