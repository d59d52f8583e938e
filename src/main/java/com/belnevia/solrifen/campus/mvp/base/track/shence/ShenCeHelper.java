/*
 * Logs events to the Android log under the tag "ShenCe", each with the current user id or
 * "anonymous" and its JSON properties, and keeps a small user profile in memory. track() drops
 * everything until init() has set a static flag, but login(), logout() and profileSetProperties()
 * do not check that flag. login() takes the user id from SystemManager, and logout() clears that
 * id and empties the profile.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belnevia.solrifen.campus.manager.SystemManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 埋点统计。没有接入统计服务，事件记录在本地日志里：事件名、当前用户和属性。
 */
public class ShenCeHelper {
    private static final String TAG = "ShenCe";

    /**
     * Set by init() and never cleared. While it is false, track(), and therefore trackJS(), do
     * nothing.
     */
    private static boolean sInited;
    /**
     * 已登录用户的 id；未登录时为空，事件记为匿名
     */
    private static String sLoginId;
    /**
     * Shared profile object. logout() and profileSetProperties() both lock on it, so clearing and
     * filling cannot interleave.
     */
    private static final JSONObject sProfile = new JSONObject();

    private ShenCeHelper() {
    }

    public static void init(Context context) {
        sInited = true;
        Log.i(TAG, "init " + (context == null ? "" : context.getPackageName()));
    }

    /**
     * 以当前用户登录，之后的事件都记在此用户名下
     */
    public static void login() {
        String userId = SystemManager.getInstance().getUserId();
        // An empty id leaves any earlier login in place rather than logging the user out.
        if (!TextUtils.isEmpty(userId)) {
            sLoginId = userId;
            Log.i(TAG, "login " + userId);
        }
    }

    public static void logout() {
        Log.i(TAG, "logout " + (sLoginId == null ? "" : sLoginId));
        sLoginId = null;
        synchronized (sProfile) {
            // JSONObject has no clear(): collect the names first, then remove them
            List<String> names = new ArrayList<>();
            Iterator<String> keys = sProfile.keys();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String name : names) {
                sProfile.remove(name);
            }
        }
    }

    public static void track(String eventName) {
        track(eventName, null);
    }

    public static void track(String eventName, JSONObject properties) {
        if (!sInited || TextUtils.isEmpty(eventName)) {
            return;
        }
        Log.i(TAG, "track " + eventName + " user=" + (sLoginId == null ? "anonymous" : sLoginId)
                + " " + (properties == null ? "{}" : properties.toString()));
    }

    /**
     * H5 页面上报的事件，属性为 JSON 文本；文本不是 JSON 对象时整段记为 "parameter"
     */
    public static void trackJS(String eventName, String parameter) {
        JSONObject properties = null;
        if (!TextUtils.isEmpty(parameter)) {
            try {
                // Null or empty text skips parsing, and track() gets null properties, which are
                // logged as {}. A JSON array such as [1] fails this parse too and falls through to
                // the wrapper below.
                properties = new JSONObject(parameter);
            } catch (JSONException e) {
                properties = new JSONObject();
                try {
                    properties.put("parameter", parameter);
                } catch (JSONException ignored) {
                    // key is not null
                }
            }
        }
        track(eventName, properties);
    }

    /**
     * 记录用户属性：等级经验与金币
     */
    public static void profileSetProperties(String userId, Object levelExperience, Object score) {
        // Each call overwrites the same three keys. Null arguments are stored as "" because
        // putting null would remove the key.
        synchronized (sProfile) {
            try {
                sProfile.put("userId", userId == null ? "" : userId);
                sProfile.put("levelExperience", levelExperience == null ? "" : levelExperience);
                sProfile.put("score", score == null ? "" : score);
            } catch (JSONException e) {
                // keys are not null
            }
            Log.i(TAG, "profile " + sProfile.toString());
        }
    }
}
