/*
 * Builds a fixed title bar in code from XML attributes: a back icon on the left, an optional left
 * text action, a centred single-line title, an optional right text action that may carry an icon,
 * a red dot and an optional bottom divider. Attributes are read once in the constructor, and the
 * child views it creates are kept in fields for the public setters to change later. On KitKat and
 * later, a strip as tall as the status bar is placed above a 48dp row holding the children; on
 * older versions the children are added directly to this view. The back icon and the left text
 * both close the hosting Activity, so the context must be an Activity. hide() and show() slide the
 * whole bar by 48dp and track the current state in a shared flag.
 */
package com.belnevia.solrifen.plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;

import unnamed.AppEnvironment;

public class TitleBar extends RelativeLayout
{

    private ImageView ivBack;
    private TextView tvTitle, redDot;
    private TextView tvRight,tvLeft;
    private RightActionClickListener listener;
    private View divider;
    /**
     * Drawable resource for the back icon, kept so that every recolouring starts again from the
     * untinted resource.
     */
    private int leftActionIconResId;
    /**
     * A value of zero means no tint is applied when the bar is built.
     */
    private int leftActionIconTintColor;
    /**
     * Starts true; only hide() and show() change it, and they use it to avoid moving the bar twice
     * in the same direction.
     */
    private boolean currentShowState = true;
    /**
     * Set by a field initializer, which runs after the superclass constructor, so the resources
     * are already available here.
     */
    private float density = getResources().getDisplayMetrics().density;
    /**
     * When false the divider is never added to the layout, and setDividerVisible does nothing.
     */
    private boolean dividerShow;
    /**
     * Maximum number of title characters kept before "..." is appended; zero or a negative value
     * turns the cutting off.
     */
    private int titleTextLength;

    public TitleBar(Context context) {
        // A null attribute set makes every attribute below fall back to its default.
        this(context, null);

    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);
        Boolean if_show_back = a.getBoolean(R.styleable.TitleBar_show_back, true);
        leftActionIconResId =
                a.getResourceId(R.styleable.TitleBar_left_icon, R.drawable.black_back_icon);
        leftActionIconTintColor = a.getColor(R.styleable.TitleBar_left_icon_tint, 0);

        String text_left = a.getString(R.styleable.TitleBar_left_text);
        // Text sizes are read as plain integers and later passed to setTextSize(float), which
        // treats them as sp.
        int text_leftSize = a.getInt(R.styleable.TitleBar_left_text_size, 16);
        ColorStateList colorStateList_left = a.getColorStateList(R.styleable.TitleBar_left_text_color);
        if (colorStateList_left==null) {
            colorStateList_left = getResources().getColorStateList(R.color.gray_dark_bg);
        }


        Boolean if_show_right = a.getBoolean(R.styleable.TitleBar_show_right, false);
        String tv_right_text = a.getString(R.styleable.TitleBar_right_text);
        // The default icon is only used when right_with_icon is true.
        int tv_right_id = a.getResourceId(R.styleable.TitleBar_right_icon, R.drawable.action_more);
        boolean tv_right_with_icon = a.getBoolean(R.styleable.TitleBar_right_with_icon, false);
        // True puts the icon before the text, false puts it after.
        boolean tv_right_text_front = a.getBoolean(R.styleable.TitleBar_right_text_front, true);
        int text_rightSize = a.getInt(R.styleable.TitleBar_right_text_size, 16);
        ColorStateList colorStateList_right = a.getColorStateList(R.styleable.TitleBar_right_text_color);
        if (colorStateList_right==null) {
            colorStateList_right = getResources().getColorStateList(R.color.page_content);
        }
        Boolean is_enable_right = a.getBoolean(R.styleable.TitleBar_right_enable, true);


        Boolean if_show_title = a.getBoolean(R.styleable.TitleBar_show_title, true);
        String text_title = a.getString(R.styleable.TitleBar_title_text);
        int text_titleSize = a.getInt(R.styleable.TitleBar_title_text_size, 18);
        titleTextLength = a.getInt(R.styleable.TitleBar_title_text_length, 15);
        int text_titleColor = a.getColor(R.styleable.TitleBar_title_text_color, getResources().getColor(R.color.black));

        //背景色
        int titleBackground = a.getColor(R.styleable.TitleBar_title_background, context.getResources().getColor(R.color.white));
        this.setBackgroundColor(titleBackground);

        dividerShow = a.getBoolean(R.styleable.TitleBar_divider_show, false);
        int dividerColor = a.getColor(R.styleable.TitleBar_divider_color, context.getResources().getColor(R.color.title_bar_divider));
        // The default divider height is 0.5dp, rounded by dip2px; at density 2.0 that is (int)(1.0
        // + 0.5) = 1 px.
        int dividerHeight = a.getDimensionPixelSize(R.styleable.TitleBar_divider_height, dip2px(0.5f));


        boolean red_dot_visible = a.getBoolean(R.styleable.TitleBar_red_dot_visible, false);
        // All attribute values have been copied into locals or fields at this point, so the typed
        // array can be recycled.
        a.recycle();

        // 后退按钮, 默认显示
        ivBack = new ImageView(context);
        ivBack.setId(R.id.title_bar_back);
        ivBack.setImageResource(leftActionIconResId);
        if (leftActionIconTintColor != 0) {
            // ivBack already exists here, so setIvBackColor can replace its image with a tinted
            // copy.
            setIvBackColor(leftActionIconTintColor);
        }
        int iv_back_width = context.getResources().getDimensionPixelSize(R.dimen.titleBar_iv_back_width);
        int iv_back_height = context.getResources().getDimensionPixelSize(R.dimen.titleBar_iv_back_height);
        // put the ivBack in the center vertical
        LayoutParams params = new LayoutParams(iv_back_width, iv_back_height);
        // Pinned to the left edge and centred vertically inside whichever parent row it is added
        // to.
        params.addRule(ALIGN_PARENT_LEFT, TRUE); // align left
        params.addRule(CENTER_VERTICAL, TRUE); // align center vertical
        ivBack.setLayoutParams(params);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // 关闭软键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), 0);
                    }
                    ((Activity)context).finish();
            }
        });
        // setOnBackClickListener replaces this default handler completely, including the keyboard
        // hiding and the finish.
        ivBack.setVisibility(if_show_back ? VISIBLE : GONE);

        // 左侧菜单项
        tvLeft = new TextView(context);
        tvLeft.setText(text_left);
        tvLeft.setTextSize(text_leftSize);
        tvLeft.setTextColor(colorStateList_left);
        // put the tvLeft in the center vertical
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // No horizontal rule is added, so the view sits at the parent's left edge, offset only by
        // the left margin.
        params.addRule(CENTER_VERTICAL, TRUE); // center vertical
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_left_margin);
        tvLeft.setLayoutParams(params);
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ((Activity)context).finish();
                    ((Activity)context).overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });
        // 标题, 默认居中显示
        tvTitle = new TextView(context);
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        //如果标题过长 做截取处理
        text_title = titleTextLength > 0 && !TextUtils.isEmpty(text_title) && text_title.length() > titleTextLength ? text_title.substring(0, titleTextLength) + "..." : text_title;
        tvTitle.setText(text_title);
        tvTitle.setTextSize(text_titleSize);
        tvTitle.setTextColor(text_titleColor);
        // put the tv_title in the center of the layout
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        tvTitle.setLayoutParams(params);
        tvTitle.setVisibility(if_show_title ? VISIBLE : GONE);

        // 右侧菜单项, 默认不显示
        tvRight = new TextView(context);
        tvRight.setText(tv_right_text);
        tvRight.setTextSize(text_rightSize);
        tvRight.setTextColor(colorStateList_right);
        if (tv_right_with_icon) {
            if (tv_right_text_front) {
                // Placed on the left of the text, at its intrinsic size.
                tvRight.setCompoundDrawablesWithIntrinsicBounds(tv_right_id, 0, 0, 0);
            } else {
                tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, tv_right_id, 0);
            }
        }
        // put the tv_right in the center vertical and right side
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE); // align right
        params.addRule(CENTER_VERTICAL, TRUE); // center vertical
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_right_margin);
        tvRight.setLayoutParams(params);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Clicks do nothing until setRightActionClickListener has supplied a listener.
                    listener.onClick(v);
                }
            }
        });
        tvRight.setVisibility(if_show_right ? VISIBLE : GONE);
        // Set after visibility so a disabled right action can still be shown.
        tvRight.setEnabled(is_enable_right);


        // 红点
        redDot = new TextView(context);
        redDot.setBackgroundResource(R.drawable.red_ring_shape);
        // The dot is square, with width and height both taken from the top-margin dimension.
        int red_dot_width = getResources().getDimensionPixelSize(R.dimen.titleBar_top_margin);
        params = new LayoutParams(red_dot_width, red_dot_width);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE); // align right
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_top_margin);
        // It shares the right margin of the right action, so it sits at that action's top-right
        // area.
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_right_margin);
        redDot.setLayoutParams(params);
        if (red_dot_visible) {
            redDot.setVisibility(VISIBLE);
        } else {
            redDot.setVisibility(GONE);
        }

        // divider
        divider = new View(context);
        divider.setBackgroundColor(dividerColor);

        // 沉浸式状态栏的适配方案, 4.4以上的才用这个方式适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams viewParams = null;
            // 填充状态栏
            View viewStatus = new View(context);
            viewStatus.setId(R.id.title_bar_status);
            // Looks up the platform's status bar height; getIdentifier returns 0 when nothing is
            // found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId <= 0) {
                // 若没有找到高度, 则写死
                resourceId = R.dimen.status_bar_height;
            }
            // The filler strip reserves the status bar height, so the 48dp title row below it is
            // not drawn under the status bar.
            viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(resourceId));
            viewStatus.setLayoutParams(viewParams);
            addView(viewStatus);
            // 填充标题文字栏
            RelativeLayout layout = new RelativeLayout(context);
            viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(48 * density));
            // The row is stacked below the status strip by id, which is why the strip was given an
            // id first.
            viewParams.addRule(RelativeLayout.BELOW, viewStatus.getId());
            layout.setLayoutParams(viewParams);

            layout.addView(ivBack);
            if (tvLeft != null) {
                layout.addView(tvLeft);
            }
            layout.addView(tvTitle);
            layout.addView(tvRight);
            layout.addView(redDot);
            if (dividerShow) {
                viewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The divider lines up with the bottom edge of the 48dp row.
                viewParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                viewParams.height = dividerHeight;
                divider.setLayoutParams(viewParams);
                layout.addView(divider);
            }
            addView(layout);
        } else { // 低版本适配
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(48 * density));
            setLayoutParams(layoutParams);
            // The minimum height keeps the bar at 48dp even when all children are gone.
            setMinimumHeight((int)(48 * density));

            addView(ivBack);
            if (tvLeft != null) {
                addView(tvLeft);
            }
            addView(tvTitle);
            addView(tvRight);
            addView(redDot);
            if (dividerShow) {
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                viewParams.height = dividerHeight;
                // With no status strip, the divider is pushed down to the bottom of the 48dp row;
                // for a 1 px divider at density 2.0 its top margin is 96 - 1 = 95 px.
                viewParams.topMargin = (int)(48 * density) - dividerHeight;
                divider.setLayoutParams(viewParams);
                addView(divider);
            }
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // This replaces the default handler that hides the keyboard and finishes the Activity.
        ivBack.setOnClickListener(listener);
    }

    /**
     * 更改标题名称
     */
    public void setTitleName(String titleName) {
        //如果标题过长 做截取处理
        titleName = titleTextLength > 0 && !TextUtils.isEmpty(titleName) && titleName.length() > titleTextLength ? titleName.substring(0, titleTextLength) + "..." : titleName;
        tvTitle.setText(titleName);
    }

    /**
     * 设置资源文件标题名称
     */
    public void setTitleName(int specialId) {
        String text = getResources().getString(specialId);
        // The string goes through the String overload, so resource titles are cut in the same way.
        setTitleName(text);
    }

    /**
     * 设置title颜色
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 设置右边按钮图标
     */
    public void setRightActionIcon(int rightActionIcon) {
        // The icon always goes on the left of the text, whatever right_text_front was set to, and
        // any other compound drawables are cleared.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(rightActionIcon, 0, 0, 0);
    }

    /**
     * 设置右边按钮字体颜色
     */
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
        // The same colour is also passed, as a single-state list, to AppEnvironment.tintTextView
        // together with the right view.
        AppEnvironment.tintTextView(tvRight, ColorStateList.valueOf(color));
    }



    /**
     * 右侧文字按钮可点击
     */
    public void setRightActionEnable(boolean flag) {
        tvRight.setEnabled(flag);
    }

    /**
     * 设置左边返回图标颜色
     */
    public void setIvBackColor(int color) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // places that load the same resource; because each call starts from the resource, repeated
        // calls replace the colour instead of stacking it.
        Drawable left = getResources().getDrawable(leftActionIconResId).mutate();
        ivBack.setImageDrawable(AppEnvironment.tintDrawable(left, ColorStateList.valueOf(color)));
    }

    /**
     * 设置主题色
     */
    public void setThemeColor(int themeColor) {
        // Recolours the title, the right action and the back icon; the left text keeps its colour.
        setTitleColor(themeColor);
        setRightTextColor(themeColor);
        setIvBackColor(themeColor);
    }

    /**
     * 更改右边按钮文字
     */
    public void setRightActionName(String titleName) {
        tvRight.setText(titleName);
    }

    /**
     * 设置资源文件右边按钮文字
     */
    public void setRightActionName(int specialId) {
        // Resource text is shown as it is, without the length cut used for the title.
        tvRight.setText(specialId);
    }

    /**
     * 设置右边的文字按钮是否显示
     */
    public void setRightActionShow(boolean isShow) {
        tvRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置右上角红点的显示
     */
    public void setRedDotShow(boolean isShow) {
        redDot.setVisibility(isShow ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return currentShowState;
    }

    public void hide() {
        if (currentShowState) {
            // translationYBy is relative, so the flag is what stops a second call from moving the
            // bar another 48dp; the flag changes at once, before the 400 ms animation has
            // finished.
            animate().translationYBy(-48 * density).setDuration(400).start();
            currentShowState = false;
        }
    }

    public void show() {
        if (!currentShowState) {
            // Moves the bar back by the same 48dp that hide() moved it.
            animate().translationYBy(48 * density).setDuration(400).start();
            currentShowState = true;
        }
    }

    public void setRightActionClickListener(RightActionClickListener listener) {
        this.listener = listener;
    }

    public void setDividerVisible(int visable) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        if (dividerShow) {
            divider.setVisibility(visable);
        }
    }

    public void setIvBackVisible(boolean visible) {
        ivBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface RightActionClickListener {
        /**
         * Receives the right action view that was clicked.
         */
        void onClick(View backView);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
        // (int)(15.0 + 0.5) = 15.
        return (int)(dpValue * density + 0.5f);
    }

    /**
     * 设置左边文字名字
     */
    public void setLeftActionName(String leftActionName) {
        tvLeft.setText(leftActionName);
    }

    public void performBackClick() {
        // Runs whatever listener ivBack has at that moment, either the default finish handler or
        // one set through setOnBackClickListener.
        ivBack.performClick();
    }

}
