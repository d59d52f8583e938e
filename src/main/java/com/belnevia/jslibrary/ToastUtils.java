package com.belnevia.jslibrary;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts from a string resource or a text. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows nothing for an empty text (e.g. an error without a message). */
    public static void show(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
