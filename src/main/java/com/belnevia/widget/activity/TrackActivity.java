package com.belnevia.widget.activity;

import android.app.Activity;

import com.tencent.stat.StatService;

/**
 * Base of the older screens: counts each screen's visits and time shown in the page statistics.
 */
public class TrackActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
