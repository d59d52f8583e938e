/*
 * Shows the app's name and version, centered in a text view that fills the content frame below the
 * title bar.
 */
package com.belnevia.solrifen.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.module.basis.util.net.NetWorkUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends MvpActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("关于");
        TextView tvAbout = new TextView(this);
        tvAbout.setGravity(Gravity.CENTER);
        tvAbout.setTextSize(16);
        tvAbout.setTextColor(0xFF333333);
        // The version comes from NetWorkUtil and sits below the name after a blank line.
        tvAbout.setText(getString(R.string.app_name) + "\n\n版本号：" + NetWorkUtil.getVersionName());
        ((FrameLayout) findViewById(R.id.fl_content)).addView(tvAbout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
