package com.belnevia.solrifen.campus.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;

/**
 * The follow button of a user row: "+ 关注" while the user is not followed, "已关注" once he is.
 */
public class FollowBtn extends TextView {

    private boolean focused;

    public FollowBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        int h = UIUtils.dip2px(12);
        int v = UIUtils.dip2px(4);
        setPadding(h, v, h, v);
        show();
    }

    /**
     * Shows the follow state of this user.
     */
    public void config(String userId, boolean isFocused) {
        this.focused = isFocused;
        show();
    }

    private void show() {
        setText(focused ? "已关注" : "+ 关注");
        setTextColor(focused ? Color.parseColor("#999999") : Color.parseColor("#52C7CA"));
    }
}
