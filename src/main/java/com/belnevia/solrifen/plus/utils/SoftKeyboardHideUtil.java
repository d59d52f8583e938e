/*
 * Shrinks the activity's root content view while the soft keyboard covers the window, and restores
 * its height once the keyboard is gone. attach creates an instance that registers a global layout
 * listener on the first child of android.R.id.content, and that listener is what keeps the
 * instance alive. The first layout records the original height. Every later layout compares the
 * visible window frame with the root view height to decide whether the keyboard is open.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.module.basis.util.ui.UIUtils;

/**
 * 解决键盘遮挡输入框的问题
 */

public class SoftKeyboardHideUtil {

    private View contentView;//这里的contentView其实是我们setContentView函数中传入的View

    /**
     * Starts at 0, so the first layout always runs the resize branch, which normally restores the
     * height that was just recorded.
     */
    private int lastVisibleHeight = 0;//存放上次可见界面的大小

    private int originalHeight;//原始内容高度
    private boolean isFirstLayout = true;
    /**
     * Fallback used when the platform status_bar_height dimension is not found.
     */
    private int statusBarHeight = UIUtils.dip2px(24);//默认状态栏高度
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardHideUtil(Activity activity, final KeyboardChangeListener listener) {

        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content != null) {
            contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isFirstLayout) {
                        originalHeight = contentView.getHeight();
                        isFirstLayout = false;
                    }
                    onLayoutChanged(listener);
                }
            });

            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }
    }

    public static void attach(Activity act) {
        new SoftKeyboardHideUtil(act, null);
    }

    public static void attachWithListener(Activity act, KeyboardChangeListener callback) {
        new SoftKeyboardHideUtil(act, callback);
    }

    private void onLayoutChanged(KeyboardChangeListener listener) {
        int currentVisibleHeight = getVisibleFrameHeight();
        if (currentVisibleHeight != lastVisibleHeight) {
            int displayHeight = contentView.getRootView().getHeight();
            int keyboardHeight = displayHeight - currentVisibleHeight;
            // The keyboard counts as open when more than a quarter of the root height is covered.
            // For example, a root of 1920 with a visible frame of 1000 gives 920 > 480, so the
            // content height becomes 1000 plus the status bar height on KitKat and later.
            if (keyboardHeight > (displayHeight / 4)) { // 说明键盘是弹出状态
                // API 19及以上加上状态栏高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = displayHeight - keyboardHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = displayHeight - keyboardHeight;
                }
                if (listener != null)
                    listener.onKeyboardChange(true);
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = originalHeight;
                if (listener != null)
                    listener.onKeyboardChange(false);
            }
            contentView.requestLayout();//请求重新布局
            // Updated only on a change, so repeated layouts with the same visible height neither
            // resize the view nor call the listener again.
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public interface KeyboardChangeListener {
        void onKeyboardChange(boolean isKeyboardShow);
    }
}
