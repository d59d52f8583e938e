/*
 * Wraps a PopupWindow whose settings are collected by the nested Builder: each setter writes
 * straight into one CustomPopWindow, and create() builds the PopupWindow from those fields. The
 * show methods do nothing while mPopupWindow is null, which it is until build runs. The built
 * popup takes focus and closes on a touch outside it.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow put together with a {@link Builder}: content view, size, animation and dismiss
 * listener. It closes on a touch outside.
 */
public class CustomPopWindow {

    private Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no animation style was set, so the PopupWindow keeps its default animation.
     */
    private int mAnimationStyle = -1;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    /**
     * Returns this so a show call can chain onto create().
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * A popup that is not showing is left alone.
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Without a content view an empty View is used, so the PopupWindow never gets a null content
     * view.
     */
    private PopupWindow build() {
        if (mContentView == null) {
            mContentView = new View(mContext);
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // Focus and outside touch let a touch outside close the popup; a background drawable is
        // set as well, transparent so nothing shows around the content.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mOnDismissListener != null) {
            mPopupWindow.setOnDismissListener(mOnDismissListener);
        }
        mPopupWindow.update();
        return mPopupWindow;
    }

    public static class Builder {
        private CustomPopWindow mCustomPopWindow;

        public Builder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public Builder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            mCustomPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * Calling create() again builds a new PopupWindow on the same instance and replaces the
         * one held.
         */
        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
