// Stand-in for Tencent XG push (push transport is a plain stand-in): registration hands out a
// device token made here, and the tags are kept in memory. Each call's outcome is broadcast
// to the app's XGPushBaseReceiver (as XGPushBaseReceiver.ACTION_FEEDBACK).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String token;

    private XGPushManager() {
    }

    public static synchronized void registerPush(Context context) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        feedback(context, XGPushBaseReceiver.FEEDBACK_REGISTER, 0, token);
    }

    public static synchronized void unregisterPush(Context context) {
        token = null;
        tags.clear();
        feedback(context, XGPushBaseReceiver.FEEDBACK_UNREGISTER, 0, null);
    }

    public static synchronized void setTag(Context context, String tag) {
        int code = token == null ? XGPushBaseReceiver.ERROR_NOT_REGISTERED : 0;
        if (code == 0) tags.add(tag);
        feedback(context, XGPushBaseReceiver.FEEDBACK_SET_TAG, code, tag);
    }

    public static synchronized void deleteTag(Context context, String tag) {
        int code = tags.remove(tag) ? 0 : XGPushBaseReceiver.ERROR_NO_SUCH_TAG;
        feedback(context, XGPushBaseReceiver.FEEDBACK_DELETE_TAG, code, tag);
    }

    private static void feedback(Context context, int type, int code, String value) {
        if (context == null) return;
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CODE, code);
        intent.putExtra(XGPushBaseReceiver.EXTRA_VALUE, value);
        context.sendBroadcast(intent);
    }
}
