/*
 * Registers the device with XGPushManager and attaches each tag stored as a JSON string array
 * under xg_tag; on exit it removes those tags and then unregisters. Both directions read the tags
 * afresh through loadTags, so a change to the stored value between the two calls changes which
 * tags are removed.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的注册与注销。注册后打上租户配置的推送标签(SP xg_tag)。
 */
public class PushManagerHelper {

    private PushManagerHelper() {
    }

    public static void initPush() {
        Context context = UIUtils.getContext();
        XGPushManager.registerPush(context);
        for (String tag : loadTags()) {
            XGPushManager.setTag(context, tag);
        }
    }

    /**
     * 退出登录时注销推送，之后不再收到此账号的推送
     */
    public static void exitPush() {
        Context context = UIUtils.getContext();
        // Tags come off first, then the registration.
        for (String tag : loadTags()) {
            XGPushManager.deleteTag(context, tag);
        }
        XGPushManager.unregisterPush(context);
    }

    private static List<String> loadTags() {
        List<String> tags = new ArrayList<>();
        // Missing, empty or unparsable JSON yields an empty list, so push then registers with no
        // tags; blank entries are dropped.
        String json = SPCacheUtil.getString("xg_tag", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> saved = JSON.parseArray(json, String.class);
                if (saved != null) {
                    for (String tag : saved) {
                        if (!TextUtils.isEmpty(tag)) {
                            tags.add(tag);
                        }
                    }
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        }
        return tags;
    }
}
