package com.belnevia.widget.titlebar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of the older screens: a back action on the left, the title in the middle and
 * an optional action (text or image) on the right. The mode says which parts show, as the sum of
 * MODE_LEFT, MODE_TITLE and MODE_RIGHT (3 = back and title, 7 = back, title and right action).
 */
public class TitleBar extends LinearLayout {
    private static final int MODE_LEFT = 1;
    private static final int MODE_TITLE = 2;
    private static final int MODE_RIGHT = 4;

    /** Told when the left (back) or the right action is tapped. */
    public interface OnActionChangedListener {
        void onLeftAction();

        void onRightAction();
    }

    private final TextView leftAction;
    private final TextView titleView;
    private final TextView rightText;
    private final ImageView rightImage;
    private int mode = MODE_LEFT | MODE_TITLE;
    private OnActionChangedListener listener;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        leftAction = new TextView(context);
        leftAction.setText("<");
        leftAction.setPadding(0, 0, pad, 0);
        leftAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftAction();
                }
            }
        });
        addView(leftAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.isEnabled()) {
                    listener.onRightAction();
                }
            }
        };
        rightText = new TextView(context);
        rightText.setOnClickListener(right);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImage = new ImageView(context);
        rightImage.setOnClickListener(right);
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyMode();
    }

    public void setMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    private void applyMode() {
        leftAction.setVisibility((mode & MODE_LEFT) != 0 ? VISIBLE : INVISIBLE);
        titleView.setVisibility((mode & MODE_TITLE) != 0 ? VISIBLE : INVISIBLE);
        boolean right = (mode & MODE_RIGHT) != 0;
        rightText.setVisibility(right && rightText.getText().length() > 0 ? VISIBLE : GONE);
        rightImage.setVisibility(right && rightImage.getDrawable() != null ? VISIBLE : GONE);
    }

    public void setTitleName(int resId) {
        titleView.setText(resId);
    }

    public void setTitleName(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightActionText(int resId) {
        rightText.setText(resId);
        rightImage.setImageDrawable(null);
        applyMode();
    }

    public void setRightActionImage(int resId) {
        rightImage.setImageResource(resId);
        rightText.setText("");
        applyMode();
    }

    public void setRightActionEnable(boolean enabled) {
        rightText.setEnabled(enabled);
        rightImage.setEnabled(enabled);
    }

    public void setLeftActionVisibility(int visibility) {
        leftAction.setVisibility(visibility);
    }

    public void setOnActionChangedListener(OnActionChangedListener listener) {
        this.listener = listener;
    }
}
