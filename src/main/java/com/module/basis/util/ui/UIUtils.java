/*
 * Static helpers that reach resources, screen size, the input method service and Toast through the
 * application Context from BasisApplication, plus main-thread scheduling through a Handler on the
 * main Looper. runInMainThread runs code inline when already on the main thread and posts it
 * otherwise; showToastSafe builds on it so that any thread can show a message. Version info comes
 * from the app's own PackageInfo, with 0 or an empty string when the lookup fails. Each method
 * that reaches the Context needs BasisApplication to have its application set first.
 */
package com.module.basis.util.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.module.basis.system.boot.BasisApplication;

/**
 * UI 相关的工具方法：资源、尺寸、主线程调度、软键盘和提示
 */
public class UIUtils {

    /**
     * Bound to getMainLooper, so it targets the main thread even when this class is first loaded
     * on a background thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private UIUtils() {
    }

    /**
     * 应用级别的 Context，由 BasisApplication.onCreate 传入
     */
    public static Context getContext() {
        return BasisApplication.getApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * dip 转换为像素，四舍五入
     */
    public static int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        // Example: 10 dip at density 1.5 gives 15.5, truncated to 15; at density 2.75 it gives 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 10dip 对应的像素
     */
    public static int getDip10() {
        return dip2px(10);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * dimen 资源对应的像素尺寸
     */
    public static int getDimens(int resId) {
        // getDimensionPixelSize rounds, and a non-zero size becomes at least 1 pixel.
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Comes from the current display metrics, so the value changes with orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isRunInMainThread() {
        // Looper.myLooper is null on a thread without a Looper, and that compares as not the main
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在主线程执行：当前就是主线程时直接执行，否则投递到主线程
     */
    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            // Inline, the runnable finishes before this method returns; when posted, it runs
            // later.
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean post(Runnable runnable) {
        // Returns false when the main looper is quitting.
        return sMainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void hideIME(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showIME(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the system may ignore.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 任意线程都可以调用的 Toast
     */
    public static void showToastSafe(final String text) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // text is final so the posted runnable can read it when it runs later.
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 应用的 versionCode，读取失败时为 0
     */
    public static int getAppVersion() {
        PackageInfo info = getPackageInfo();
        // A result of 0 makes UpdateInfo.isNewest true only for a server versionCode of 0 or less.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用的 versionName，读取失败时为 ""
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = getContext();
            // Flag 0 asks for basic package info only, which includes the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
