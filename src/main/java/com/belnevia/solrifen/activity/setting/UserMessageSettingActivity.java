package com.belnevia.solrifen.activity.setting;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;

/** Opened from the general settings (SettingsActivity); shows its title bar over an empty page. */
public class UserMessageSettingActivity extends AbsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setMode(3);
        titleBar.setTitleName(R.string.v5_message_setting_title);
    }
}
