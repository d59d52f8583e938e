package com.belnevia.solrifen.campus.activity;

import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import unnamed.UrlRouter;

/**
 * A small menu over the current screen that starts a scan; the scan closes it. A tap outside
 * closes it too.
 */
public class ScanPopActivity extends MvpActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_pop;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        findViewById(R.id.scan_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_pop_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.jumpByUrl(ScanPopActivity.this, "mamp://scan");
            }
        });
    }
}
